package v4;

import java.io.Serializable;

/**
 * A link of a promo block: the app scheme it opens.
 */
public class SchemeInfo implements Serializable {

    public String scheme;
}
