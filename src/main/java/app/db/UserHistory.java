/*
 * Room entity for the user_history table, storing one item per row with its titles, description,
 * author, a time and a data string. Rows are told apart by the pair of data_id and data_type
 * rather than by data_id alone, so the same id may appear once per type. All fields are plain
 * getter/setter pairs, and the auto id is only a row handle.
 */
package app.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The unique pair index makes a second insert of an existing (data_id, data_type) pair violate the
 * constraint; SQLite treats NULLs as distinct here, so rows with a null data_id or data_type never
 * clash.
 */
@Entity(tableName = "user_history", indices = {@Index(value = {"data_id", "data_type"}, unique = true)})
public class UserHistory {

    // Filled in by SQLite when a row is inserted with id 0.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    @ColumnInfo(name = "data_id")
    private String dataId;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "title_en")
    private String titleEn;

    @ColumnInfo(name = "subtitle")
    private String subtitle;

    @ColumnInfo(name = "description")
    private String description;

    @ColumnInfo(name = "data_type")
    private String dataType;

    @ColumnInfo(name = "author_id")
    private String authorId;

    @ColumnInfo(name = "author_name")
    private String authorName;

    @ColumnInfo(name = "time")
    private long time;

    // The data column is one opaque string that nothing here parses.
    @ColumnInfo(name = "data")
    private String data;

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getData() {
        return data;
    }

    public String getDataId() {
        return dataId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }
}
