package sharemodel;

/** The platforms and actions the share popup offers. */
public enum SharePlatform {
    WECHAT,
    WECHAT_TIMELINE,
    WEIBO,
    QQ,
    QQZ,
    FACEBOOK,
    EMAIL,
    COPY,
    SMS,
    MORE,
    REPORT,
    BLACKLIST
}
