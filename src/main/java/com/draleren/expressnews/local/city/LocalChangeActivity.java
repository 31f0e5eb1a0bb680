package com.draleren.expressnews.local.city;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
        currentId = getIntent().getStringExtra("cityId");
        setContentView(R.layout.activity_local_change);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        for (City city : CityManager.getInstance(this).getCities()) {
            if (city != null && !TextUtils.isEmpty(city.getId())) {
                cities.add(city);
            }
        }
        findViewById(R.id.empty_text).setVisibility(cities.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CityAdapter());
    }

    private void pick(City city) {
        AppPrefs.setUserSelectedCity(this, city);
        Intent data = new Intent();
        data.putExtra("cityId", city.getId());
        data.putExtra("mCityUrl", city.getUrl());
        data.putExtra("city", city);
        setResult(RESULT_OK, data);
        finish();
    }

    private class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_city, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            City city = cities.get(position);
            TextView name = (TextView) holder.itemView;
            name.setText(!TextUtils.isEmpty(city.getName()) ? city.getName() : city.getNameEn());
            holder.itemView.setSelected(TextUtils.equals(currentId, city.getId()));
            holder.itemView.setOnClickListener(v -> pick(city));
        }

        @Override
        public int getItemCount() {
            return cities.size();
        }
    }
}
