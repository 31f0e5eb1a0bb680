/*
 * Room entity for the ga_log table, each row one logged record of category, action, label,
 * dimensions, value and three extra text columns, stamped with a time. Every field is a plain
 * getter/setter pair with no checks, so any of the text columns may be null and the stored strings
 * are exactly what callers passed in.
 */
package app.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "ga_log")
public class GaLog {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    @ColumnInfo(name = "time")
    private long time;

    @ColumnInfo(name = "ga_category")
    private String gaCategory;

    @ColumnInfo(name = "ga_action")
    private String gaAction;

    @ColumnInfo(name = "ga_label")
    private String gaLabel;

    @ColumnInfo(name = "ga_dimensions")
    private String gaDimensions;

    /**
     * The value is kept as a string, not a number, so any numeric meaning is left to whoever reads
     * it.
     */
    @ColumnInfo(name = "ga_value")
    private String gaValue;

    @ColumnInfo(name = "ga_extra")
    private String gaExtra;

    @ColumnInfo(name = "ga_extra2")
    private String gaExtra2;

    @ColumnInfo(name = "ga_extra3")
    private String gaExtra3;

    public String getGaAction() {
        return gaAction;
    }

    public String getGaCategory() {
        return gaCategory;
    }

    public String getGaDimensions() {
        return gaDimensions;
    }

    public String getGaExtra() {
        return gaExtra;
    }

    public String getGaExtra2() {
        return gaExtra2;
    }

    public String getGaExtra3() {
        return gaExtra3;
    }

    public String getGaLabel() {
        return gaLabel;
    }

    public String getGaValue() {
        return gaValue;
    }

    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public void setGaAction(String gaAction) {
        this.gaAction = gaAction;
    }

    public void setGaCategory(String gaCategory) {
        this.gaCategory = gaCategory;
    }

    public void setGaDimensions(String gaDimensions) {
        this.gaDimensions = gaDimensions;
    }

    public void setGaExtra(String gaExtra) {
        this.gaExtra = gaExtra;
    }

    public void setGaExtra2(String gaExtra2) {
        this.gaExtra2 = gaExtra2;
    }

    public void setGaExtra3(String gaExtra3) {
        this.gaExtra3 = gaExtra3;
    }

    public void setGaLabel(String gaLabel) {
        this.gaLabel = gaLabel;
    }

    public void setGaValue(String gaValue) {
        this.gaValue = gaValue;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
