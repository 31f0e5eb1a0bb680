package com.mb.library.utils;

import android.content.Context;

import com.draleren.expressnews.dealdetail.DeviceIdCache;

import device.DeviceInfo;

/**
 * Reads the id the app keeps for this device and keeps it in DeviceIdCache for later screens.
 */
public class DeviceIdHelper {

    public static String getDeviceId(Context context) {
        String id = DeviceInfo.getUdid(context);
        DeviceIdCache.INSTANCE.setCachedId(id);
        return id;
    }
}
