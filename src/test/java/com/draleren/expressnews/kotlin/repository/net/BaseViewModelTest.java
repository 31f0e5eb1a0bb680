/*
 * Runs blocks through BaseViewModel.load and records every NetResult it emits. The tests check
 * three outcomes: Loading then Success, a thrown ApiException whose code and message reach the
 * Failure, and a timed-out block reported with code -999.
 */
package com.draleren.expressnews.kotlin.repository.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draleren.expressnews.kotlin.repository.net.exception.ApiException;
import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.DelayKt;

/** How every data manager's request reaches its screen: loading first, then the data or the failure. */
@RunWith(RobolectricTestRunner.class)
public class BaseViewModelTest {

    /**
     * The block is a suspend lambda as seen from Java, which takes a Continuation. States are
     * recorded until one that is not Loading arrives.
     */
    private static List<NetResult<Object>> statesOf(long timeOut, Function1<Continuation<? super Object>, Object> block)
            throws InterruptedException {
        List<NetResult<Object>> states = new ArrayList<>();
        new BaseViewModel().load(timeOut, block).observeForever(states::add);
        Ui.waitFor(() -> !states.isEmpty() && !(states.get(states.size() - 1) instanceof NetResult.Loading));
        return states;
    }

    /**
     * The unchecked cast to E lets any Throwable be thrown from the lambdas without a throws
     * clause. The Object return type lets raise() be used as a lambda's value.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> Object raise(Throwable e) throws E {
        throw (E) e;
    }

    @Test
    public void aRequestShowsLoadingThenItsData() throws Exception {
        // The block returns its value without suspending, so the second recorded state holds it.
        List<NetResult<Object>> states = statesOf(30000L, c -> "page 1");

        assertTrue(states.get(0) instanceof NetResult.Loading);
        assertEquals("page 1", ((NetResult.Success<Object>) states.get(1)).getData());
    }

    @Test
    public void aFailedRequestKeepsTheServersCodeAndASlowOneCountsAsNoConnection() throws Exception {
        // The ApiException thrown inside the block must reach the Failure with its code 1001 and
        // its message unchanged.
        List<NetResult<Object>> refused = statesOf(30000L, c -> raise(new ApiException(1001, "no such report")));
        ApiException error = ((NetResult.Failure) refused.get(refused.size() - 1)).getError();
        assertEquals(1001, error.getCode());
        assertEquals("no such report", error.getMessage());

        // A 1000 ms delay under a 50 timeout does not finish in time, so load must report it as a
        // Failure with code -999.
        List<NetResult<Object>> slow = statesOf(50L, c -> DelayKt.delay(1000L, c));
        assertEquals(-999, ((NetResult.Failure) slow.get(slow.size() - 1)).getError().getCode());
    }
}
