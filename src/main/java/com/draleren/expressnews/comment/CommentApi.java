/*
 * Both loads wrap their callback with guard, which records the generation number current when the
 * request starts. cancel sets the flag and raises the generation. A later load clears the flag,
 * but answers from before the cancel still fail the generation check.
 */
package com.draleren.expressnews.comment;

import com.draleren.expressnews.dataengine.comment.model.CommentReportErrorResponse;
import com.draleren.expressnews.dataengine.comment.model.QuickCommentResponse;
import com.renvatec.api.BaseApi;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

import callback.ResponseCallback;
import network.ApiRequest;

/**
 * The comment input's own requests: the quick comments and the problem kinds offered under a
 * deal's comment input. After cancel, answers still on their way are dropped.
 */
public class CommentApi extends BaseApi {

    private volatile boolean cancelled;

    private final AtomicInteger generation = new AtomicInteger();

    public CommentApi() {
        super(null);
    }

    public void loadQuickComments(Object tag, ResponseCallback callback) {
        // Clearing the flag lets this new request deliver. The generation check alone keeps
        // requests from before the cancel silent.
        cancelled = false;
        execute(guard(callback), new ApiRequest(context, "comment/quickcomments", new JSONObject(), tag), QuickCommentResponse.class);
    }

    public void loadReportErrors(Object tag, ResponseCallback callback) {
        cancelled = false;
        execute(guard(callback), new ApiRequest(context, "comment/reporterrors", new JSONObject(), tag), CommentReportErrorResponse.class);
    }

    public void cancel() {
        cancelled = true;
        generation.incrementAndGet();
    }

    private ResponseCallback guard(ResponseCallback callback) {
        // For example, a load at generation 0 followed by cancel raises the generation to 1. A new
        // load then records 1. The old answer compares 0 with 1 and is dropped, and the new one
        // passes.
        final int gen = generation.get();
        return new ResponseCallback() {
            @Override
            public void sendResult(Object result, Object tag) {
                if (!cancelled && gen == generation.get()) {
                    callback.sendResult(result, tag);
                }
            }

            @Override
            public void sendFailure(Object error, Object tag) {
                if (!cancelled && gen == generation.get()) {
                    callback.sendFailure(error, tag);
                }
            }
        };
    }
}
