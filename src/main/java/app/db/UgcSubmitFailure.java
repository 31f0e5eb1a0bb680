/*
 * Room entity for the ugc_submit_failure table, one row per recorded failure with code, state,
 * version, time and resType; with no column annotations, each column takes its field's name.
 */
package app.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "ugc_submit_failure")
public class UgcSubmitFailure implements Serializable {

    /**
     * Assigned by Room on insert when left at 0.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    /**
     * Boxed Integer, so the code column is nullable, while the int and long fields map to NOT NULL
     * columns.
     */
    private Integer code;

    private int state;

    private String version;

    private long time;

    private int resType;

    public long getId() {
        return id;
    }

    public Integer getCode() {
        return code;
    }

    public int getResType() {
        return resType;
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public String getVersion() {
        return version;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
