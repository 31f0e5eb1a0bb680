/*
 * A serializable bean for a located city: two name fields, nameCn and nameEn, plus a latitude and
 * longitude as doubles, each with a plain getter and setter.
 */
package ugcdata;

import java.io.Serializable;

/**
 * The city that the server places the device's IP in.
 */
public class LocationInfo implements Serializable {
    private String nameCn;
    private String nameEn;
    /**
     * Unset coordinates stay at 0.0, which cannot be told apart from a real zero.
     */
    private double lat;
    private double lon;

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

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
}
