package pushnotification;

import java.io.Serializable;

/**
 * A push to show as a notification, from JPush or FCM: its texts, the scheme a tap opens, whether
 * it may ring and vibrate, a large picture, and where the push came from (for the click log).
 */
public class PushNotificationMessage implements Serializable {

    public String title;
    public String content;
    public String scheme;
    public boolean ring;
    public boolean vibrate;
    public String image;
    private String impressionResource;

    public boolean isRing() {
        return ring;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public String getImpressionResource() {
        return impressionResource;
    }

    public void setImpressionResource(String impressionResource) {
        this.impressionResource = impressionResource;
    }
}
