package hotlist;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category image of the product lists: the tag it stands for (tagKey) and its images.
 */
public class HotImage implements Serializable {

    public String id;
    public String name;
    public String tagKey;
    public ArrayList<String> imageUrl;
}
