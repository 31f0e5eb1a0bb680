/*
 * Stores and uploads batches of log data. Each batch gets a per-call uuid. When endpoint logging
 * is enabled, the batch is appended as text to an hourly local file. It is also sent through
 * LogApi. The file write runs on AppExecutors under the instance lock. The upload subscribes on
 * io, delivers on the main thread, and stays in a shared CompositeDisposable until it ends.
 */
package analytics;

import com.blankj.utilcode.util.FileUtils;
import com.mb.library.app.App;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.utils.AppExecutors;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.nio.charset.Charset;

import netinterceptor.BaseDataSource;

import storage.FileStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import device.DeviceInfo;

import datetime.DateFormatUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ApiLogRecorder extends BaseDataSource {

    /**
     * Volatile, so a thread that reads a non-null value in getInstance also sees the fields the
     * constructor set.
     */
    private static volatile ApiLogRecorder instance;
    private final LogApi api;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private ApiLogRecorder() {
        api = getServiceFactory(true).create(LogApi.class);
    }

    /**
     * The unlocked check skips synchronization once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each building one.
     */
    public static ApiLogRecorder getInstance() {
        if (instance == null) {
            synchronized (ApiLogRecorder.class) {
                if (instance == null) {
                    instance = new ApiLogRecorder();
                }
            }
        }
        return instance;
    }


    private void saveLog(JSONObject jsonObject) {
        writeLogToFile(jsonObject);
    }

    /**
     * Synchronized on the recorder, so records written from several executor threads don't
     * interleave their separator and body bytes in one file.
     */
    private synchronized void writeLogToFile(JSONObject jsonObject) {

        if (AppPrefs.isEndpointLoggingEnabled(App.getAppContext())) {
            String dateString = DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");

            // One folder per day and one file per hour, so records from the same hour share a
            // file.
            String dir = FileStore.getRootPath() + File.separator + "LogImpression" + File.separator + dateString;
            String fileName = "logImp_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMddHH") + ".txt";
            String file = dir + File.separator + fileName;

            String s = jsonObject.toString();

            byte[] separator = "\n\n\n\n--------对应一次接口数据--------\n\n".getBytes(Charset.defaultCharset());
            byte[] bytes = s.getBytes(Charset.defaultCharset());

            boolean exist = FileUtils.createOrExistsFile(file);

            if (exist) {
                FileStore.appendBytes(file, separator);
                FileStore.appendBytes(file, bytes);
            } else {
                ToastUtils.showNothing("log日志文件创建失败");
            }


        }
    }

    private static void onUploadResult(BaseBeanV2 response) throws Throwable {
    }

    /**
     * @param data 要上传的数据
     */
    public void uploadLogs(JSONArray data) {
        // Integer division gives seconds, not milliseconds: at 5,999 ms the uuid is "i5" followed
        // by the device id.
        String uidString = "i" + System.currentTimeMillis() / 1000 + DeviceInfo.getDeviceId(App.getAppContext());

        JSONObject body = new JSONObject();
        try {
            body.put("data", data);
            body.put("uuid", uidString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppExecutors.execute(() -> saveLog(body));
        // The array cell lets the doFinally lambda reach the Disposable, which only exists once
        // subscribe returns.
        final Disposable[] holder = new Disposable[1];
        Disposable d = api.upload(toRequestBody(body.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (holder[0] != null) {
                        disposables.delete(holder[0]);
                    }
                })
                .subscribe(ApiLogRecorder::onUploadResult, Throwable::printStackTrace);
        holder[0] = d;
        disposables.add(d);
        // If the stream ended before subscribe returned, doFinally ran while holder[0] was still
        // null, so the finished subscription is removed here instead.
        if (d.isDisposed()) {
            disposables.delete(d);
        }
    }
}
