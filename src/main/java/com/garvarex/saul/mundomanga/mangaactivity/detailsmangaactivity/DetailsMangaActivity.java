/*
 * Shows the full details of one manga, which MangaActivity passes in under its INTENT_MANGA extra.
 * onCreate binds the views first and fills them afterwards, because setValues writes through the
 * fields that initViews assigns. If the extra is missing, every view keeps its layout text. The
 * author falls back to the value_na string when the list is null or empty. At most five genres
 * appear as chips, and unused chips are removed from the layout.
 */
package com.garvarex.saul.mundomanga.mangaactivity.detailsmangaactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.Chip;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.mangaactivity.ui.MangaActivity;

public class DetailsMangaActivity extends AppCompatActivity {

    private TextView tvTitle;
    private TextView tvOtherNamesVal;
    private TextView tvAutorVal;
    private TextView tvStatusVal;
    private TextView tvYearVal;
    private TextView tvSinopsisVal;
    private Chip chip1;
    private Chip chip2;
    private Chip chip3;
    private Chip chip4;
    private Chip chip5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_manga);

        initViews();
        setValues();
    }

    private void setValues() {
        final MangaEntity mEntity = (MangaEntity) getIntent().getSerializableExtra(MangaActivity.INTENT_MANGA);

        // getSerializableExtra gives null when the extra is absent, and then nothing is filled in.
        if (mEntity != null) {
            tvTitle.setText(mEntity.getTitle());
            tvOtherNamesVal.setText(mEntity.getOtherNames());

            // Only the first author is shown. A null list and an empty list both show the value_na
            // text.
            if (mEntity.getAuthorsList() == null)
                tvAutorVal.setText(R.string.value_na);
            else if (mEntity.getAuthorsList().size() == 0)
                tvAutorVal.setText(R.string.value_na);
            else
                tvAutorVal.setText(mEntity.getAuthorsList().get(0));

            tvStatusVal.setText(mEntity.getStatus());
            tvYearVal.setText(mEntity.getReleaseDate());
            tvSinopsisVal.setText(mEntity.getSinopsis());

            // Chip i shows genre i only when the list has more than i entries. For example, three
            // genres fill chip1 to chip3 and hide chip4 and chip5. Any genre after the fifth is
            // never shown.
            if (mEntity.getGenresList().size() > 0)
                chip1.setText(mEntity.getGenresList().get(0));
            else
                hide(chip1);

            if (mEntity.getGenresList().size() > 1)
                chip2.setText(mEntity.getGenresList().get(1));
            else
                hide(chip2);

            if (mEntity.getGenresList().size() > 2)
                chip3.setText(mEntity.getGenresList().get(2));
            else
                hide(chip3);

            if (mEntity.getGenresList().size() > 3)
                chip4.setText(mEntity.getGenresList().get(3));
            else
                hide(chip4);

            if (mEntity.getGenresList().size() > 4)
                chip5.setText(mEntity.getGenresList().get(4));
            else
                hide(chip5);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden chip takes no room and the remaining chips close up.
     */
    private void hide(Chip chip) {
        chip.setVisibility(View.GONE);
    }


    private void initViews() {
        tvTitle = findViewById(R.id.tvTitle);
        tvOtherNamesVal = findViewById(R.id.tvOtherNamesVal);
        tvAutorVal = findViewById(R.id.tvAutorVal);
        tvStatusVal = findViewById(R.id.tvStatusVal);
        tvYearVal = findViewById(R.id.tvYearVal);
        tvSinopsisVal = findViewById(R.id.tvSinopsisVal);
        chip1 = findViewById(R.id.chip1);
        chip2 = findViewById(R.id.chip2);
        chip3 = findViewById(R.id.chip3);
        chip4 = findViewById(R.id.chip4);
        chip5 = findViewById(R.id.chip5);
    }
}
