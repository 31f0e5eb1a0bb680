package subcond;

import java.io.Serializable;

/**
 * The answer to adding a subscription rule; its callers only check that the call succeeded.
 */
public class SubCondResult implements Serializable {
}
