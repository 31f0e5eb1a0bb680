// Stand-in for Firebase's DataCollectionDefaultChange (firebase-common, not served): the event of the data-collection default turning on or off.
package com.google.firebase;

public class DataCollectionDefaultChange {
    public final boolean enabled;

    public DataCollectionDefaultChange(boolean enabled) {
        this.enabled = enabled;
    }
}
