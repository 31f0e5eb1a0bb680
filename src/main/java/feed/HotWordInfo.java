package feed;

import java.io.Serializable;

/**
 * A recommended search word. hot is 0 for none, 1 for "hot", else "new"; priority 100 words come
 * first.
 */
public class HotWordInfo implements Serializable {

    public String name;
    public int hot;
    public int priority;
}
