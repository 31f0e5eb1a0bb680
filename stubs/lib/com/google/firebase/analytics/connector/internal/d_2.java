// Stand-in for the analytics connector's listener of the "fiam" origin (firebase-analytics, not served): it holds
// the callback; with no Firebase project set up, no events reach it.
package com.google.firebase.analytics.connector.internal;

import analytics2.AnalyticsConnector;
import measurement.AppMeasurementApi;

public class d_2 {
    private final AppMeasurementApi appMeasurement;
    private final AnalyticsConnector.AnalyticsCallback callback;

    public d_2(AppMeasurementApi appMeasurement, AnalyticsConnector.AnalyticsCallback callback) {
        this.appMeasurement = appMeasurement;
        this.callback = callback;
    }
}
