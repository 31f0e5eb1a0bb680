package model;

import com.renvatec.api.BaseBeanV2;

import ugcdata.LocationInfo;

/**
 * The place found for an IP address.
 */
public class LocationResponse extends BaseBeanV2<LocationInfo> {
}
