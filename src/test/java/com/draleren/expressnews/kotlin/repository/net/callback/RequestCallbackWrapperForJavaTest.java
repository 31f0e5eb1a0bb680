/*
 * Feeds NetResult states straight into RequestCallbackWrapperForJava.onChanged. A recording
 * LoadingView and RequestCallback write into one shared events list, so each test can assert on
 * the order in which the wrapper calls the two.
 */
package com.draleren.expressnews.kotlin.repository.net.callback;

import static org.junit.Assert.assertEquals;

import com.draleren.expressnews.kotlin.repository.net.NetResult;
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callback.RequestCallback;
import loading.LoadingView;
import paging.PagedResult2;

/** A list request's states, as every list screen hands them to its callback and loading view. */
@RunWith(RobolectricTestRunner.class)
public class RequestCallbackWrapperForJavaTest {

    /**
     * JUnit 4 makes a new test-class instance for each test, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Records only the calls that the tests check on the loading view.
     */
    private final LoadingView loadingView = new LoadingView() {
        @Override
        public void hideLoading() {
            events.add("hide");
        }

        @Override
        public void setLoadMore(boolean hasMore) {
            events.add("loadMore=" + hasMore);
        }

        @Override
        public void showError(int code, String message) {
            events.add("error " + code + " " + message);
        }
    };

    /**
     * onFailure returns true every time; the failure test shows that showError is still called
     * afterwards.
     */
    private final RequestCallback<Object> callback = new RequestCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
            events.add("success");
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }

        @Override
        public boolean onFailure(int code, String message) {
            events.add("failure " + code);
            return true;
        }
    };

    @Test
    public void aPageWithMoreToComeKeepsLoadMoreOn() {
        // All three tests pass null as the wrapper's second argument.
        RequestCallbackWrapperForJava<Object> wrapper = new RequestCallbackWrapperForJava<>(loadingView, null, callback);
        PagedResult2<String> page = new PagedResult2<>(Arrays.asList("a", "b"), 1, 2, 10, true);

        wrapper.onChanged(new NetResult.Success<>(page));

        // On success the loading view is hidden first, then the callback's success and complete
        // run, and the load-more state is set last.
        assertEquals(Arrays.asList("hide", "success", "complete", "loadMore=true"), events);
    }

    @Test
    public void dataThatIsNoPageTurnsLoadMoreOff() {
        RequestCallbackWrapperForJava<Object> wrapper = new RequestCallbackWrapperForJava<>(loadingView, null, callback);

        // The data here is a plain String, not a PagedResult2.
        wrapper.onChanged(new NetResult.Success<>("done"));

        // Only the last event is checked: with data that is not a page, load more is turned off.
        assertEquals("loadMore=false", events.get(events.size() - 1));
    }

    @Test
    public void aFailureReachesTheCallbackThenTheLoadingView() {
        RequestCallbackWrapperForJava<Object> wrapper = new RequestCallbackWrapperForJava<>(loadingView, null, callback);

        wrapper.onChanged(new NetResult.Failure(new ApiException(503, "busy")));

        // On failure, the callback hears it before the loading view shows the error, and
        // hideLoading is never called.
        assertEquals(Arrays.asList("failure 503", "complete", "error 503 busy"), events);
    }
}
