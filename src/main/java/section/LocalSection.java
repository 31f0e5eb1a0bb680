package section;

import com.renvatec.model.guide.GuidePost;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list section of a city channel page: its title, how many posts it has and the first ones.
 */
public class LocalSection implements Serializable {
    public String title;
    public int total;
    public ArrayList<GuidePost> data;
}
