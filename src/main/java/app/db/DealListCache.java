/*
 * Room entity for table deal_list_cache, holding one string of data per deal category id.
 */
package app.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "deal_list_cache")
public class DealListCache {

    /**
     * Primary key, so each category id has at most one row; the empty-string default keeps it
     * non-null before setDealCategoryId is called.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "deal_category_id")
    private String dealCategoryId = "";

    @ColumnInfo(name = "data")
    private String data;

    public String getDealCategoryId() {
        return dealCategoryId;
    }

    public void setDealCategoryId(@NonNull String dealCategoryId) {
        this.dealCategoryId = dealCategoryId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
