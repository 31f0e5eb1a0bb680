package model;

import app.miniprogram.MiniProgramInfo;
import com.renvatec.model.local.recommendation.BusinessDishInfo;

import java.util.List;

/**
 * What a web page shares through the bridge: title, text, link and picture, the content it
 * stands for, a mini program to open instead on WeChat, and, with hideSheet, the one platform to
 * share to without the share sheet.
 */
public class ShareData {

    public String title;
    public String desc;
    public String link;
    public String imgUrl;
    public String contentType;
    public String contentId;
    public BusinessDishInfo localDish;
    public MiniProgramInfo miniprogram;
    public boolean hideSheet;
    public List<String> thirdPlatforms;
}
