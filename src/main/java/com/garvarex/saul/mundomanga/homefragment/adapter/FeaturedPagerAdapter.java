/*
 * Builds one featured card per manga, with image, title and last chapter text. A tap on a card
 * opens the manga screen and passes the entity as "intent_manga". Each page is the inflated view
 * itself: instantiateItem adds it to the container and returns it as the page key.
 * isViewFromObject then compares that view with the key, and destroyItem removes the same view.
 */
package com.garvarex.saul.mundomanga.homefragment.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.MyConverter;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.lib.utils.ImageUtils;
import com.garvarex.saul.mundomanga.mangaactivity.ui.MangaActivity;

import java.util.ArrayList;

public class FeaturedPagerAdapter extends PagerAdapter {

    private ArrayList<MangaEntity> mangaArray;

    public FeaturedPagerAdapter(ArrayList<MangaEntity> mangaArray) {
        this.mangaArray = mangaArray;
    }

    @Override
    public int getCount() {
        return mangaArray.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The key is the view returned from instantiateItem, so equality with the view is what
        // matches a page to its key.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View v = LayoutInflater.from(container.getContext())
                .inflate(R.layout.card_view_featured_manga, container, false);

        ImageView ivFeaturedManga = (ImageView) v.findViewById(R.id.ivFeaturedManga);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        TextView tvChapterNumber = (TextView) v.findViewById(R.id.tvChapterNumber);

        ImageUtils.useGlideCenter(ivFeaturedManga, mangaArray.get(position).getFeaturedImageUrl());
        tvTitle.setText(mangaArray.get(position).getTitle());
        // The chapter number is formatted by MyConverter.doubleToStringNoZeroDecimals before being
        // placed in the card_chapter_number string.
        tvChapterNumber.setText(container.getContext().getString(R.string.card_chapter_number,
                MyConverter.doubleToStringNoZeroDecimals(mangaArray.get(position).getLastChapterNumber())));

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured from instantiateItem as a final value, so the click
                // always opens the manga this page was built for.
                if (position < 0) return;
                Intent intent = new Intent(v.getContext(), MangaActivity.class);
                // Putting the entity into the Intent requires MangaEntity to be Parcelable or
                // Serializable.
                intent.putExtra("intent_manga", mangaArray.get(position));
                v.getContext().startActivity(intent);
            }
        });

        // The view must be added to the container before it is returned, or the pager has nothing
        // to display for this page.
        container.addView(v, 0);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

}
