package weibouser;

/**
 * The Weibo user as its users/show reply names the fields.
 */
public class WeiboUserInfo {

    public String idstr;
    public String screen_name;
    public String profile_image_url;
}
