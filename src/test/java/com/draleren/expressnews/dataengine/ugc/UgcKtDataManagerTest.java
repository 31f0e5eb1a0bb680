/*
 * Loads a discover group's hot tags through UgcKtDataManager. The resulting LiveData is collected
 * until it stops showing Loading, and the Success payload is compared with the "stores" collection
 * of the ApiServer store.
 */
package com.draleren.expressnews.dataengine.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.draleren.expressnews.kotlin.repository.net.NetResult;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import tag.Tag;
import tag.TagListResponse;

/**
 * The hot tags of a discover group (pribenex/hottags): the group's tags come from the
 * API server's stand-in, each with the link it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class UgcKtDataManagerTest {

    /**
     * Records every emission with observeForever and polls until the newest one is no longer
     * Loading, then returns that newest state. The observer is never removed.
     */
    private static <T> NetResult<T> last(LiveData<NetResult<T>> data) throws InterruptedException {
        List<NetResult<T>> states = new ArrayList<>();
        data.observeForever(states::add);
        Ui.waitFor(() -> !(states.isEmpty() || states.get(states.size() - 1) instanceof NetResult.Loading));
        return states.get(states.size() - 1);
    }

    @Test
    public void storeGroupListsEachStoreWithItsDealsLink() throws Exception {
        // Asks for group 2 with a null first argument.
        NetResult<TagListResponse> result = last(new UgcKtDataManager().getGroupTags(null, 2));

        assertTrue(result instanceof NetResult.Success);
        TagListResponse group = ((NetResult.Success<TagListResponse>) result).getData();
        // The tag count has to equal the number of rows in "stores", so this group is built from
        // that collection.
        assertEquals(ApiServer.store().all("stores").size(), group.getTags().size());
        Tag first = group.getTags().get(0);
        assertEquals("北风商城", first.getKeyword());
        // The link carries the store id, so the first tag's scheme ends in id=1.
        assertEquals("belvonor://deals/store?id=1", first.getScheme().scheme);
    }
}
