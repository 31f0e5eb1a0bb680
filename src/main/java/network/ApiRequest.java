package network;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import appinfo.AppVersionUtils;
import auth.AuthTokenHelper;
import config.ApiConfig;
import device.DeviceInfo;

/**
 * One call of the legacy JSON API. It is posted to url/command, where url is
 * ApiConfig.getLegacyUrl() ("https://host/dm") unless the caller names another root, and its body
 * (getSendData) is the envelope
 * <pre>
 * {"protocolType": "request", "protocol": "1.1.47", "command": "search/index",
 *  "header": {"udid", "clientId", "token", "editionId", "type": "android", "lang", ...},
 *  "requestData": {...}}
 * </pre>
 * The caller's header object (lat/lon) is merged into "header". The reply is the BaseBean
 * envelope: protocolType, protocol, command, result {code, tips}, serviceInfo and responseData.
 * With BodyType.FormData the envelope travels as the form field "data" beside the files.
 */
public class ApiRequest {

    public enum BodyType {
        Json, FormData
    }

    public static final String PROTOCOL = "1.1.47";

    private final Context context;
    private final String url;
    private final String command;
    private final JSONObject requestData;
    private final JSONObject header;
    private final Object tag;
    private BodyType bodyType = BodyType.Json;
    private final List<Object> files = new ArrayList<>();
    private int timeout = 30000;
    private boolean cacheEnabled;

    public ApiRequest(Context context, String url, String command, JSONObject requestData, JSONObject header, Object tag) {
        this.context = context;
        this.url = TextUtils.isEmpty(url) ? ApiConfig.getLegacyUrl() : url;
        this.command = command;
        this.requestData = requestData == null ? new JSONObject() : requestData;
        this.header = header;
        this.tag = tag;
    }

    public ApiRequest(Context context, String url, String command, JSONObject requestData, Object tag) {
        this(context, url, command, requestData, null, tag);
    }

    public ApiRequest(Context context, String command, JSONObject requestData, JSONObject header, Object tag) {
        this(context, null, command, requestData, header, tag);
    }

    public ApiRequest(Context context, String command, JSONObject requestData, Object tag) {
        this(context, null, command, requestData, null, tag);
    }

    public String getUrl() {
        String root = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        return root + "/" + command;
    }

    public String getCommand() {
        return command;
    }

    public Object getTag() {
        return tag;
    }

    public Context getContext() {
        return context;
    }

    public BodyType getBodyType() {
        return bodyType;
    }

    public void setBodyType(BodyType bodyType) {
        this.bodyType = bodyType;
    }

    /** Files to upload with a FormData body: paths (String), Files, or items whose toString is a path. */
    public void setFiles(List<?> files) {
        this.files.clear();
        if (files != null) {
            for (Object file : files) {
                if (file != null) {
                    this.files.add(file);
                }
            }
        }
    }

    public void setUploadImages(List<?> images) {
        setFiles(images);
    }

    public List<File> getFiles() {
        List<File> result = new ArrayList<>();
        for (Object file : files) {
            result.add(file instanceof File ? (File) file : new File(String.valueOf(file)));
        }
        return result;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public String getCacheKey() {
        return command.replace('/', '_') + "_" + Integer.toHexString(requestData.toString().hashCode());
    }

    private JSONObject buildHeader() throws JSONException {
        JSONObject h = new JSONObject();
        if (context != null) {
            h.put("udid", DeviceInfo.getUdid(context));
            h.put("clientId", AuthTokenHelper.getClientInfo(context));
            h.put("token", AuthTokenHelper.getToken(context));
            h.put("editionId", AppVersionUtils.getVersionName(context));
        }
        h.put("type", "android");
        h.put("lang", "cn");
        if (header != null) {
            Iterator<String> keys = header.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                h.put(key, header.opt(key));
            }
        }
        return h;
    }

    /** The envelope as JSON text. */
    public String getSendText() {
        JSONObject envelope = new JSONObject();
        try {
            envelope.put("protocolType", "request");
            envelope.put("protocol", PROTOCOL);
            envelope.put("command", command);
            envelope.put("header", buildHeader());
            envelope.put("requestData", requestData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return envelope.toString();
    }

    /** The envelope as UTF-8 bytes, the body of a Json request. */
    public byte[] getSendData() {
        return getSendText().getBytes(StandardCharsets.UTF_8);
    }
}
