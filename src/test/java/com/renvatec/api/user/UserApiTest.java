/*
 * Calls UserApi.login with a callback and checks the server's sign-in rules. A wrong password must
 * give an unsuccessful response. A third-party login type must sign in on its own only after an
 * e-mail sign-in has bound it. reply turns the callback into a returned value by keeping whichever
 * of onComplete or onFailure arrives.
 */
package com.renvatec.api.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import account.LoginType;
import callback.ResponseCallback;

/**
 * The rules of signing in that the API server's stand-in keeps: a wrong password is refused, and a
 * third-party account signs in by itself only once an e-mail sign-in has bound it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    /**
     * An AtomicReference carries the value from the callback, which may run on another thread, to
     * the test thread with its write visible.
     */
    private static Object reply(Consumer<ResponseCallback> request) throws InterruptedException {
        AtomicReference<Object> out = new AtomicReference<>();
        request.accept(new ResponseCallback() {
            @Override
            public void onComplete(Object result, Object tag) {
                out.set(result);
            }

            @Override
            public void onFailure(Object error, Object tag) {
                out.set(error);
            }
        });
        // The end condition is a non-null value, so a null result or error never counts as a
        // reply.
        Ui.waitFor(() -> out.get() != null);
        return out.get();
    }

    private static UserApi.LoginParams byEmail(String email, String password) {
        UserApi.LoginParams params = new UserApi.LoginParams();
        params.setEmail(email);
        params.setPassword(password);
        return params;
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        UserApi api = new UserApi(RuntimeEnvironment.getApplication());
        // The cast expects even a refused sign-in to arrive through onComplete as a LoginResponse;
        // an error object from onFailure would fail the cast.
        LoginResponse wrong = (LoginResponse) reply(cb -> api.login(byEmail("lin@example.com", "nope"), cb, null));
        assertFalse(wrong.isSuccess());
    }

    @Test
    public void anUnboundAccountIsBoundBySigningInOnce() throws Exception {
        UserApi api = new UserApi(RuntimeEnvironment.getApplication());
        LoginType wechat = new LoginType();
        wechat.setType("wechat");
        wechat.setOpenId("wx-openid-7");
        UserApi.LoginParams alone = new UserApi.LoginParams();
        alone.setBindInfo(wechat);
        // With only the binding info and no e-mail, this first attempt must come back with result
        // code 1007 rather than success.
        assertEquals(1007, ((LoginResponse) reply(cb -> api.login(alone, cb, null))).getResultCode());

        UserApi.LoginParams bind = byEmail("mia@example.com", "mia123456");
        bind.setBindInfo(wechat);
        // BIND_LOGIN marks this e-mail sign-in as the one that ties the openid in the binding info
        // to that account.
        bind.setLoginType(UserApi.LoginParams.BIND_LOGIN);
        assertTrue(((LoginResponse) reply(cb -> api.login(bind, cb, null))).isSuccess());

        // The same, unchanged params that failed before now succeed and return the bound account's
        // user, so the binding lasted on the server between calls.
        LoginResponse again = (LoginResponse) reply(cb -> api.login(alone, cb, null));
        assertTrue(again.isSuccess());
        assertEquals("Mia", again.getResponseData().getUserInfo().name);
    }
}
