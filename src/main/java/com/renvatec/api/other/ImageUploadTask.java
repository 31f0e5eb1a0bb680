/*
 * Uploads several images as separate single-image requests, with at most four in flight at once.
 * start launches the first batch. Each completion records the returned URL by image index and
 * launches the next pending image. Once every image has reported, the listener gets one
 * UploadResponse with URLs in input order, or a failure if none succeeded. remaining, nextIndex
 * and the shared SparseArrayCompat carry this state between callbacks.
 */
package com.renvatec.api.other;

import androidx.collection.SparseArrayCompat;

import com.renvatec.api.BaseBean;

import callback.EmptyCallback;
import callback.ResponseCallback;

import feed.ImageUploadRequest;
import feed.UploadResponse;

import java.util.ArrayList;

class ImageUploadTask {

    final MiscApi api;
    final ImageUploadRequest request;
    final ResponseCallback listener;
    final Object tag;
    private int remaining;
    private int total;
    /**
     * Index of the next image to upload; start sets it to the smaller of 4 and total.
     */
    private int nextIndex;

    ImageUploadTask(MiscApi api, ImageUploadRequest request, ResponseCallback listener, Object tag) {
        super();
        this.api = api;
        this.request = request;
        this.listener = listener;
        this.tag = tag;
        this.total = remaining = request.getImages().size();
    }

    /**
     * Slots for failed images stay null in the URL array. Example: with 3 images where index 1
     * fails, the result is [url0, null, url2], still reported as success; only a set where every
     * image failed reports failure.
     */
    final void finishIfDone(ResponseCallback listener, Object tag, SparseArrayCompat<String> imageUrls) {
        if (remaining <= 0) {
            if (imageUrls.isEmpty()) {
                listener.sendFailure(null, tag);
            } else {
                UploadResponse response = new UploadResponse();
                BaseBean.ResultInfo resultInfo = new BaseBean.ResultInfo();
                resultInfo.setCode(BaseBean.CODE_SUCCESS);
                UploadResponse.UploadData responseData = new UploadResponse.UploadData();
                String[] imgs = new String[total];
                for (int i = 0; i < total; i++) {
                    imgs[i] = imageUrls.get(i);
                }
                responseData.setImageurls(imgs);
                response.setResult(resultInfo);
                response.setResponseData(responseData);
                listener.onResult(response, tag);
            }
        }
    }

    /**
     * A result counts only if it is a successful UploadResponse with exactly one URL; otherwise
     * the slot is left empty, but the next upload still starts.
     */
    final void onItemDone(ResponseCallback listener, Object result, int key, SparseArrayCompat<String> imageUrls) {
        remaining--;
        if (remaining < 0) return;
        if (result instanceof UploadResponse) {
            UploadResponse response = (UploadResponse) result;
            UploadResponse.UploadData responseData = response.getResponseData();
            if (response.isSuccess() && responseData != null
                    && responseData.getImageurls() != null
                    && responseData.getImageurls().length == 1) {
                imageUrls.put(key, responseData.getImageurls()[0]);
            }
        }
        if (nextIndex < total) {
            uploadItem(listener, nextIndex++);
        }
    }

    private void uploadItem(ResponseCallback listener, int index) {
        ImageUploadRequest request = new ImageUploadRequest();
        ArrayList<String> images = new ArrayList<String>();
        // The single-image request carries the image both in its image list and as an image and
        // filename pair.
        images.add(this.request.getImages().get(index));
        request.setImages(images);
        request.addImage(this.request.getImages().get(index), this.request.getFilenames().get(index));
        // The image index is passed as the tag, which the callback casts back to Integer to key
        // the URL.
        api.uploadFile(request, listener, index);
    }

    public void start() {
        // Example: with 6 images, images 0 to 3 start here; the first two completions start 4 and
        // 5, and the sixth completion brings remaining to 0.
        nextIndex = 4;
        if (nextIndex > total) {
            nextIndex = total;
        }
        final SparseArrayCompat<String> imageUrls = new SparseArrayCompat<>(total);
        EmptyCallback callback = new EmptyCallback() {
            @Override
            public void onComplete(Object result, Object key) {
                onItemDone(this, result, (Integer) key, imageUrls);
                finishIfDone(listener, tag, imageUrls);
            }

            @Override
            public void onResult(Object result, Object key) {
                onItemDone(this, result, (Integer) key, imageUrls);
                finishIfDone(listener, tag, imageUrls);
            }
        };
        for (int i = 0; i < nextIndex; i++) {
            uploadItem(callback, i);
        }
    }
}
