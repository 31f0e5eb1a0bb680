/*
 * Builds requests for miscellaneous endpoints and sends them through BaseApi.execute, naming the
 * bean class each response parses into. Most methods put a few fields in a JSONObject body. The
 * upload path instead serializes an ImageUploadRequest, merges extras and sends the files as form
 * data. uploadImagesInParallel hands the list to ImageUploadTask, which calls uploadFile once per
 * image.
 */
package com.renvatec.api.other;

import network.ApiRequest;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvatec.api.BaseApi;
import com.renvatec.api.BaseBean;

import callback.ResponseCallback;
import config.ApiConfig;

import feed.CommandInfo;
import feed.ImageUploadRequest;
import feed.UploadResponse;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一些其他查询的接口
 */
public class MiscApi extends BaseApi {

    public MiscApi(Context context) {
        super(context);
    }

    /**
     * 点击启动图个后向后台发起一次请求
     */
    public void clickSplashScreen(String splashScreenId, ResponseCallback responseCallback, Object tag) {
        JSONObject content = new JSONObject();
        // If put throws, the request still goes out with an empty body.
        try {
            content.put("id", splashScreenId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "deal/topics/clicksplashscreen", content, tag);
        this.execute(responseCallback, request, ResultBean.class);
    }

    /**
     * 获取启动图列表
     */
    public void getSplashScreens(int timeout, ResponseCallback responseCallback, Object tag) {
        // The body is empty; the caller's timeout applies to this request only.
        JSONObject content = new JSONObject();
        ApiRequest request = new ApiRequest(context, "deal/topics/getSplashScreensnew", content, tag);
        request.setTimeout(timeout);
        this.execute(responseCallback, request, SplashScreenBean.class);
    }

    /**
     * Null entries are skipped and a null list sends an empty body; a failure while building the
     * array leaves commandInfoList out.
     */
    public void uploadPerformanceLogs(ArrayList<CommandInfo> commandInfos, ResponseCallback listener, Object tag) {
        JSONObject content = new JSONObject();
        if (commandInfos != null) {
            try {
                JSONArray array = new JSONArray();
                for (CommandInfo commandInfo : commandInfos) {
                    if (commandInfo != null) {
                        array.put(commandInfo.toJSONObject());
                    }
                }
                content.put("commandInfoList", array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        execute(listener,
                new ApiRequest(context,
                        "appPackupLogger/performancepackupbatch", content, tag), BaseBean.class);
    }

    /**
     * 在单张图像上传中添加额外属性
     */
    public void uploadFileWithExtras(ImageUploadRequest request, Bundle extras, ResponseCallback callback, Object tag) {
        JSONObject content = new JSONObject();
        try {
            // The request is round-tripped through a fastjson string into an org.json object; if
            // that fails, the body stays empty.
            content = new JSONObject(JSON.toJSONString(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extras != null) {
            try {
                Set<String> keySet = extras.keySet();
                for (String p : keySet) {
                    if (TextUtils.isEmpty(p)) continue;
                    try {
                        // Extras are put after the request's own fields, so an extra with the same
                        // key replaces that field; a key that fails to put is skipped.
                        content.put(p, extras.get(p));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Files come from the request's filenames and are sent as form data with a 120000 timeout.
        ApiRequest apiRequest = new ApiRequest(context, ApiConfig.getUrl("/upload"), "upload", content, tag);
        apiRequest.setFiles(request.getFilenames());
        apiRequest.setBodyType(ApiRequest.BodyType.FormData);
        apiRequest.setTimeout(120000);
        this.execute(callback, apiRequest, UploadResponse.class);
    }

    /**
     * Same as uploadFileWithExtras with no extras; ImageUploadTask calls this with the image index
     * as the tag.
     */
    public void uploadFile(ImageUploadRequest request, ResponseCallback callback, Object tag) {
        uploadFileWithExtras(request, null, callback, tag);
    }

    /**
     * 并行上传
     */
    public void uploadImagesInParallel(ImageUploadRequest request, ResponseCallback callback, Object tag) {
        new ImageUploadTask(this, request, callback, tag).start();
    }
}
