package feed;

import java.io.Serializable;

/**
 * The object a link item points at.
 */
public class LinkObject implements Serializable {
}
