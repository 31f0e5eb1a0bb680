package localmodel;

import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.Channel;
import com.renvatec.model.local.City;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a channel's business news in a city: the posts and whether more follow.
 */
public class ResourceItem implements Serializable {
    public String title;
    public int total;
    public City city;
    public Channel channel;
    public boolean hasMore;
    public ArrayList<GuidePost> data;
}
