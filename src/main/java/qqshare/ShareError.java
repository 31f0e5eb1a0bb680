package qqshare;

/**
 * Why a QQ share or sign-in did not go through.
 */
public class ShareError {

    public final int errorCode;
    public final String message;
    public final String errorDetail;

    public ShareError(int errorCode, String message, String errorDetail) {
        this.errorCode = errorCode;
        this.message = message;
        this.errorDetail = errorDetail;
    }
}
