/*
 * A list footer that shows one status line chosen by an integer mode: 0 load more, 1 nothing more,
 * 2 refreshing, 3 and 4 location unavailable (4 adds settings steps), 5 load failed, and 6 hides
 * the content panel. setMode stores the mode and rebuilds the line, choosing Chinese or English
 * text from AppPrefs.isChinaNewsEnabled on every call. Visibility and background calls go to the
 * inner content panel, not to the frame.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.draleren.expressnews.more.set.AppPrefs;

import uk.co.com.belvonor.android.R;

public class DmFooterLoadView extends FrameLayout {
    RelativeLayout footerContent;
    private TextView infoText;
    private View loadedMarker;
    private int mode;

    public DmFooterLoadView(Context context) {
        super(context);
        initView();
    }

    public DmFooterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DmFooterLoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The line keeps the layout's own text until setMode is first called; getMode returns 0
        // until then.
        mode = 0;
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.abs_myfooter_layout, this);
        footerContent = (RelativeLayout) view.findViewById(R.id.footer_content);
        infoText = (TextView) view.findViewById(R.id.tv_loaded_info);
        loadedMarker = view.findViewById(R.id.loaded_bom);
    }

    // mode 6 隐藏底部内容
    private void updateInfoText() {
        // The panel is shown first, so leaving mode 6 brings it back; an unknown mode shows it
        // with empty text.
        footerContent.setVisibility(View.VISIBLE);
        String info = "";
        switch (mode) {
            case 0:
                info = AppPrefs.isChinaNewsEnabled(getContext()) ? "加载更多" : "More";
                break;
            case 1:
                info = AppPrefs.isChinaNewsEnabled(getContext()) ? "没有更多" : "Loaded";
                break;
            case 2:
                info = AppPrefs.isChinaNewsEnabled(getContext()) ? getContext().getString(R.string.pull_to_refresh_refreshing_label) : getContext().getString(R.string.en_pull_to_refresh_refreshing_label);
                break;
            case 3:
                info = AppPrefs.isChinaNewsEnabled(getContext()) ? "无法获取您的位置" : "Sorry, We can't get your location";
                break;
            case 4:
                info = AppPrefs.isChinaNewsEnabled(getContext()) ? "无法获取您的位置" +
                        "\n\n建议开启定位服务：" +
                    " 设置 > 定位服务 > 开启定位服务" :
                        "Sorry, We can't get your location" +
                                "\n\nPlease open your LocationSetting：" +
                                " Setting > Location > Open Location Service";
                break;
            case 5:
                info = AppPrefs.isChinaNewsEnabled(getContext()) ? "加载失败，点击重试" : "Error,Retry";
                break;
            case 6:
                // info stays empty, so the text is cleared as well as hidden.
                footerContent.setVisibility(View.GONE);
                break;
        }
        infoText.setText(info);
    }

    public int getMode() {
        return this.mode;
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        footerContent.setBackgroundResource(resid);
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateInfoText();
    }

    /**
     * Replaces the mode's text until the next setMode call; the stored mode does not change.
     */
    public void setText(CharSequence text) {
        infoText.setText(text);
    }

    public void setTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    public void setTextColor(ColorStateList colors) {
        infoText.setTextColor(colors);
    }

    @Override
    public void setVisibility(int visibility) {
        footerContent.setVisibility(visibility);
    }
}
