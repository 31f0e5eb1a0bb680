package geo;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvatec.model.local.City;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import storage.FileStore;

/**
 * The cities of the local channel as last loaded from the server, kept in the data directory as
 * the opened-city list that MainActivity caches, so that deep links and the local home can find a
 * city by id or slug without a request.
 */
public class CityManager {

    private static final String FILE_NAME = "opened_city_list.txt";
    private static CityManager instance;

    private final Context context;
    private ArrayList<City> cities;

    private CityManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CityManager getInstance(Context context) {
        if (instance == null) {
            instance = new CityManager(context);
        }
        return instance;
    }

    /** All known cities; empty until a list has been saved. */
    public synchronized ArrayList<City> getCities() {
        if (cities == null) {
            cities = new ArrayList<>();
            byte[] bytes = FileStore.readBytes(FileStore.dataDirectory + FILE_NAME);
            String json = bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
            if (!TextUtils.isEmpty(json)) {
                try {
                    List<City> parsed = JSON.parseArray(json, City.class);
                    if (parsed != null) {
                        cities.addAll(parsed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cities;
    }

    /** The city with this id, or null. */
    public City getCity(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (City city : getCities()) {
            if (city != null && id.equals(city.getId())) {
                return city;
            }
        }
        return null;
    }

    /** Replaces the list with the given JSON array of cities. */
    public synchronized void saveCityList(Context context, String json) {
        FileStore.saveBytes(FileStore.dataDirectory, FILE_NAME, json.getBytes(StandardCharsets.UTF_8));
        cities = null;
    }
}
