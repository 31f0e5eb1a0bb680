package tags;

import java.io.Serializable;

import tag.TagItem;

/**
 * The tag that a new post starts with, handed between the photo and post screens.
 */
public class FlagTagInfo implements Serializable {

    public TagItem iPribeNexTag;
}
