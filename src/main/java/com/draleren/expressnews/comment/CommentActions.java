package com.draleren.expressnews.comment;

/**
 * What a comment screen is told about its input and sharing: the keyboard's height when it opens,
 * its closing, and a finished share.
 */
public interface CommentActions {

    void onKeyboardHeight(int keyboardHeight);

    void onKeyboardHide();

    void onShareSuccess();
}
