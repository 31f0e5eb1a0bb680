package v4;

import java.io.Serializable;

/**
 * What a configured entry opens when tapped: the app scheme it routes to.
 */
public class ConfigClickInfo implements Serializable {

    public String scheme;
}
