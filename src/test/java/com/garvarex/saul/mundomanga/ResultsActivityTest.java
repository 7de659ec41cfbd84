package com.garvarex.saul.mundomanga;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.mundomanga.lib.entities.MangaEntity;
import com.garvarex.saul.mundomanga.mangaactivity.ui.MangaActivity;
import com.garvarex.saul.mundomanga.resultsActivity.adapter.RecyclerViewResults;
import com.garvarex.saul.mundomanga.resultsActivity.ui.ResultsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/** The results of a search form, and a card tap. */
public class ResultsActivityTest extends AppTestBase {

    @BeforeClass
    public static void data() {
        // Views 90, 80 and 50 put m3 (Bosque), m2 and m1 at positions 0, 1 and 2. Only m3 has a
        // lastUpdated of now, and only m3 has three genres.
        useData("{'general/content': {'showContent_v_14': true},"
                + "'mangas/m1': {'title': 'Katana', 'status': 'En emisión', 'views': 50, 'keynamesList': ['katana'], 'genresList': ['Acción']},"
                + "'mangas/m2': {'title': 'Katana Roja', 'status': 'En emisión', 'views': 80, 'keynamesList': ['katana', 'katana roja'], 'genresList': ['Drama']},"
                + "'mangas/m3': {'title': 'Bosque', 'status': 'En emisión', 'views': 90, 'keynamesList': ['bosque'], 'genresList': ['Acción', 'Drama', 'Magia'],"
                + " 'lastUpdated': {'seconds': " + Screens.now() + "}}}");
    }

    private ResultsActivity results(String title, String... genres) {
        Bundle form = new Bundle();
        form.putString(ResultsActivity.INTENT_TITLE, title);
        form.putString(ResultsActivity.INTENT_STATUS, "Todos");
        form.putInt(ResultsActivity.INTENT_ORDER_BY_ID, R.id.chipViews);
        form.putStringArrayList(ResultsActivity.INTENT_GENRES_LIST, new ArrayList<>(Arrays.asList(genres)));
        // The form is nested as a Bundle inside the intent rather than passed as separate extras.
        Intent intent = new Intent().putExtra(ResultsActivity.INTENT_BUNDLE_SEARCH_ACTIVITY, form);
        ResultsActivity activity = track(Robolectric.buildActivity(ResultsActivity.class, intent).setup());
        // Idle lets the query results arrive and the list bind before tests read it.
        idle();
        return activity;
    }

    @Test
    public void titleAndGenresShowTheMangasMatchingBothAndACardTapOpensTheManga() {
        // Spaces and capitals around "katana" must still match the keyname; Acción then keeps m1
        // and drops m2 (Drama) and m3, which lacks that keyname.
        ResultsActivity activity = results(" KATANA ", "Acción");
        RecyclerView list = activity.findViewById(R.id.rvResults);
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Katana", card.<TextView>findViewById(R.id.tvTitle).getText().toString());

        card.performClick();
        Intent toManga = shadowOf(activity).getNextStartedActivity();
        // The tapped card must start MangaActivity with the m1 entity as its serializable extra.
        assertEquals(MangaActivity.class.getName(), toManga.getComponent().getClassName());
        assertEquals("m1", ((MangaEntity) toManga.getSerializableExtra(MangaActivity.INTENT_MANGA)).getId());
    }

    @Test
    public void aCardRecycledFromAnOldMangaShowsTheNewLabelAndTheGenreChipsOfTheNextOne() {
        RecyclerView list = results("").findViewById(R.id.rvResults);
        RecyclerViewResults adapter = (RecyclerViewResults) list.getAdapter();
        // A single holder bound twice shows whether binding resets views that the previous manga
        // had set.
        RecyclerViewResults.ViewHolderResults card = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(card, 2); // Katana: no recent chapter, one genre
        adapter.onBindViewHolder(card, 0); // Bosque: a chapter today, three genres
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.tvNew).getVisibility());
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.chip3).getVisibility());
        // With three genres, chips 1 to 3 show and chip4 stays gone.
        assertEquals(View.GONE, card.itemView.findViewById(R.id.chip4).getVisibility());
    }

    @Test
    public void nothingFoundShowsTheNoMatchText() {
        // "espada" is no keyname of any seeded manga, so the list is empty.
        TextView error = results("espada").findViewById(R.id.tvError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No se encontraron resultados", error.getText().toString());
    }
}
