package category;

import java.io.Serializable;

import com.renvatec.model.local.Channel;

/**
 * A group of categories of a local channel, under a title.
 */
public class CategoryGroup implements Serializable {

    public String title;
    public Channel categories;
}
