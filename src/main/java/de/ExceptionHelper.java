package de;

import java.util.Locale;

/**
 * Toast text for the error codes that BaseApi reports: 1 the reply could not be read, 2 no network,
 * 3 the server refused. Any other value is shown as it is.
 */
public class ExceptionHelper {

    private static boolean chinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static String getErrorMessage(int code) {
        boolean zh = chinese();
        switch (code) {
            case 1:
                return zh ? "数据解析出错" : "Data error";
            case 2:
                return zh ? "网络不给力，请稍后再试" : "Network error, please try again";
            case 3:
                return zh ? "服务器开小差了，请稍后再试" : "Server error, please try again";
            default:
                return zh ? "出错了" : "Error";
        }
    }

    public static String getErrorText(int code) {
        return getErrorMessage(code);
    }

    public static String getMessage(Object error) {
        if (error instanceof Integer) {
            return getErrorMessage((Integer) error);
        }
        return error == null ? getErrorMessage(0) : String.valueOf(error);
    }
}
