package tag;

/**
 * A tag shown as a chip under a tag or brand page, or offered to be created from a search word
 * (then its id is empty).
 */
public class CustomTag extends TagItem {
}
