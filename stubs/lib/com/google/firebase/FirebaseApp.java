// Stand-in for Firebase's FirebaseApp (firebase-common, not served): the one default app, collecting data by default.
package com.google.firebase;

public class FirebaseApp {
    private boolean dataCollectionDefaultEnabled = true;

    public boolean isDefaultApp() {
        return true;
    }

    public boolean isDataCollectionDefaultEnabled() {
        return dataCollectionDefaultEnabled;
    }
}
