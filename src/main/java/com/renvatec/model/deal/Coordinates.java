/*
 * Holds a latitude and longitude pair. It can cross Android component boundaries either as a
 * Serializable or as a Parcelable.
 */
package com.renvatec.model.deal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Coordinates implements Serializable, Parcelable {
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes lat before lon; createFromParcel must read them in this same order, or the two
        // values come back swapped.
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }

    /**
     * Android looks up this static CREATOR field to rebuild a Coordinates object from a Parcel.
     */
    public static final Creator<Coordinates> CREATOR = new Creator<Coordinates>() {
        @Override
        public Coordinates createFromParcel(Parcel source) {
            Coordinates coordinates = new Coordinates();
            coordinates.lat = source.readDouble();
            coordinates.lon = source.readDouble();
            return coordinates;
        }

        @Override
        public Coordinates[] newArray(int size) {
            return new Coordinates[size];
        }
    };
}
