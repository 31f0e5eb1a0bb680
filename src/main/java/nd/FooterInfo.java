package nd;

import java.io.Serializable;

/**
 * What a list's footer shows: a text, its mode (2: loading) and a background colour resource.
 */
public class FooterInfo implements Serializable {

    public String footerInfo;
    public int mode;
    public int backgroundRes;
}
