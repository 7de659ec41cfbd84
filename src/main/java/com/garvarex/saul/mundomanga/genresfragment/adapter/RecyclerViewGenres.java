/*
 * Shows genres as grid cards with a name and an image, and opens the results screen for the genre
 * that is tapped. The adapter reads the list passed to its constructor and does not copy it. Each
 * holder looks up its entry by adapter position at click time, not at bind time. The tapped
 * genre's name travels to the results screen as the "genre" extra.
 */
package com.garvarex.saul.mundomanga.genresfragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.entities.GenreEntity;
import com.garvarex.saul.mundomanga.lib.utils.ImageUtils;
import com.garvarex.saul.mundomanga.resultsActivity.ui.ResultsActivity;

import java.util.ArrayList;

public class RecyclerViewGenres extends RecyclerView.Adapter<RecyclerViewGenres.ViewHolderGenres> {

    private ArrayList<GenreEntity> genresArray;

    public RecyclerViewGenres(ArrayList<GenreEntity> genresArray) {
        this.genresArray = genresArray;
    }

    @Override
    public ViewHolderGenres onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_genre_grid, parent, false);
        return new ViewHolderGenres(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderGenres holder, int position) {
        holder.tvTitle.setText(genresArray.get(position).getGenreName());
        // The image is loaded through ImageUtils' centred Glide helper, so each rebind of a
        // recycled holder replaces the previous genre's image.
        ImageUtils.useGlideCenter(holder.ivManga, genresArray.get(position).getGenreImgUrl());
    }

    @Override
    public int getItemCount() {
        return genresArray.size();
    }

    public class ViewHolderGenres extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivManga;
        private TextView tvTitle;

        public ViewHolderGenres(View itemView) {
            super(itemView);
            ivManga = (ImageView) itemView.findViewById(R.id.ivManga);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            // The holder is the click listener for the whole card, so a tap anywhere on it opens
            // results.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the item is being removed or the layout is
            // pending; without this check genresArray.get(-1) would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Context context = v.getContext();
            Intent intent = new Intent(context, ResultsActivity.class);
            intent.putExtra("genre", genresArray.get(getAdapterPosition()).getGenreName());
            context.startActivity(intent);
        }
    }
}
