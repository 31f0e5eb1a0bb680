package ugcdata;

import java.io.Serializable;

/**
 * The place the server finds for the device's IP: its centre and its name in both languages.
 */
public class LocationInfo implements Serializable {
    private double lat;
    private double lon;
    private String nameCn;
    private String nameEn;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }
}
