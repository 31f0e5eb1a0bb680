package com.draleren.expressnews.home;

import com.renvatec.api.BaseBeanV2;

import app.deal.api.DealRepository;
import app.feed.HomeFeed;
import io.reactivex.rxjava3.core.Observable;

import uk.co.com.belvonor.android.R;

/**
 * The deals picked for the user ("recommend/deal-list"): the personal page of the deal feed, one
 * page only.
 */
public class PersonalBetaActivity extends DealListAct {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.personal_beta_title);
    }

    @Override
    protected Observable<BaseBeanV2<HomeFeed>> requestPage(DealRepository repository, int page) {
        return page > 1 ? Observable.empty() : repository.getPersonalPageDeals();
    }
}
