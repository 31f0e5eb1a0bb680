/*
 * Stores a seen category row and reads back every stored row.
 */
package app.database;

import java.util.List;

import app.db.TagItem;

public interface SpCategorySeenDataSource {

    long insert(TagItem seen);

    List<TagItem> getAll();
}
