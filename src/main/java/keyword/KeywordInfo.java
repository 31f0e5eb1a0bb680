package keyword;

import java.io.Serializable;

/**
 * Server data about a recommended keyword, logged with searches for it.
 */
public class KeywordInfo implements Serializable {

    public String recommendKey;
}
