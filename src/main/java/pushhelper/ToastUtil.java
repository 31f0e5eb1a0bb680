/*
 * One shared instance turns each push callback into an operation label and hands it, with the
 * result message, to the shared toast helper. Success shows a done text; any other result shows
 * the label with the error code.
 */
package pushhelper;

import android.content.Context;

import com.draleren.expressnews.utils.ToastUtils;

import cn.jpush.android.api.JPushMessage;

/**
 * Tells the outcome of the push service's mobile-number, tag and alias operations in a toast.
 * An error code of 0 is success.
 */
public class ToastUtil {

    private static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    private ToastUtil() {
    }

    public void handleMobileNumberResult(Context context, JPushMessage message) {
        show("手机号", message);
    }

    public void handleTagResult(Context context, JPushMessage message) {
        show("标签", message);
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        show("别名", message);
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        show("标签查询", message);
    }

    /**
     * A null message shows no toast. Any nonzero code, negative ones included, counts as a failure
     * and is shown in the text.
     */
    private void show(String operation, JPushMessage message) {
        if (message == null) {
            return;
        }
        if (message.getErrorCode() == 0) {
            ToastUtils.show(operation + "操作成功");
        } else {
            ToastUtils.show(operation + "操作失败，错误码 " + message.getErrorCode());
        }
    }
}
