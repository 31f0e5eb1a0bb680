/*
 * Room entity for the recently_used_emoji table: one row per emoji id, with useTime recording when
 * it was used.
 */
package app.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "recently_used_emoji")
public class RecentEmoji {

    /**
     * Primary key; the empty-string default keeps it non-null before an id is set.
     */
    @PrimaryKey
    @NonNull
    private String emojiId = "";

    private long useTime;

    public String getEmojiId() {
        return emojiId;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }
}
