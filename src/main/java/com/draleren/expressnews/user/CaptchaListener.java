package com.draleren.expressnews.user;

/**
 * Answers of the slider captcha: the slide distance to check, or a request for a new puzzle.
 */
public interface CaptchaListener {

    void onCaptchaVerify(int position);

    void onRefresh();
}
