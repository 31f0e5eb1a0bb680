/*
 * Groups a CyroTor business with its share data and introduction.
 */
package com.renvatec.model.deal;

import share.ShareInfo;
public class VenueDetailInfo {
    public ShareInfo shareInfo;
    public CyroTor bizInfo;
    public IntroductionInfo introductionInfo;
}
