/*
 * Feeds a RecyclerView from one list that mixes day headings (String entries) and manga cards
 * (MangaEntity entries). getItemViewType picks a layout from each entry's runtime type.
 * onCreateViewHolder then inflates the matching card and holder, and onBindViewHolder casts the
 * entry back and fills the views. The list passed to the constructor is kept as is and read on
 * every count, type, bind and click, so its owner has to pair any change with a RecyclerView
 * notify call. Tapping a manga card starts MangaActivity carrying that entity.
 */
package com.garvarex.saul.mundomanga.latestfragment.adapter;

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
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.lib.utils.ImageUtils;
import com.garvarex.saul.mundomanga.lib.utils.TimeUtils;
import com.garvarex.saul.mundomanga.mangaactivity.ui.MangaActivity;

import java.util.ArrayList;

public class RecyclerViewLatest extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Read by position in every callback. Entries are expected to be String or MangaEntity,
     * because any other type gets the manga layout, whose bind casts to MangaEntity.
     */
    private ArrayList<Object> itemArray;
    /**
     * View type ids returned by getItemViewType and compared again in onCreateViewHolder and
     * onBindViewHolder, so all three have to agree.
     */
    private final int LAYOUT_TYPE_DAY = 0, LAYOUT_TYPE_MANGA = 1;

    public RecyclerViewLatest(ArrayList<Object> itemArray) {
        this.itemArray = itemArray;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;
        // Only LAYOUT_TYPE_DAY gets the category card; any other view type value, including the
        // fallback, gets the manga card.
        if (viewType == LAYOUT_TYPE_DAY) {
            //view type is category
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_category, parent, false);
            viewHolder = new ViewHolderItemCategory(v);
        } else {
            //view type manga
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_manga_results, parent, false);
            viewHolder = new RecyclerViewLatest.ViewHolderLatest(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        // The holder casts below hold because RecyclerView only binds a position to a holder
        // created for that position's view type.
        int type = getItemViewType(position);
        switch (type) {
            case LAYOUT_TYPE_DAY:
                RecyclerViewLatest.ViewHolderItemCategory viewHolder = (RecyclerViewLatest.ViewHolderItemCategory) holder;
                // For a day row the String itself is the heading text.
                final String day = (String) itemArray.get(position);
                viewHolder.tvCategory.setText(day);
                break;
            case LAYOUT_TYPE_MANGA:
                RecyclerViewLatest.ViewHolderLatest mangaHolder = (RecyclerViewLatest.ViewHolderLatest) holder;
                final MangaEntity manga = (MangaEntity) itemArray.get(position);

                final Context context = mangaHolder.tvChapterNumber.getContext();

                mangaHolder.tvTitle.setText(manga.getTitle());
                mangaHolder.tvSinopsis.setText(manga.getSinopsis());
                // MyConverter drops a zero fraction, so a last chapter of 12.0 shows as 12 while
                // 12.5 stays 12.5, inside the card_chapter_number format string.
                mangaHolder.tvChapterNumber.setText(context.getString(R.string.card_chapter_number, MyConverter.doubleToStringNoZeroDecimals(manga.getLastChapterNumber())));
                // Both branches set tvNew because holders are recycled; setting it in only one
                // branch would leave the badge state of the previous item bound to this holder.
                if (!TimeUtils.isANewChapter(manga.getLastUpdatedLong())) {
                    //hide if is not a new chapter
                    mangaHolder.tvNew.setVisibility(View.GONE);
                } else {
                    mangaHolder.tvNew.setVisibility(View.VISIBLE);
                }
                ImageUtils.useGlideCenter(mangaHolder.ivCover, manga.getCoverUrl());
                // Up to five genres fill chip1 to chip5 in list order, and genres past the fifth
                // are not shown. Each chip is shown or hidden on every bind for the same recycling
                // reason: a list of two genres shows chip1 and chip2 and hides chip3 to chip5.
                if (manga.getGenresList().size() > 0) {
                    mangaHolder.chip1.setVisibility(View.VISIBLE);
                    mangaHolder.chip1.setText(manga.getGenresList().get(0));
                } else {
                    hide(mangaHolder.chip1);
                }
                if (manga.getGenresList().size() > 1) {
                    mangaHolder.chip2.setVisibility(View.VISIBLE);
                    mangaHolder.chip2.setText(manga.getGenresList().get(1));
                } else {
                    hide(mangaHolder.chip2);
                }
                if (manga.getGenresList().size() > 2) {
                    mangaHolder.chip3.setVisibility(View.VISIBLE);
                    mangaHolder.chip3.setText(manga.getGenresList().get(2));
                } else {
                    hide(mangaHolder.chip3);
                }
                if (manga.getGenresList().size() > 3) {
                    mangaHolder.chip4.setVisibility(View.VISIBLE);
                    mangaHolder.chip4.setText(manga.getGenresList().get(3));
                } else {
                    hide(mangaHolder.chip4);
                }
                if (manga.getGenresList().size() > 4) {
                    mangaHolder.chip5.setVisibility(View.VISIBLE);
                    mangaHolder.chip5.setText(manga.getGenresList().get(4));
                } else {
                    hide(mangaHolder.chip5);
                }
                break;
        }
    }

    /**
     * GONE rather than INVISIBLE, so an unused chip takes no space in the card.
     */
    private void hide(Chip chip) {
        chip.setVisibility(View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        // String entries are day headings.
        if (itemArray.get(position) instanceof String) {
            //Is a day
            return LAYOUT_TYPE_DAY;
        }
        if (itemArray.get(position) instanceof MangaEntity) {
            //Is manga
            return LAYOUT_TYPE_MANGA;
        }
        // Any other type falls back to the manga layout.
        return LAYOUT_TYPE_MANGA;
    }

    @Override
    public int getItemCount() {

        return itemArray.size();

    }

    /**
     * Holder for a manga card. It is its own click listener, so a tap anywhere on the card opens
     * the manga screen.
     */
    public class ViewHolderLatest extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivCover;
        private TextView tvTitle, tvSinopsis, tvChapterNumber, tvNew;
        private Chip chip1, chip2, chip3, chip4, chip5;

        public ViewHolderLatest(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.ivCover);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSinopsis = (TextView) itemView.findViewById(R.id.tvSinopsis);
            tvChapterNumber = (TextView) itemView.findViewById(R.id.tvChapterNumber);
            tvNew = (TextView) itemView.findViewById(R.id.tvNew);
            chip1 = (Chip) itemView.findViewById(R.id.chip1);
            chip2 = (Chip) itemView.findViewById(R.id.chip2);
            chip3 = (Chip) itemView.findViewById(R.id.chip3);
            chip4 = (Chip) itemView.findViewById(R.id.chip4);
            chip5 = (Chip) itemView.findViewById(R.id.chip5);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition gives NO_POSITION while the item is being removed or before the
            // next layout pass. Indexing itemArray with it would throw, so the click is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;

            Intent intent = new Intent(v.getContext(), MangaActivity.class);
            //Put a whole MangaEntity in the intent
            intent.putExtra("intent_manga", (MangaEntity) itemArray.get(getAdapterPosition()));
            // The intent carries the whole MangaEntity under the key intent_manga, and the
            // receiving screen has to read it with that same key.
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Holder for a day heading card; it has no click handling.
     */
    public class ViewHolderItemCategory extends RecyclerView.ViewHolder {

        private TextView tvCategory;

        public ViewHolderItemCategory(View itemView) {
            super(itemView);

            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
        }
    }
}
