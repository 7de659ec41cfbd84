/*
 * Grid adapter for manga cards that show a cover, the last chapter, a title and a "new" badge.
 * Tapping a card opens the manga screen for that item. The constructor's context is used for
 * string formatting and for starting the activity, while inflation uses the parent's context. The
 * list is read in place, and clicks look up the entity by adapter position at the time of the tap.
 */
package com.garvarex.saul.mundomanga.homefragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.MyConverter;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.lib.utils.ImageUtils;
import com.garvarex.saul.mundomanga.lib.utils.TimeUtils;
import com.garvarex.saul.mundomanga.mangaactivity.ui.MangaActivity;

import java.util.ArrayList;

public class RecyclerViewManga extends RecyclerView.Adapter<RecyclerViewManga.ViewHolderManga> {

    private ArrayList<MangaEntity> mangaArray;
    /**
     * The context is held for the adapter's lifetime and used both in binding and in the holder's
     * click handler.
     */
    private Context context;

    public RecyclerViewManga(Context context, ArrayList<MangaEntity> mangaArray) {
        this.mangaArray = mangaArray;
        this.context = context;
    }

    @Override
    public ViewHolderManga onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_manga_grid, parent, false);
        return new ViewHolderManga(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderManga holder, int position) {
        MangaEntity mangaEntity = mangaArray.get(position);

        // The cover is loaded through ImageUtils' centred Glide helper, so a recycled holder gets
        // the new item's cover.
        ImageUtils.useGlideCenter(holder.ivManga, mangaEntity.getCoverUrl());

        holder.tvChapterNumber.setText(context.getString(
                R.string.card_chapter_number, MyConverter.doubleToStringNoZeroDecimals(mangaEntity.getLastChapterNumber())));

        holder.tvTitle.setText(mangaEntity.getTitle());

        // Both branches set the visibility because holders are recycled. Without the else, a
        // holder that showed the badge for a recent item would keep it for an old one.
        if (!TimeUtils.isANewChapter(mangaEntity.getLastUpdatedLong()))
            holder.tvNew.setVisibility(View.GONE);
        else
            holder.tvNew.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mangaArray.size();
    }


    public class ViewHolderManga extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivManga;
        private TextView tvChapterNumber, tvTitle, tvNew;

        public ViewHolderManga(View itemView) {
            super(itemView);
            ivManga = (ImageView) itemView.findViewById(R.id.ivManga);
            tvChapterNumber = (TextView) itemView.findViewById(R.id.tvChapterNumber);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvNew = (TextView) itemView.findViewById(R.id.tvNew);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) for a holder that is no longer bound to
            // an item, and mangaArray.get(-1) would throw.
            if (getAdapterPosition() < 0) return;
            Intent intent = new Intent(context, MangaActivity.class);
            // The entity is passed under "intent_manga", the same key FeaturedPagerAdapter uses.
            intent.putExtra("intent_manga", mangaArray.get(getAdapterPosition()));
            context.startActivity(intent);
        }
    }
}
