package com.draleren.expressnews.user.profile;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.user.api.UserApiService;

import com.renvatec.api.user.UserInfoV2Response;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import user.UserInfo;

/**
 * Holds the profile user of a profile screen. The user is fetched by id, or by name when no id is
 * known; a failed fetch is tried again, up to maxRetries times counted from retries. Every load
 * emits once, null when the user could not be had.
 */
public class UserProfileViewModel extends ViewModel {

    private final UserApiService repository;
    private final int retries;
    private final int maxRetries;
    private final MutableLiveData<UserInfo> userInfoLiveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public UserProfileViewModel(UserApiService repository, int retries, int maxRetries) {
        this.repository = repository;
        this.retries = retries;
        this.maxRetries = maxRetries;
    }

    public LiveData<UserInfo> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public void loadUser(Context context, String userId, String userName) {
        Observable<UserInfoV2Response> request = TextUtils.isEmpty(userId)
                ? repository.fetchUserByName(userName) : repository.fetchUserById(userId);
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .retry(Math.max(0, maxRetries - retries))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserLoaded, error -> userInfoLiveData.setValue(null)));
    }

    private void onUserLoaded(UserInfoV2Response response) {
        if (response.isSuccess() && response.getData() != null) {
            userInfoLiveData.setValue(response.getData().getUserInfo());
        } else {
            userInfoLiveData.setValue(null);
        }
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
