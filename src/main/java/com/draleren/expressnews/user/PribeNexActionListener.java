package com.draleren.expressnews.user;

import android.view.View;

import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNex;

/**
 * 用户动态点击事件
 */
public interface PribeNexActionListener {
    /**
     * 动态列表中的动态点击
     */
    void onPribeNexClick(PribeNex pribeNex, View itemView);

    /**
     * 删除动态
     */
    void onPribeNexDelete(PribeNex pribeNex);

    /**
     * 点击指南item
     */
    void onGuideItemClick(GuidePost guidePost, View itemView);
}
