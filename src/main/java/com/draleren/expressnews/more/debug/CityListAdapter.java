/*
 * Binds City entries to rows showing name and status, with a check mark on the city whose id
 * matches the one AppPrefs holds as the user's city. Count and items come from this class's own
 * list field, not the base ArrayAdapter's storage, so setData changes what getCount and getView
 * see.
 */
package com.draleren.expressnews.more.debug;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.local.City;

import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * The debug city list: every city with its status; the city set as the location is checked.
 */
class CityListAdapter extends ArrayAdapter<City> {

    private List<City> cities;

    CityListAdapter(@NonNull Context context, int resource, @NonNull List<City> cities) {
        super(context, resource, cities);
        this.cities = cities;
    }

    void setData(List<City> cities) {
        this.cities = cities;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public City getItem(int position) {
        return cities.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_debug_city, parent, false);
        }
        City city = getItem(position);
        // The saved city is read again for each row drawn, so a new choice shows on the next
        // redraw without extra state here.
        City setCity = AppPrefs.getUserSetCity(getContext());
        boolean checked = setCity != null && city != null && TextUtils.equals(setCity.getId(), city.getId());
        ((TextView) view.findViewById(R.id.city_name)).setText(city == null ? "" : city.getName());
        ((TextView) view.findViewById(R.id.city_status)).setText(city == null ? "" : city.getStatus());
        // INVISIBLE rather than GONE keeps the mark's space in each row.
        view.findViewById(R.id.city_checked).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
