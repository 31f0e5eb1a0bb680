package app.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A goods category the user has opened, for the "最近浏览" entry of the category list. One row per
 * category: opening it again replaces the row, so it becomes the newest.
 */
@Entity(tableName = "sp_category_seen", indices = {@Index(value = {"sp_category_id"}, unique = true)})
public class TagItem {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    @ColumnInfo(name = "sp_category_id")
    private String spCategoryId;

    @ColumnInfo(name = "sp_category_name")
    private String spCategoryName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSpCategoryId() {
        return spCategoryId;
    }

    public void setSpCategoryId(String spCategoryId) {
        this.spCategoryId = spCategoryId;
    }

    public String getSpCategoryName() {
        return spCategoryName;
    }

    public void setSpCategoryName(String spCategoryName) {
        this.spCategoryName = spCategoryName;
    }
}
