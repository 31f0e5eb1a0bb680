package tags;

import java.io.Serializable;

/**
 * One entry of an ItemList.
 */
public class ListEntry implements Serializable {
}
