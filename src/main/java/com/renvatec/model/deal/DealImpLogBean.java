/*
 * Holds one impression or click log record. It names the item (id, type), where it was shown
 * (from_page, from_model, sub_model, position, rip_position) and where it leads (scheme_type,
 * scheme_value), plus a free-form extra map. Each constructor except the no-argument one delegates
 * to the 14-argument constructor, which copies optional strings only when they are non-empty.
 * createTime and logType are transient, so Java serialization drops them, while isGA is written.
 */
package com.renvatec.model.deal;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class DealImpLogBean implements Serializable {


    public static final String MODEL_DEAL_CLICK   = "deal_click";
    public static final String MODEL_DEAL_LIST = "deal_list";
    public static final String MODEL_GOODS_RELEVANT_PAGE = "goods_revelant_page";
    public static final String MODEL_SP_CLICK = "sp_click";
    public static final String MODEL_FEED_LIST = "feed_list";
    public static final String MODEL_MOST_CLICKED_DEALS  = "most_clicked_deals";
    public static final String MODEL_CATEGORY_LIST  = "category_list";
    public static final String MODEL_REC_TAGS = "rec_tags";
    public static final String MODEL_NEARBY = "nearby";
    public static final String MODEL_FIND = "find";
    public static final String MODEL_PERSONALIZEDSP = "personalizedsp";
    public static final String MODEL_SP_AREA = "sp_area";
    public static final String MODEL_TOPCLICK = "topclick";
    public static final String MODEL_POST_GOODS = "post_goods";
    public static final String MODEL_GUESS_YOU_LIKE = "guess_you_like";
    public static final String MODEL_BANNERS = "banners";

    /**
     * These are plain string keys, and SUB_MODEL_PERSONALIZEDSP has the same text as
     * MODEL_PERSONALIZEDSP, so a stored value alone cannot tell which of the two constants
     * produced it.
     */
    public static final String MODEL_MOON_SHOW = "moon_show";
    public static final String SUB_MODEL_HOTTOPICSP = "hottopicsp";
    public static final String SUB_MODEL_PERSONALIZEDSP = "personalizedsp";
    public static final String SUB_MODEL_RECOMMENDSP = "recommendsp";


    public static final String SUB_MODEL_RECOMMEND_DEAL = "recommend_deal";
    public static final String SUB_MODEL_TAIL_SP = "tail_sp";

    public static final String SUB_MODEL_SIMILAR_SP       = "similar_sp";
    public static final String SUB_MODEL_SP_LIST          = "sp_list";

    public static final String SUB_MODEL_SP_TRENDING      = "sp_trending";

    /**
     * logType starts as LOGTYPE_SINGLE. Any comparison has to use the literal spelling "signle".
     */
    public static final String LOGTYPE_LIST = "list";
    public static final String LOGTYPE_SINGLE = "signle";
    /**
     * id  商品或文章的id
     * category_value  类目id
     * ad_type    广告位类型
     * sub_model   标识模块中不同的子模块
     * rip 搜索埋点
     * position 位置
     * rip_position  列表中的位置
     * is_advertiser 是否广告
     * from_page  入口页面
     * scheme_type 跳转类型
     * scheme_value 跳转参数信息
     * from_model 入口页面模块名字
     *
     * extra  存放一些特殊附带参数
     */
    private String    id;
    private String            type;
    private String            category_value;
    private String            ad_type;
    private String            sub_model;
    private String            rip;
    /**
     * This field is primitive, so an unset position reads as 0, while the unset String fields
     * below stay null.
     */
    private int  position;
    private String            rip_position;
    private  boolean          is_advertiser;
    private String            from_page;
    private String            scheme_type;
    private String            scheme_value;
    private String            from_model;
    /**
     * Starts as an empty map. The full constructor replaces it only with a non-null argument, but
     * setExtra accepts null, so getExtra returns null after setExtra(null).
     */
    private HashMap<String,Object> extra = new HashMap<>();
    /**
     * Because the field is transient, Java serialization skips it and a deserialized copy holds 0.
     * Within this class only setCreateTime assigns it.
     */
    private transient long createTime;
    /**
     * Not transient, unlike createTime and logType, so the flag survives Java serialization and
     * also appears in toString.
     */
    private boolean           isGA        = false;
    /**
     * Java deserialization of a Serializable class does not run this class's field initializers. A
     * deserialized copy therefore holds null here, not LOGTYPE_SINGLE.
     */
    private transient String           logType = LOGTYPE_SINGLE;

    /**
     * Leaves every String null, position 0, is_advertiser false, extra an empty map and logType
     * LOGTYPE_SINGLE.
     */
    public DealImpLogBean() {
    }

    /**
     * Fixes from_page to "home_list" and passes null for sub_model, scheme_type, scheme_value and
     * extra. For example, new DealImpLogBean("42","deal","7","",null,3,"",false,"list") gives
     * category_value "7", ad_type and rip null, from_page "home_list" and an empty extra.
     */
    public DealImpLogBean(String id,
                          String type,
                          String category_value,
                          String ad_type,
                          String rip,
                          int position,
                          String rip_position,
                          boolean is_advertiser,
                          String from_model) {
        this(id, type, category_value, ad_type, null, rip, position, rip_position, is_advertiser, "home_list",
                null, null, from_model,null);
    }


    /**
     * Same as the full constructor with sub_model and extra set to null, so extra stays the
     * initial empty map.
     */
    public DealImpLogBean(String id,
                          String type,
                          String category_value,
                          String ad_type,
                          String rip,
                          int position,
                          String rip_position,
                          boolean is_advertiser,
                          String from_page,
                          String scheme_type,
                          String scheme_value,
                          String from_model) {
        this(id, type, category_value, ad_type, null, rip, position, rip_position, is_advertiser, from_page,
                scheme_type, scheme_value, from_model,null);
    }

    /**
     * Full constructor minus sub_model, which this overload always passes as null.
     */
    public DealImpLogBean(String id,
            String type,
            String category_value,
            String ad_type,
            String rip,
            int position,
            String rip_position,
            boolean is_advertiser,
            String from_page,
            String scheme_type,
            String scheme_value,
            String from_model,
            HashMap<String,Object> extra) {
        this(id, type, category_value, ad_type, null, rip, position, rip_position, is_advertiser, from_page,
                scheme_type, scheme_value, from_model,extra);
    }

    /**
     * Shortest delegating form: category_value, ad_type, sub_model, scheme_type and scheme_value
     * stay null, is_advertiser is false and extra stays empty.
     */
    public DealImpLogBean(String id,
                          String type,
                          String rip,
                          int position,
                          String rip_position,
                          String from_page,
                          String from_model) {
        this(id, type, null, null, null, rip, position, rip_position, false, from_page,
                null, null, from_model,null);
    }

    /**
     * Optional strings pass through TextUtils.isEmpty, so both null and "" leave the field null,
     * while id and type are copied as given. Example: rip "" and from_page "detail" give rip null
     * and from_page "detail". position and is_advertiser are always copied.
     */
    public DealImpLogBean(String id,
                          String type,
                          String category_value,
                          String ad_type,
                          String sub_model,
                          String rip,
                          int position,
                          String rip_position,
                          boolean is_advertiser,
                          String from_page,
                          String scheme_type,
                          String scheme_value,
                          String from_model,
                          HashMap<String,Object> extra) {
        this.id = id;
        this.type = type;
        if (!TextUtils.isEmpty(category_value)) {
            this.category_value = category_value;
        }
        if (!TextUtils.isEmpty(ad_type)) {
            this.ad_type = ad_type;
        }
        if (!TextUtils.isEmpty(sub_model)) {
            this.sub_model = sub_model;
        }
        if (!TextUtils.isEmpty(rip)) {
            this.rip = rip;
        }
        this.position = position;
        if (!TextUtils.isEmpty(rip_position)) {
            this.rip_position = rip_position;
        }
        this.is_advertiser = is_advertiser;
        if (!TextUtils.isEmpty(from_page)) {
            this.from_page = from_page;
        }
        if (!TextUtils.isEmpty(scheme_type)) {
            this.scheme_type = scheme_type;
        }
        if (!TextUtils.isEmpty(scheme_value)) {
            this.scheme_value = scheme_value;
        }
        if (!TextUtils.isEmpty(from_model)) {
            this.from_model = from_model;
        }
        // A null argument keeps the empty map from the field initializer, so getExtra never
        // returns null right after construction.
        if (extra != null) {
            this.extra = extra;
        }
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getCategory_value() {
        return category_value;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns the map object itself, so changes made by the caller show up in this record.
     */
    public HashMap<String, Object> getExtra() {
        return extra;
    }

    public String getFrom_model() {
        return from_model;
    }

    public String getFrom_page() {
        return from_page;
    }

    public String getId() {
        return id;
    }

    public String getLogType() {
        return logType;
    }

    public int getPosition() {
        return position;
    }

    public String getRip() {
        return rip;
    }

    public String getRip_position() {
        return rip_position;
    }

    public String getScheme_type() {
        return scheme_type;
    }

    public String getScheme_value() {
        return scheme_value;
    }

    public String getSub_model() {
        return sub_model;
    }

    public String getType() {
        return type;
    }

    public boolean isGA() {
        return isGA;
    }

    public boolean isIs_advertiser() {
        return is_advertiser;
    }

    /**
     * The setters copy their argument with no empty check, unlike the full constructor:
     * setAd_type("") stores "" where the constructor would have left null.
     */
    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setCategory_value(String category_value) {
        this.category_value = category_value;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExtra(HashMap<String, Object> extra) {
        this.extra = extra;
    }

    public void setFrom_model(String from_model) {
        this.from_model = from_model;
    }

    public void setFrom_page(String from_page) {
        this.from_page = from_page;
    }

    public void setGA(boolean GA) {
        isGA = GA;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_advertiser(boolean is_advertiser) {
        this.is_advertiser = is_advertiser;
    }

    /**
     * Accepts any string; LOGTYPE_LIST and LOGTYPE_SINGLE are the only values this class defines.
     */
    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRip(String rip) {
        this.rip = rip;
    }

    public void setRip_position(String rip_position) {
        this.rip_position = rip_position;
    }

    public void setScheme_type(String scheme_type) {
        this.scheme_type = scheme_type;
    }

    public void setScheme_value(String scheme_value) {
        this.scheme_value = scheme_value;
    }

    public void setSub_model(String sub_model) {
        this.sub_model = sub_model;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Debug text listing every field except extra; it includes the transient createTime and
        // logType, and quotes position like a string.
        return "DealImpLogBean{" +
                "isGA='" + isGA + '\''+
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", category_value='" + category_value + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", sub_model='" + sub_model + '\'' +
                ", rip='" + rip + '\'' +
                ", position='" + position + '\'' +
                ", rip_position='" + rip_position + '\'' +
                ", from_page='" + from_page + '\'' +
                ", scheme_type='" + scheme_type + '\'' +
                ", scheme_value='" + scheme_value + '\'' +
                ", from_model='" + from_model + '\'' +
                ", creatTime='" + createTime + '\'' +
                ", log_type='" + logType + '\''+
                ", is_advertiser=" + is_advertiser +
                '}';
    }
}
