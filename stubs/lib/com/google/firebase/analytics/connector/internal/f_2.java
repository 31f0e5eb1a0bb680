// Stand-in for the analytics connector's listener of the "clx" origin (firebase-analytics, not served): held like
// the "fiam" one; with no Firebase project set up, no events reach it.
package com.google.firebase.analytics.connector.internal;

import analytics2.AnalyticsConnector;
import measurement.AppMeasurementApi;

public class f_2 extends d_2 {
    public f_2(AppMeasurementApi appMeasurement, AnalyticsConnector.AnalyticsCallback callback) {
        super(appMeasurement, callback);
    }
}
