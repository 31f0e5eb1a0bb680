/*
 * The two outcomes of a QQ profile read: the profile, or an error text.
 */
package qqprofile;

public interface QqUserInfoCallback {

    void onSuccess(QqUserInfo userInfo);

    void onError(String message);
}
