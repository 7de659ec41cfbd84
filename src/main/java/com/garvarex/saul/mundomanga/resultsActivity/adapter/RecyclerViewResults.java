/*
 * Binds a list of MangaEntity to result cards, each showing title, synopsis, last chapter number,
 * a new label, cover and up to five genre chips. Tapping a card opens MangaActivity with that
 * manga as the "intent_manga" extra. The adapter also drives pagination. A scroll listener added
 * through addOnScrollListener calls OnLoadMoreListener once the last visible item comes near the
 * end of the list. It then sets isLoading, so no further page is asked for until the owner calls
 * setLoaded.
 */
package com.garvarex.saul.mundomanga.resultsActivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.MyConverter;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.lib.utils.ImageUtils;
import com.garvarex.saul.mundomanga.lib.utils.TimeUtils;
import com.garvarex.saul.mundomanga.mangaactivity.ui.MangaActivity;

import java.util.ArrayList;

public class RecyclerViewResults extends RecyclerView.Adapter<RecyclerViewResults.ViewHolderResults> {
    /**
     * The constructor stores the caller's list by reference. Binding and getItemCount read it
     * directly, and the adapter itself never adds to it or removes from it.
     */
    private ArrayList<MangaEntity> mangaArray;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * The distance from the end, in items, at which the next page is requested. With 1, a load
     * starts once the last item is visible.
     */
    private int visibleThreshold = 1;
    private int totalItemCount, lastVisibleItem;
    /**
     * Stops the many onScrolled calls of one fling from asking for the same page more than once.
     */
    private boolean isLoading;

    public RecyclerViewResults(ArrayList<MangaEntity> mangaArray) {
        this.mangaArray = mangaArray;
    }

    /**
     * The owner must call this once a page has been handled; otherwise no further onLoadMore is
     * ever triggered.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The RecyclerView must already have a LinearLayoutManager. Any other manager makes the cast
     * fail, and a missing manager makes the first onScrolled fail.
     */
    public void addOnScrollListener(RecyclerView recyclerView) {
        //Navigation for pagination
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Example with 20 items: at last visible position 19, 20 <= 19 + 1 holds and a
                // page is requested. At position 18, 20 <= 19 fails and nothing is requested.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }

                    // This is set even when no listener is registered, so reaching the end without
                    // a listener still blocks later loads until setLoaded.
                    isLoading = true;
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolderResults onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_manga_results,
                parent, false);
        return new ViewHolderResults(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderResults holder, int position) {
        MangaEntity manga = mangaArray.get(position);

        holder.tvTitle.setText(manga.getTitle());
        holder.tvSinopsis.setText(manga.getSinopsis());

        Context context = holder.tvChapterNumber.getContext();
        // The chapter number is formatted with MyConverter and then put into the
        // card_chapter_number string resource.
        String string = context.getString(R.string.card_chapter_number,
                MyConverter.doubleToStringNoZeroDecimals(manga.getLastChapterNumber()));
        holder.tvChapterNumber.setText(string);

        // Only cards with a recent chapter show the new label. Both branches set it because
        // cards are recycled.
        if (!TimeUtils.isANewChapter(manga.getLastUpdatedLong()))
            holder.tvNew.setVisibility(View.GONE);
        else
            holder.tvNew.setVisibility(View.VISIBLE);

        ImageUtils.useGlideCenter(holder.ivCover, manga.getCoverUrl());

        // At most five genres get a chip. Any genres beyond the fifth are not shown, and slots
        // without a genre hide their chip; a recycled card shows again the chips it hid.
        if (manga.getGenresList().size() > 0) {
            holder.chip1.setVisibility(View.VISIBLE);
            holder.chip1.setText(manga.getGenresList().get(0));
        } else
            hide(holder.chip1);

        if (manga.getGenresList().size() > 1) {
            holder.chip2.setVisibility(View.VISIBLE);
            holder.chip2.setText(manga.getGenresList().get(1));
        } else
            hide(holder.chip2);

        if (manga.getGenresList().size() > 2) {
            holder.chip3.setVisibility(View.VISIBLE);
            holder.chip3.setText(manga.getGenresList().get(2));
        } else
            hide(holder.chip3);

        if (manga.getGenresList().size() > 3) {
            holder.chip4.setVisibility(View.VISIBLE);
            holder.chip4.setText(manga.getGenresList().get(3));
        } else
            hide(holder.chip4);

        // The fifth chip shows the genre at index 4; later genres are not shown.
        if (manga.getGenresList().size() > 4) {
            holder.chip5.setVisibility(View.VISIBLE);
            holder.chip5.setText(manga.getGenresList().get(4));
        } else
            hide(holder.chip5);
    }

    private void hide(Chip chip) {
        chip.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mangaArray.size();
    }

    public class ViewHolderResults extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivCover;
        private TextView tvTitle, tvSinopsis, tvChapterNumber, tvNew;
        private Chip chip1, chip2, chip3, chip4, chip5;

        public ViewHolderResults(View itemView) {
            super(itemView);

            ivCover = itemView.findViewById(R.id.ivCover);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSinopsis = itemView.findViewById(R.id.tvSinopsis);
            tvChapterNumber = itemView.findViewById(R.id.tvChapterNumber);
            tvNew = itemView.findViewById(R.id.tvNew);
            chip1 = itemView.findViewById(R.id.chip1);
            chip2 = itemView.findViewById(R.id.chip2);
            chip3 = itemView.findViewById(R.id.chip3);
            chip4 = itemView.findViewById(R.id.chip4);
            chip5 = itemView.findViewById(R.id.chip5);

            // The whole card acts as the click target, and the holder itself handles the click.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) //item has no valid position in the adapter
                return;

            Intent intent = new Intent(v.getContext(), MangaActivity.class);
            // The position is read at click time, not bind time, so the manga matches the item's
            // current place in the list. putExtra needs the entity to be Serializable or
            // Parcelable.
            intent.putExtra("intent_manga", mangaArray.get(getAdapterPosition()));
            v.getContext().startActivity(intent);
        }
    }
}
