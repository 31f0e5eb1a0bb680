/*
 * Calls each search ViewModel's loader and unwraps the final NetResult with a shared helper that
 * requires Success. The checks then cover the size, order and row types of the hot words, the
 * click ranks, the user search results and the post search results.
 */
package com.draleren.expressnews.kotlin.business.search.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.draleren.expressnews.kotlin.repository.net.NetResult;
import com.draleren.expressnews.testutil.Ui;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.api.search.BeanSearch;
import com.renvatec.model.guide.GuidePost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import user.UserInfo;

/**
 * The search screens' data as they load it, from the API server's stand-in: the start
 * page's hot words and click ranks and the user search.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchViewModelsTest {

    /**
     * Collects every emission, waits until the newest is not Loading, and then asserts that it is
     * Success. On Failure, the error message becomes the assertion message.
     */
    private static <T> T data(LiveData<NetResult<T>> live) throws InterruptedException {
        List<NetResult<T>> states = new ArrayList<>();
        live.observeForever(states::add);
        Ui.waitFor(() -> !(states.isEmpty() || states.get(states.size() - 1) instanceof NetResult.Loading));
        NetResult<T> last = states.get(states.size() - 1);
        assertTrue(last instanceof NetResult.Failure ? ((NetResult.Failure) last).getError().getMessage() : "",
                last instanceof NetResult.Success);
        return ((NetResult.Success<T>) last).getData();
    }

    @Test
    public void startPageShowsHotWordsHottestFirstAndRanksEndWithMore() throws Exception {
        // Asking for 3 hot words must give exactly 3, with "降噪耳机" first.
        BeanSearch.RecommendKeyResponse.RecommendKeyData hot = data(new OldSearchViewModel().getHotByIndex(3));
        assertEquals(3, hot.getRecommendKey().size());
        assertEquals("降噪耳机", hot.getRecommendKey().get(0).name);

        List<Pair<Integer, Object>> ranks = data(new SearchViewModel().getDealRandList());
        assertTrue(ranks.size() > 1);
        // The pairs carry row types: the first row must be type 10108 and the last type 10111.
        assertEquals(10108, (int) ranks.get(0).getFirst());
        assertEquals(10111, (int) ranks.get(ranks.size() - 1).getFirst());
    }

    @Test
    public void userSearchListsTheMatchingUsersAsResultRows() throws Exception {
        // Each result row pairs a row type with its data; a match for "Mia" is one row of type
        // 10112 holding a UserInfo.
        List<Pair<Integer, Object>> rows = data(new SearchOnlyUserViewModel().getSearchOnlyUserList("Mia"));
        assertEquals(1, rows.size());
        assertEquals(10112, (int) rows.get(0).getFirst());
        assertEquals("Mia", ((UserInfo) rows.get(0).getSecond()).getName());

        // A keyword that matches nobody still ends in Success, with an empty list, not in Failure.
        assertEquals(Collections.emptyList(), data(new SearchOnlyUserViewModel().getSearchOnlyUserList("nobody")));
    }

    @Test
    public void ugcSearchWithoutHotWordsListsTheMatchingPosts() throws Exception {
        // The first post returned for "降噪" must be the one titled "通勤降噪实测".
        BaseBeanV2<List<GuidePost>> page = data(new SearchUgcViewModel().searchUgcList("post", "降噪", "", null, 1));
        assertEquals("通勤降噪实测", page.getData().get(0).getTitle());
    }
}
