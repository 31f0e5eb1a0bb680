package model;

import com.renvatec.api.BaseBeanV2;

import ugcdata.LocationInfo;

/**
 * The city of the device's IP.
 */
public class LocationResponse extends BaseBeanV2<LocationInfo> {
}
