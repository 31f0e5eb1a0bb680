package com.mb.library.ui.widget;

/**
 * Binds a list's own footer row in place of the standard loading footer.
 */
public interface CustomFooterCallback {
    void onBindFooter(FooterLoadView.CustomFooterViewHolder holder);
}
