package subcond;

import java.io.Serializable;

/**
 * The answer to adding a subscription rule: the new rule's id, which deleting it takes.
 */
public class SubCondResult implements Serializable {

    public String condId;
}
