package section;

import com.renvatec.model.local.LocalFeedItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The events section of a city channel page.
 */
public class LocalEventBlock implements Serializable {
    public String title;
    public ArrayList<LocalFeedItem> data;
}
