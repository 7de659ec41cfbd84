/*
 * Feeds a mixed list to a RecyclerView or ViewPager2 reader, where each entry is a
 * ChapterReaderEntity page image, a null placeholder shown as a spinner, or an ad object. The view
 * type comes from the entry's runtime class. Listeners attached through addOnScrollListener or
 * addOnScrollViewPagerListener turn the visible position into progress, title and page-count
 * callbacks via calculateProgress. They also ask the OnLoadMoreListener for more content near the
 * end. The isLoading flag, shared by both listeners, blocks repeat requests until the owner calls
 * setLoaded.
 */
package com.garvarex.saul.mundomanga.readeracivity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.chrisbanes.photoview.PhotoView;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.entities.ChapterReaderEntity;
import com.garvarex.saul.mundomanga.lib.utils.ImageUtils;
import com.startapp.sdk.ads.nativead.NativeAdDetails;

import java.util.ArrayList;

public class RecyclerViewReader extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reader UI hooks fired from calculateProgress, from the scroll listener and from taps on a
     * page image.
     */
    public interface ReaderCallback {
        void onClickImage();
        void onSelectedPageChange(ChapterReaderEntity chapterReaderEntity);
        void onProgressChange(int percent);
        void onTitleChange(double chapter);
        void onProgressPagesChange(int pos,int total);
        void showAd(boolean show);

    }

    private ReaderCallback callback;

    /**
     * View type codes from getItemViewType. The loading type reuses ViewHolderReader because
     * onCreateViewHolder inflates layoutId for every type except ads.
     */
    private final int VIEW_TYPE_IMAGE = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final int VIEW_TYPE_AD = 2;
    /**
     * Selects the decode size passed to ImageUtils in onBindViewHolder: 5000x5000 when true and
     * 1000x1000 otherwise. Only items bound after a change use the new size.
     */
    private boolean highQuality = false;

    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * A load is requested once the last visible position is within this many items of the end.
     * With 20 items, reaching position 19 triggers it because 20 <= 19 + 1, while position 18 does
     * not because 20 > 18 + 1.
     */
    private int visibleThreshold = 1;
    /**
     * Set when a load is requested and cleared only by setLoaded.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;

    private int layoutId = R.layout.card_view_reader;
    private int adLayoutId = R.layout.card_view_reader_native_ad;

    /**
     * Held by reference, so entries the caller adds to its own list are what this adapter reads.
     */
    private ArrayList<Object> chapterReaderArray;
    /**
     * Chapter of the last image page passed to calculateProgress; it stays 0 until one is
     * reported.
     */
    private double currentChapter = 0;

    public RecyclerViewReader(ArrayList<Object> chapterReaderArray, ReaderCallback callback) {
        this.chapterReaderArray = chapterReaderArray;
        this.callback = callback;
    }


    public boolean isHighQuality() {
        return highQuality;
    }

    /**
     * Only holders created afterwards use these ids, since onCreateViewHolder reads them at
     * inflation time.
     */
    public void setLayouts(int layoutId, int adLayoutId){
        this.layoutId = layoutId;
        this.adLayoutId = adLayoutId;
    }


    public void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(ChapterReaderEntity chapterReaderEntity);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Requires a LinearLayoutManager already set on the RecyclerView; the cast happens once here,
     * and the listener keeps that manager.
     */
    public void addOnScrollListener(RecyclerView recyclerView){
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    if (onLoadMoreListener != null) {
                        // The last entry is the anchor for the next load, so the cast requires it
                        // to be a page and not a placeholder or ad.
                        ChapterReaderEntity chapterReaderEntity = (ChapterReaderEntity) chapterReaderArray.get(chapterReaderArray.size() - 1);
                        onLoadMoreListener.onLoadMore(chapterReaderEntity);
                    }
                    // Set even without a listener, so no later scroll requests anything until
                    // setLoaded.
                    isLoading = true;
                }
                // NO_POSITION is returned when nothing is laid out, for example when the list is
                // empty.
                int position = linearLayoutManager.findLastVisibleItemPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                } else {
                    calculateProgress(position);
                    // showAd gets false only while the final entry is the last visible one, and
                    // true at any other position.
                    if(lastVisibleItem == chapterReaderArray.size() -1)
                        callback.showAd(false);
                    else
                        callback.showAd(true);

                }
            }
        });
    }

    /**
     * Unlike the scroll path, a load fires only when the very last entry is selected, and it needs
     * onLoadMoreListener set by then.
     */
    public void addOnScrollViewPagerListener(ViewPager2 viewPager2){
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                calculateProgress(position);
                if (!isLoading) {
                    if (position == chapterReaderArray.size() - 1) {
                        ChapterReaderEntity chapterReaderEntity = (ChapterReaderEntity) chapterReaderArray.get(chapterReaderArray.size() - 1);
                        // The flag is set before the call, so a listener that calls setLoaded
                        // synchronously is not overridden afterwards.
                        isLoading = true;
                        onLoadMoreListener.onLoadMore(chapterReaderEntity);
                    }
                }
            }
        });
    }

    /**
     * Only image entries report progress; loading and ad positions leave currentChapter and the
     * callbacks untouched.
     */
    private void calculateProgress(int position) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_IMAGE) {
            ChapterReaderEntity chapterReaderEntity = (ChapterReaderEntity) chapterReaderArray.get(position);
            currentChapter = chapterReaderEntity.getChapterNumber();
            // The pos/total ratio is scaled and truncated: pos 3 of 12 gives 0.25 and then 25. A
            // total of 0 makes the float division infinite or NaN, which the cast turns into
            // Integer.MAX_VALUE or 0.
            int percentage = (int) ((chapterReaderEntity.getPos() / (float) chapterReaderEntity.getTotalIamges()) * 100);
            callback.onSelectedPageChange(chapterReaderEntity);
            callback.onProgressChange(percentage);
            callback.onTitleChange(chapterReaderEntity.getChapterNumber());
            callback.onProgressPagesChange(chapterReaderEntity.getPos(), chapterReaderEntity.getTotalIamges());
        }
    }

    public double getCurrentChapter(){
        return currentChapter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Ads get their own holder; image and loading entries share ViewHolderReader.
        if (viewType == VIEW_TYPE_AD) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(adLayoutId, parent, false);
            return new ViewHolderNativeAd(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new ViewHolderReader(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_IMAGE) {
            ViewHolderReader holderReader = (ViewHolderReader) holder;
            if (highQuality) {
                ImageUtils.useGlideLarge(holderReader.ivReader, getImageUrl(position), 5000, 5000, holderReader.progressBar);
            } else {
                ImageUtils.useGlideLarge(holderReader.ivReader, getImageUrl(position), 1000, 1000, holderReader.progressBar);
            }
        } else if (type == VIEW_TYPE_LOADING) {

            // Placeholders reuse the page layout with the image hidden and the spinner shown.
            ViewHolderReader holderReader = (ViewHolderReader) holder;

            holderReader.ivReader.setVisibility(View.GONE);
            holderReader.progressBar.setVisibility(View.VISIBLE);
        } else {
            ViewHolderNativeAd viewHolderNativeAd = (ViewHolderNativeAd) holder;
            // Any non-null entry that is not a ChapterReaderEntity reaches this branch and must be
            // a NativeAdDetails.
            NativeAdDetails adDetails = (NativeAdDetails) chapterReaderArray.get(position);

            viewHolderNativeAd.bindView(adDetails);
        }

    }

    private String getImageUrl(int position) {
        return ((ChapterReaderEntity) chapterReaderArray.get(position)).getImageUrl();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = chapterReaderArray.get(position);
        if (object == null) {
            return VIEW_TYPE_LOADING;
        } else if (object instanceof ChapterReaderEntity) {
            return VIEW_TYPE_IMAGE;
        } else {
            return VIEW_TYPE_AD;
        }
    }


    @Override
    public int getItemCount() {
        // A null list reports zero items instead of failing.
        return (chapterReaderArray == null) ? 0 : chapterReaderArray.size();
    }

    /**
     * The owner calls this once new entries are in place, which re-enables load requests from both
     * listeners.
     */
    public void setLoaded() {
        isLoading = false;
    }


    /**
     * Holds the zoomable page view and its spinner; a tap on the image goes to
     * ReaderCallback.onClickImage.
     */
    public class ViewHolderReader extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PhotoView ivReader;
        private ProgressBar progressBar;

        private ViewHolderReader(@NonNull View itemView) {
            super(itemView);
            ivReader = itemView.findViewById(R.id.ivReader);
            progressBar = itemView.findViewById(R.id.progressBar);
            ivReader.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            callback.onClickImage();
        }
    }

    public class ViewHolderNativeAd extends RecyclerView.ViewHolder {

        private CardView cardView;
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvDescription;

        public ViewHolderNativeAd(@NonNull View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
        }

        /**
         * Fills the icon, title and description from the ad, then passes the whole card to
         * registerViewForInteraction.
         */
        private void bindView(NativeAdDetails nativeAdDetails) {
            ivIcon.setImageBitmap(nativeAdDetails.getImageBitmap());
            tvTitle.setText(nativeAdDetails.getTitle());
            tvDescription.setText(nativeAdDetails.getDescription());
            nativeAdDetails.registerViewForInteraction(cardView);
        }
    }
}
