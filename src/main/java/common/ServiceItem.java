package common;

import java.io.Serializable;

/**
 * A service that comes with a local event's tickets: its name and icon.
 */
public class ServiceItem implements Serializable {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
