/*
 * Fetches location tags (GeoAddress) from UgcApi2 for nearby, keyword and category lookups, and
 * hands one combined list to an OnTagsLoadedListener on the main thread. Each public load creates
 * a LoadState and subscribes, on the io scheduler, to one request or to two merged requests. Each
 * successful, non-empty batch is stored in typeTwoTags or typeOtherTags according to the relation
 * type of its first element. The error or completion callback counts the state down, and at zero
 * mergeTagLists interleaves the two buckets into the delivered list. All subscriptions share one
 * CompositeDisposable, so cancel() disposes every pending load and their listeners are not called
 * afterwards.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;

import androidx.annotation.Nullable;

import com.mb.library.app.App;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.pribenex.GeoAddress;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PribeNexTagLoader {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Context context;

    public PribeNexTagLoader(Context context) {
        this.context = context;
    }

    /**
     * Deduplicates across the buckets. Each mergingList element that equals an element of list
     * replaces it in place, at the same index, and is removed from mergingList, so it appears only
     * once, in list's position. Both lists change in place, and a null or empty list on either
     * side changes nothing. Example: list [A,B,C] and mergingList [B2,D], where B2 equals B, give
     * list [A,B2,C] and mergingList [D].
     */
    private void mergeTags(List<GeoAddress> list, List<GeoAddress> mergingList) {
        //用mergingList中相同的元素替换list中的元素，并从mergingList移除
        if (list != null && list.size() > 0) {
            if (mergingList != null && mergingList.size() > 0) {
                Iterator<GeoAddress> iterator = mergingList.iterator();
                while (iterator.hasNext()) {
                    GeoAddress geoAddress = iterator.next();
                    for (int i = 0, size = list.size(); i < size; i++) {
                        if (list.get(i).equals(geoAddress)) {
                            // Removing and then adding at i replaces the element without changing
                            // list's order or size, so the cached size stays valid.
                            list.remove(i);
                            list.add(i, geoAddress);
                            // Removal must go through the iterator while mergingList is being
                            // iterated; removing through the list itself would make the next
                            // next() call throw.
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Per-request bookkeeping shared by one load's callbacks, which are observed on the main
     * thread. pendingCount is the number of terminal events still expected; each load starts it at
     * 1, one for each subscription. A bucket stays null if no matching batch arrived.
     */
    private static class LoadState {
        final int mode;
        final Object requestTag;
        int pendingCount;
        List<GeoAddress> typeOtherTags;//type1、3
        List<GeoAddress> typeTwoTags;//type2

        LoadState(int pendingCount, Object requestTag, int mode) {
            this.pendingCount = pendingCount;
            this.requestTag = requestTag;
            this.mode = mode;
        }
    }

    private List<GeoAddress> getCombinedTags(LoadState state){
        return mergeTagLists(state.typeOtherTags, state.typeTwoTags);
    }

    public interface OnTagsLoadedListener {
        void onTagsLoaded(@Nullable List<GeoAddress> result, Object requestTag);
    }

    public void cancel() {
        disposables.clear();
    }

    /**
     * RxJava sends either onError or onComplete to a subscriber, never both, so with a count of 1
     * the listener fires once per load, even after a failure. After an error it gets whatever
     * batches were stored before it, possibly an empty list, but never null.
     */
    private void deliverWhenReady(LoadState state, OnTagsLoadedListener listener) {
        state.pendingCount--;
        if (state.pendingCount < 1) {
            listener.onTagsLoaded(getCombinedTags(state), state.requestTag);
        }
    }

    public void loadNearbyTags(Coordinates coordinates, Object requestTag, OnTagsLoadedListener listener) {
        LoadState state = new LoadState(1, requestTag, 0);
        // merge passes on both responses in whatever order they arrive. Bucketing by type makes
        // that order irrelevant unless both responses have the same type; then the later one
        // overwrites the earlier. An error in either source ends the merged stream, and a response
        // not yet received is lost.
        Disposable disposable = Observable.merge(
                UgcApi2.getInstance().getNearbyAddresses(1, 0, coordinates),
                UgcApi2.getInstance().getNearbyFacebookGeo(1, 30, coordinates, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> storeNearbyTags(state, result), error -> onNearbyError(state, listener, error), () -> onNearbyComplete(state, listener));
        disposables.add(disposable);
    }

    /**
     * The bucket is chosen from the first element only and the whole list is stored: first item of
     * type 2 goes to typeTwoTags, any other type to typeOtherTags. Unsuccessful, null or empty
     * results leave earlier data intact.
     */
    private static void storeNearbyTags(LoadState state, BaseBeanV2<ArrayList<GeoAddress>> result) throws Throwable {
        if (result.isSuccess()) {
            List<GeoAddress> data = result.getData();
            if (data != null && !data.isEmpty()) {
                int type = data.get(0).getRelationType();
                if (type == 2) {
                    state.typeTwoTags = data;
                } else {
                    state.typeOtherTags = data;
                }
            }
        }
    }

    private void onNearbyError(LoadState state, OnTagsLoadedListener listener, Throwable error) throws Throwable {
        deliverWhenReady(state, listener);
    }

    private void onNearbyComplete(LoadState state, OnTagsLoadedListener listener) throws Throwable {
        deliverWhenReady(state, listener);
    }

    /**
     * Passes null coordinates, so loadKeywordTagsNear falls back to the coordinates saved in
     * AppPrefs.
     */
    public void loadKeywordTags(String keyword, boolean useCurrentLocation, Object requestTag, OnTagsLoadedListener listener) {
        loadKeywordTagsNear(keyword, null, requestTag, listener);
    }

    public void loadKeywordTagsNear(String keyword, Coordinates coordinates, Object requestTag, OnTagsLoadedListener listener) {
        LoadState state = new LoadState(1, requestTag, 1);
        if (coordinates == null) {
            coordinates = AppPrefs.getCurrentCoordinates(App.getInstance().getApplicationContext());
        }
        Disposable disposable = Observable.merge(
                UgcApi2.getInstance().searchAddresses(1, 0, keyword, false),
                UgcApi2.getInstance().getNearbyFacebookGeo(1, 30, coordinates, keyword))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> storeSearchTags(state, result), error -> onSearchError(state, listener, error), () -> onSearchComplete(state, listener));
        disposables.add(disposable);
    }

    private static void storeSearchTags(LoadState state, BaseBeanV2<ArrayList<GeoAddress>> result) throws Throwable {
        if (result.isSuccess()) {
            List<GeoAddress> data = result.getData();
            if (data != null && !data.isEmpty()) {
                int type = data.get(0).getRelationType();
                if (type == 2) {
                    state.typeTwoTags = data;
                } else {
                    state.typeOtherTags = data;
                }
            }
        }
    }

    private void onSearchError(LoadState state, OnTagsLoadedListener listener, Throwable error) throws Throwable {
        deliverWhenReady(state, listener);
    }

    private void onSearchComplete(LoadState state, OnTagsLoadedListener listener) throws Throwable {
        deliverWhenReady(state, listener);
    }

    public void loadCategoryTags(String keyword, Object requestTag, OnTagsLoadedListener listener) {
        LoadState state = new LoadState(1, requestTag, 1);
        Disposable disposable = UgcApi2.getInstance().searchFacebookGeo(1, 30, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> storeCategoryTags(state, result), error -> onCategoryError(state, listener, error), () -> onCategoryComplete(state, listener));
        disposables.add(disposable);
    }

    private static void storeCategoryTags(LoadState state, BaseBeanV2<ArrayList<GeoAddress>> result) throws Throwable {
        if (result.isSuccess()) {
            List<GeoAddress> data = result.getData();
            if (data != null && !data.isEmpty()) {
                int type = data.get(0).getRelationType();
                if (type == 2) {
                    state.typeTwoTags = data;
                } else {
                    state.typeOtherTags = data;
                }
            }
        }
    }

    private void onCategoryError(LoadState state, OnTagsLoadedListener listener, Throwable error) throws Throwable {
        deliverWhenReady(state, listener);
    }

    private void onCategoryComplete(LoadState state, OnTagsLoadedListener listener) throws Throwable {
        deliverWhenReady(state, listener);
    }


    /**
     * Starts a separate load with its own LoadState; an earlier load that is still running is not
     * replaced and can deliver as well.
     */
    public void refreshNearbyTags(Coordinates coordinates, Object requestTag, OnTagsLoadedListener listener) {
        loadNearbyTags(coordinates, requestTag, listener);
    }

    /**
     * Returns a new list, but mergeTags first changes both inputs. If both buckets are still
     * non-empty, the first two type-2 tags go in front, the next up to four are inserted at min(7,
     * size), and any type-2 tags after the sixth are dropped. Example: 10 other and 8 type-2 tags
     * give t0,t1,o0..o4,t2..t5,o5..o9 (16 items; t6 and t7 dropped). Otherwise the single
     * non-empty bucket, or nothing, is returned.
     */
    private List<GeoAddress> mergeTagLists(List<GeoAddress> typeOtherTags,List<GeoAddress> typeTwoTags){
        List<GeoAddress> result = new ArrayList<>();
        //先合并两个list中相同的元素
        mergeTags(typeOtherTags,typeTwoTags);
        //根据范围处理typeTwoTags
        if (typeOtherTags != null && !typeOtherTags.isEmpty() && typeTwoTags != null && !typeTwoTags.isEmpty()) {
            result.addAll(typeOtherTags);
            //添加前2个
            int size = typeTwoTags.size();
            for (int i = 0; i < size && i < 2; i++) {
                // Inserting at i = 0 and then 1 pushes the other tags right and keeps t0 before
                // t1.
                result.add(i, typeTwoTags.get(i));
            }
            if (size > 2) {
                // With fewer than 7 items the block is appended. Example: 3 other tags plus 2 in
                // front give size 5, so index is 5.
                int index = Math.min(7,result.size()); //偏移index后插入数据
                for (int i = 2, cnt = 0; i < size && cnt < 4; i++, cnt++) {
                    result.add(index++, typeTwoTags.get(i));
                }
            }
        } else {
            //拼接两个list
            if (typeOtherTags != null && !typeOtherTags.isEmpty()) {
                result.addAll(typeOtherTags);
            }
            if (typeTwoTags != null && !typeTwoTags.isEmpty()) {
                result.addAll(typeTwoTags);
            }
        }
        return result;
    }
}
