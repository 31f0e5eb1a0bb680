package report;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import app.complaint.ComplaintReporter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

/**
 * The report dialog: the user says what is wrong with a resource (resType and resId, content
 * naming it) and the complaint is sent. The callback hears whether it was taken.
 */
public class LicenseAdapter {

    public interface Callback {
        void onFailure();

        void onSuccess();
    }

    private final Context context;
    private final int resType;
    private final String resId;
    private final String content;
    private final Callback callback;

    public LicenseAdapter(Context context, int resType, String resId, String content, Callback callback) {
        this.context = context;
        this.resType = resType;
        this.resId = resId;
        this.content = content;
        this.callback = callback;
    }

    public void open() {
        if (context == null) {
            return;
        }
        EditText input = new EditText(context);
        input.setHint(R.string.report_dialog_reason_hint);
        new AlertDialog.Builder(context)
                .setTitle(R.string.report_dialog_title)
                .setView(input)
                .setNegativeButton(R.string.report_dialog_cancel, null)
                .setPositiveButton(R.string.report_dialog_submit, (dialog, which) -> submit(input.getText().toString().trim()))
                .show();
    }

    /** No list of reasons is in this build, so the reason code is 0 and the text says why. */
    private void submit(String description) {
        ComplaintReporter.getInstance()
                .submitComplaint(context, resType, resId, 0, content == null ? "" : content, description)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (callback == null) {
                        return;
                    }
                    if (bean.success()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }
}
