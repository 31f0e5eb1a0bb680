package category;

import java.io.Serializable;
import java.util.ArrayList;

import com.renvatec.model.local.Channel;
import com.renvatec.model.local.LocalFeedItem;

/**
 * A group of categories of a local channel, under a title.
 */
public class CategoryGroup implements Serializable {

    public String title;
    public Channel categories;
    public ArrayList<LocalFeedItem> data;
}
