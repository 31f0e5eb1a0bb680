package com.draleren.expressnews.home;

import com.renvatec.api.BaseBeanV2;

import app.deal.api.DealRepository;
import app.feed.HomeFeed;
import io.reactivex.rxjava3.core.Observable;

/**
 * The deals of one store: the store id comes as the "storeid" extra and the title as "title"
 * (without one, the store name the server sends).
 */
public class StoreDealList extends DealListAct {

    @Override
    protected Observable<BaseBeanV2<HomeFeed>> requestPage(DealRepository repository, int page) {
        return repository.getStoreDeals(getIntent().getStringExtra("storeid"), false, 0L, page);
    }

    @Override
    protected String titleOf(HomeFeed feed) {
        return feed.getStore() == null ? null : feed.getStore().getName();
    }
}
