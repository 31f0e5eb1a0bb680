/*
 * Groups a CyroTor business with its share data and a notice.
 */
package com.renvatec.model.deal;

import share.ShareInfo;
public class VenueNoticeInfo  {
    public ShareInfo shareInfo;
    public CyroTor bizInfo;
    public NoticeInfo noticeInfo;
}
