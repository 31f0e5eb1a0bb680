/*
 * Queues failed UGC submissions in the local database and uploads them later. saveRecord inserts
 * one row stamped with the time and the app version. When the device is connected, uploadPending
 * converts each row with toDbModel and sends it, then deletes the row only once the server reports
 * success.
 */
package app.sync;

import android.content.Context;
import android.util.Pair;

import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.pribenex.UgcSyncRecord;

import java.util.List;

import app.database.UgcSubmitFailureDao;
import app.db.UgcSubmitFailure;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import appinfo.AppVersionUtils;
import network.NetworkUtils;

public class UgcDbSync {

    public static void saveRecord(Context context, int type, int imageCount, int state) {
        // The arguments are stored crosswise: state goes into the code field and imageCount into
        // the state field, and toDbModel reads them back the same way.
        UgcSubmitFailure failure = new UgcSubmitFailure();
        failure.setResType(type);
        failure.setCode(state);
        failure.setState(imageCount);
        failure.setTime(System.currentTimeMillis());
        failure.setVersion(AppVersionUtils.getVersion(context));
        AppDatabase.getInstance(context).ugcSubmitFailureDao().insert(failure);
    }

    private static UgcSyncRecord toDbModel(UgcSubmitFailure submitFailure) {
        UgcSyncRecord record = new UgcSyncRecord();
        record.setVersion(submitFailure.getVersion());
        record.setResType(submitFailure.getResType());
        record.setTime(submitFailure.getTime());
        int status = submitFailure.getState();
        record.setState(status);
        // The code is sent only when the stored state, which is the imageCount given to
        // saveRecord, equals 3; otherwise setCode is not called.
        if (status == 3) {
            record.setCode(submitFailure.getCode());
        }
        return record;
    }

    public static void uploadPending(Context context) {
        // An offline call returns at once and leaves every row in place.
        if (!NetworkUtils.isConnected(context)) return;
        UgcSubmitFailureDao dao = AppDatabase.getInstance(context).ugcSubmitFailureDao();
        List<UgcSubmitFailure> all = dao.getAll();
        if (all == null || all.size() <= 0) return;

        for (UgcSubmitFailure submitFailure : all) {
            // Each row gets its own independent request, so calling again before the responses
            // arrive resubmits any rows not yet deleted.
            UgcApi2.getInstance()
                    .submitResult(UgcDbSync.toDbModel(submitFailure))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(success -> (Object) new Pair<>(submitFailure.getId(), success))
                    // the record is removed only once the server accepted it
                    .subscribe(o -> {
                        if (o instanceof Pair) {
                            Pair<Long, BaseBeanV2> pair = (Pair<Long, BaseBeanV2>) o;
                            // A non-success response, or an error that is only printed, leaves the
                            // row stored for the next call.
                            if (pair.second.isSuccess()) {
                                dao.deleteById(pair.first);
                            }
                        }
                    }, Throwable::printStackTrace);
        }
    }

}
