/*
 * Collects search filters from the screen: the title text, the checked status radio button, the
 * checked order chip and every checked genre chip. When the toolbar search action is tapped, these
 * are packed into one bundle and ResultsActivity is opened with it. A tip dialog appears on the
 * first visit, tracked by a stored boolean. Searches with more than ten genres are refused with a
 * toast instead.
 */
package com.garvarex.saul.mundomanga.searchactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.garvarex.saul.mundomanga.R;
import com.garvarex.saul.mundomanga.lib.MyAlertDialog;
import com.garvarex.saul.mundomanga.lib.utils.GeneralUtils;
import com.garvarex.saul.mundomanga.lib.utils.PreferenceUtils;
import com.garvarex.saul.mundomanga.resultsActivity.ui.ResultsActivity;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {

    private EditText edtTitle;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //Muestra la flecha para volver atras

        initViews();
        showSearchDialog();
    }

    private void showSearchDialog() {
        PreferenceUtils pUtils = new PreferenceUtils(this);

        // The default of true makes a missing preference count as a first visit; storing false
        // right after showing keeps the dialog from appearing again.
        if (pUtils.getBoolean("show_search_tip_dlg", true)) { //Muestra el popup la primera vez que entra al SearchActivity
            MyAlertDialog dlg = new MyAlertDialog(this, R.string.search_tip_dlg_title, R.string.search_tip_dlg_msg);
            dlg.setPosBtn(R.string.dlg_positive_text_ok, null);
            dlg.show();

            pUtils.setBoolean("show_search_tip_dlg", false);
        }
    }

    private void initViews() {
        edtTitle = findViewById(R.id.edtTitle);
        radioGroup = findViewById(R.id.radio);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After starting the search the result of the superclass call is still returned, so other
        // items such as the up arrow reach the default handling.
        if (item.getItemId() == R.id.action_search)
            search();

        return super.onOptionsItemSelected(item);
    }

    private void search() {
        RadioButton checkedRBtn = findViewById(radioGroup.getCheckedRadioButtonId());
        ChipGroup chipGroup = findViewById(R.id.chipOrder);

        String status = checkedRBtn.getText().toString();
        // The id of the checked chip's view is sent as the order value, not its position or label;
        // ResultsActivity reads it back with getInt under the same key.
        int orderById = chipGroup.getCheckedChipId();
        String title = edtTitle.getText().toString();
        ArrayList<String> genresList = getSelectedGenres();

        // Ten genres or fewer go through; with eleven checked, nothing is sent and only the toast
        // appears.
        if (genresList.size() <= 10) {

            Bundle searchBundle = new Bundle();
            // The keys are ResultsActivity's own constants so that its initRequest reads each
            // value under the same name.
            searchBundle.putString(ResultsActivity.INTENT_TITLE, title);
            searchBundle.putString(ResultsActivity.INTENT_STATUS, status);
            searchBundle.putInt(ResultsActivity.INTENT_ORDER_BY_ID, orderById);
            searchBundle.putStringArrayList(ResultsActivity.INTENT_GENRES_LIST, genresList);

            Intent intent = new Intent(this, ResultsActivity.class);
            intent.putExtra(ResultsActivity.INTENT_BUNDLE_SEARCH_ACTIVITY, searchBundle);
            startActivity(intent);

        } else
            GeneralUtils.showToast(this, R.string.search_genres_list_size_exceeded_error);
    }



    //Obtenemos todos los generos seleccionados
    private ArrayList<String> getSelectedGenres() {
        // Every child of this group is cast to Chip, so anything else placed inside it would throw
        // a ClassCastException here.
        ChipGroup chipGroup = findViewById(R.id.chipGenres);

        ArrayList<String> selectedGenres = new ArrayList<>();
        for (int i = 0; i < chipGroup.getChildCount(); i++) {
            Chip chip = (Chip) chipGroup.getChildAt(i);

            if (chip.isChecked()) {
                // The chip's visible label is what is sent as the genre value, so changing a label
                // changes the search input.
                selectedGenres.add(chip.getText().toString());
                Log.d("SearchActivity", "genre: " + chip.getText().toString());
            }
        }

        return selectedGenres;
    }

}
