/*
 * Shows a manga's chapters as cards and opens the reader for a tapped chapter. The adapter keeps
 * the list it is given, not a copy. So when the caller changes that list and notifies the adapter,
 * the cards are rebuilt from it. onBindViewHolder fills each card from the chapter at its
 * position. ViewHolderChapter handles the tap: it puts the current manga type on that chapter and
 * sends it to ReaderActivity. setMangaType should therefore run before any card can be tapped, or
 * the opened chapter gets a null type.
 */
package com.garvarex.saul.mundomanga.mangaactivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.MyConverter;
import com.garvarex.saul.mundomanga.lib.entities.MangaChapterEntity;
import com.garvarex.saul.mundomanga.lib.utils.ImageUtils;
import com.garvarex.saul.mundomanga.readeracivity.ui.ReaderActivity;

import java.util.ArrayList;

public class RecyclerViewChapter extends RecyclerView.Adapter<RecyclerViewChapter.ViewHolderChapter> {

    /**
     * Shared with the owner and read both at bind time and at click time, so both see the list's
     * current contents.
     */
    private ArrayList<MangaChapterEntity> chapterArray;
    private Context context;
    /**
     * Null until setMangaType is called. It is copied onto a chapter only when that chapter is
     * opened.
     */
    private String mangaType;

    public RecyclerViewChapter(Context context, ArrayList<MangaChapterEntity> chapterArray) {
        this.chapterArray = chapterArray;
        this.context = context;
    }

    public void setMangaType(String mangaType) {
        this.mangaType = mangaType;
    }

    @NonNull
    @Override
    public ViewHolderChapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_chapter, parent, false);
        return new ViewHolderChapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderChapter holder, int position) {
        final MangaChapterEntity mEntity = chapterArray.get(position);

        //Set chapter name
        holder.tvChapterName.setText(mEntity.getChapterName(context));

        //Set release date
        holder.tvPubDate.setText(mEntity.getPubDate());

        //set chapter number
        String cNumber = MyConverter.doubleToStringNoZeroDecimals(mEntity.getChapterNumber());
        holder.tvChapterNumber.setText(context.getString(R.string.card_chapter_number, cNumber));

        //Set cover
        int coverIndex = mEntity.getImagesUrlList().size() / 2;
        String coverUrl = mEntity.getImagesUrlList().get(coverIndex);
        ImageUtils.useGlideCenter(holder.ivCover, coverUrl);

        //Set chip text
        holder.chipPagesSeen.setText(context.getString(R.string.chip_pages_seen, mEntity.getPagesSeen(), mEntity.getImagesUrlList().size()));

        // A chapter whose seen count equals its page count gets colorAccent. With 12 pages, 12
        // seen shows the accent chip and 11 seen shows colorAccent2.
        if (mEntity.getPagesSeen() == mEntity.getImagesUrlList().size()) {
            holder.chipPagesSeen.setChipBackgroundColorResource(R.color.colorAccent);
        } else {
            holder.chipPagesSeen.setChipBackgroundColorResource(R.color.colorAccent2);
        }
    }

    @Override
    public int getItemCount() {
        return chapterArray.size();
    }

    class ViewHolderChapter extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivCover;
        private TextView tvChapterNumber;
        private TextView tvPubDate;
        private TextView tvChapterName;
        private Chip chipPagesSeen;

        private ViewHolderChapter(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvChapterNumber = itemView.findViewById(R.id.tvChapterNumber);
            tvPubDate = itemView.findViewById(R.id.tvPubDate);
            tvChapterName = itemView.findViewById(R.id.tvChapterName);
            chipPagesSeen = itemView.findViewById(R.id.chipPagesSeen);
            chipPagesSeen.setEnabled(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the item is being removed, or after the data
            // changed and before a new layout. Reading the list then could pick the wrong chapter,
            // so the tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            Intent toReader = new Intent(context, ReaderActivity.class);
            final MangaChapterEntity mEntity = chapterArray.get(getAdapterPosition());
            // The type is set on the list's own entity, so the chapter in the list keeps it after
            // the reader opens.
            mEntity.setMangaType(mangaType);
            // ReaderActivity receives the chapter under the "intent_chapter" key.
            toReader.putExtra("intent_chapter", mEntity);
            context.startActivity(toReader);
        }
    }
}
