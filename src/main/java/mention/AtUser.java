package mention;

import java.io.Serializable;

/**
 * A user named with @ in a comment, sent with it so the server can tell them.
 */
public class AtUser implements Serializable {

    public String id;
    public String name;
}
