package feed;

import java.io.Serializable;

/**
 * One splash screen the server offers.
 */
public class SplashScreen implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
