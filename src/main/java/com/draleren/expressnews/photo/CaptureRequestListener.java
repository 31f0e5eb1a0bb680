/*
 * Counts one image load as done whether Glide reports success or failure, so a broken image cannot
 * stall a capture. Each callback lowers the owning capture's pendingCount and passes the new value
 * to onPendingChanged. Both return false, so Glide still sets the loaded or error drawable on the
 * target.
 */
package com.draleren.expressnews.photo;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class CaptureRequestListener implements RequestListener {
    final BaseCapture baseCapture;

    CaptureRequestListener(BaseCapture capture) {

        this.baseCapture = capture;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        baseCapture.pendingCount--;
        baseCapture.onPendingChanged(baseCapture.pendingCount);
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        baseCapture.pendingCount--;
        baseCapture.onPendingChanged(baseCapture.pendingCount);
        return false;
    }
}
