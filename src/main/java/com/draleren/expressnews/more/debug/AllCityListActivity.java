/*
 * Lists every city from the local data manager, stores the tapped one as the user's city and
 * broadcasts a city change to the home screen. Loading is requested with postWhat(0) from onCreate
 * and reloadCities. The result comes back through requestData's callback, which caches a non-empty
 * result on a background executor and posts message 1 to the handler. onHandleMessage then swaps
 * in the new list, refreshes the adapter and ends the refresh and load-more states. cityList is
 * shared by the adapter, onItemClick and onDestroy.
 */
package com.draleren.expressnews.more.debug;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseListActivity;
import com.draleren.expressnews.dataengine.local.LocalDataManagerKt;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.local.City;

import java.util.ArrayList;
import java.util.List;

import callback.RequestCallback;
import geo.CityManager;
import com.draleren.expressnews.utils.AppExecutors;

import uk.co.com.belvonor.android.R;

public class AllCityListActivity extends BaseListActivity {
    /**
     * Replaced by the list that each message 1 delivers; updateAdapter hands the new reference to
     * the adapter, and onItemClick indexes into it.
     */
    private List<City> cityList = new ArrayList();

    private final LocalDataManagerKt localDataManager = new LocalDataManagerKt();


    private CityListAdapter cityAdapter;

    /**
     * Restarts loading. It reopens load-more and marks a refresh as running, so onRetry won't
     * start a second one. It also shows the footer spinner before posting message 0.
     */
    private void reloadCities() {
        enableLoadMore();
        isRefreshing = true;
        footerLayout.showLoading();
        postWhat(0);
    }

    private void updateAdapter() {
        cityAdapter.setData(cityList);
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Message 1 is the only one handled here; it carries the result that onSuccess posted.
        if (msg.what == 1) {
            // A null result empties the current list so no stale cities stay on screen.
            if (msg.obj != null) {
                cityList = (List<City>) msg.obj;
            } else {
                cityList.clear();
            }
            updateAdapter();
            disableLoadMore();
            refreshListView.onRefreshComplete();
            //is empty
            if (cityList.size() < 1) {
                footerLayout.setEmpty("没有更多");
            }
            onLoadFinished();
        }

    }

    @Override
    protected void requestData(int page) {
        // Observed with this activity as lifecycle owner. On failure the footer shows an error. On
        // success the list is updated later in onHandleMessage, reached through the handler, not
        // inside the callback.
        localDataManager.getAllCity()
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<List<City>>() {
                    @Override
                    public boolean onFailure(int errCode, @NonNull String msg) {
                        footerLayout.setEmpty("error");
                        onLoadFinished();
                        return super.onFailure(errCode, msg);
                    }

                    @Override
                    public void onSuccess(@Nullable List<City> result) {
                        if (result != null && !result.isEmpty()) {
                            // The background save serializes this copy, because result itself
                            // becomes cityList, which onHandleMessage or onDestroy may clear while
                            // the save is still running.
                            List<City> snapshot = new ArrayList<>(result);
                            AppExecutors.getExecutor().execute(() -> saveCitiesToCache(snapshot));
                        }
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }

                    private void saveCitiesToCache(List<City> result) {
                        // Stores all cities as one JSON string through CityManager, using the
                        // application context.
                        CityManager.getInstance(getApplicationContext()).saveCityList(getApplicationContext(), JSON.toJSONString(result));
                    }
                }));
    }

    @Override
    protected void initViews() {
        initListView();
        findViewById(R.id.allcity_back).setOnClickListener(this);
        findViewById(R.id.city_clear).setOnClickListener(this);
        listView.setDividerHeight(0);
        cityAdapter = new CityListAdapter(this, 0, cityList);
        listView.setAdapter(cityAdapter);

    }

    @Override
    protected void handleResultMessage(Message msg) {
        // Handled as a load failure: error footer, then loading marked finished.
        footerLayout.setEmpty("error");
        onLoadFinished();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.allcity_back) {
            finish();
        } else if (id == R.id.city_clear) {
            // Removes only the stored user-set city and redraws the rows; cityList itself is left
            // as it is.
            AppPrefs.clearUserSetCity(getApplicationContext());
            cityAdapter.notifyDataSetChanged();
            ToastUtils.show("清除成功！");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_allcity_listview);
        if (SystemBarsKt.hasStatusBar(this)) {
                View titleBar = findViewById(R.id.title_bar);
                // The title bar grows by the status bar height and is top-padded by the same
                // amount, so its content sits below the status bar.
                titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }

        isRefreshing = false;
        if (cityList.isEmpty()) {
            isLoaded = true;
            currentPage = 1;
        }
        initViews();
        postWhat(0);
    }

    @Override
    protected void onDestroy() {
        listView.setAdapter(null);

        cityList.clear();

        super.onDestroy();
    }

    @Override
    public void onRetry() {
        currentPage = 1;
        // A retry during a running refresh only resets the page; the running request is left to
        // finish.
        if (!isRefreshing) {
            reloadCities();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views: with one header, tapping position 3 reads cityList
        // index 2.
        int index = position - listView.getHeaderViewsCount();
        City city = cityList.get(index);

        AppPrefs.setUserSetCity(getApplicationContext(), city);

        App application = (App) this.getApplication();
        // Set on every tap, whether or not the city is opened.
        App.cityChanged = true;
        cityAdapter.notifyDataSetChanged();

        if (city != null) {
            if (city.getPosition() == null) {
                ToastUtils.show("您设置的定位城市缺少坐标信息");
            }

            // Only a city whose status is the string opened becomes the selected and home list
            // city and triggers a broadcast.
            if ("opened".equals(city.getStatus())) {
                AppPrefs.setUserSelectedCity(getApplicationContext(), city);
                Intent intent = new Intent();
                // Must run before setHomeListCity below: while no home list city is stored the
                // action is ADD; once one is stored, every pick sends CHANGE.
                if (AppPrefs.getHomeListCity(this) == null) {
                    intent.setAction("HOME.CATEGORY.CITY.ADD");
                } else {
                    intent.setAction("HOME.CATEGORY.CITY.CHANGE");
                }
                AppPrefs.setHomeListCity(this, city);
                intent.putExtra("city", city);
                // Goes through LocalBroadcastManager, so only receivers inside this app see it;
                // the City travels as the city extra.
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }
}
