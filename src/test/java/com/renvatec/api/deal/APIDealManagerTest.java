/*
 * Calls APIDealManager.disLike for deal 107 with one label and checks both the reply the app
 * receives and what the server recorded. last observes the LiveData the call returns until a state
 * other than Loading arrives. The test then scans every device record for its dislikes list.
 */
package com.renvatec.api.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draleren.expressnews.kotlin.repository.net.NetResult;
import com.draleren.expressnews.testutil.Ui;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/**
 * "not interested" on a deal of the feed: the app's request reaches the API server's
 * stand-in, which keeps the deal and the chosen label out of that device's later feeds.
 */
@RunWith(RobolectricTestRunner.class)
public class APIDealManagerTest {

    /**
     * observeForever needs no lifecycle owner, so every state the LiveData emits, including the
     * one it already holds, is appended to states in order.
     */
    private static <T> NetResult<T> last(androidx.lifecycle.LiveData<NetResult<T>> data) throws InterruptedException {
        List<NetResult<T>> states = new ArrayList<>();
        data.observeForever(states::add);
        // The condition fails while nothing has arrived or while the newest state is still
        // Loading. So the value returned is the first settled state, a Success or a Failure.
        Ui.waitFor(() -> !(states.isEmpty() || states.get(states.size() - 1) instanceof NetResult.Loading));
        return states.get(states.size() - 1);
    }

    @Test
    public void notInterestedIsKeptForTheDealAndItsLabel() throws Exception {
        NetResult<Object> result = last(new APIDealManager().disLike("deal", "107",
                new ArrayList<>(Collections.singletonList("音箱"))));

        // On a Failure, the error's message becomes the assertion message, so a failed request
        // reports why rather than a bare false.
        assertTrue(result instanceof NetResult.Failure ? ((NetResult.Failure) result).getError().getMessage() : "",
                result instanceof NetResult.Success);
        assertEquals("107", ((Map<?, ?>) ((NetResult.Success<Object>) result).getData()).get("id"));
        JsonObject kept = null;
        // Walks every device and every dislike entry, keeping the last one seen. With one dislike
        // recorded, that is the entry for deal 107. If there is none, kept stays null and the next
        // line throws.
        for (JsonObject device : ApiServer.store().all("devices")) {
            if (!device.has("dislikes")) continue;
            for (JsonElement no : device.getAsJsonArray("dislikes")) kept = no.getAsJsonObject();
        }
        assertEquals("107", kept.get("id").getAsString());
        assertEquals("音箱", kept.getAsJsonArray("tags").get(0).getAsString());
    }
}
