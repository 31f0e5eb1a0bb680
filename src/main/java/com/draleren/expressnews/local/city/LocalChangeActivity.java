/*
 * Lists the cities from CityManager and returns the one the user taps. onCreate drops null cities
 * and cities without an id, then binds each through ListRowAdapter, marking the row whose id was
 * passed in as selected. pick saves the choice in AppPrefs before setting the result and
 * finishing, so the city is stored even if the caller ignores the result.
 */
package com.draleren.expressnews.local.city;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.local.ListRowAdapter;
import com.draleren.expressnews.more.set.AppPrefs;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.renvatec.model.local.City;

import java.util.ArrayList;

import geo.CityManager;
import uk.co.com.belvonor.android.R;

/**
 * The city picker of the local home (request 200): the known cities, the current one ("cityId")
 * marked. A pick is kept as the user's city and answered with RESULT_OK, "cityId", "mCityUrl" and
 * the City under "city"; back answers RESULT_CANCELED.
 */
public class LocalChangeActivity extends SlideBackAppCompatActivity {

    private final ArrayList<City> cities = new ArrayList<>();
    private String currentId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; then no row is selected, because every kept city has a non-empty id.
        currentId = getIntent().getStringExtra("cityId");
        setContentView(R.layout.activity_local_change);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        for (City city : CityManager.getInstance(this).getCities()) {
            // Cities without an id are left out, since the id is both what pick returns and what
            // marks the current row.
            if (city != null && !TextUtils.isEmpty(city.getId())) {
                cities.add(city);
            }
        }
        // With no usable city, the empty-state text is shown above an empty list.
        findViewById(R.id.empty_text).setVisibility(cities.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ListRowAdapter<>(R.layout.item_local_city, cities, this::bindCity));
    }

    private void pick(City city) {
        // Stored first; the result extras then carry the same city to the caller in three forms.
        AppPrefs.setUserSelectedCity(this, city);
        Intent data = new Intent();
        data.putExtra("cityId", city.getId());
        data.putExtra("mCityUrl", city.getUrl());
        data.putExtra("city", city);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The row layout's root is itself a TextView; it shows the name, or getNameEn when the name is
     * empty.
     */
    private void bindCity(View row, City city) {
        ((TextView) row).setText(!TextUtils.isEmpty(city.getName()) ? city.getName() : city.getNameEn());
        // The selected state lets the row's drawable mark the current city; it is set on every
        // bind because rows are recycled.
        row.setSelected(TextUtils.equals(currentId, city.getId()));
        row.setOnClickListener(v -> pick(city));
    }
}
