package v4;

import feed.TagInfo;

/**
 * The title row of a search tab's tag cloud (search history, hot searches): an icon and its text.
 */
public class TagItem extends TagInfo {
}
