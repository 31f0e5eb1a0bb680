/*
 * Holds the fields one local event needs on its order form, with a getter and a setter for each
 * and no logic between them. The time fields are plain numbers with the zone kept apart as a
 * string, so anything that formats the times must read timezone alongside them.
 */
package localpay;

import com.renvatec.model.product.TicketProduct;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A local event as the order form shows it: title, image, time (start and end in ms, in the
 * event's time zone), address and the goods on sale.
 */
public class LicenseAdapter implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String imageUrl;
    /**
     * Zero when the answer carries no start time; nothing here tells that apart from a real value.
     */
    private long startTime;
    private long endTime;
    /**
     * A string kept next to the times and not applied to them here.
     */
    private String timezone;
    private String address;
    /**
     * May be null when the answer lists no goods, so callers check before iterating.
     */
    private ArrayList<TicketProduct> goods;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getAddress() {
        return address;
    }

    public ArrayList<TicketProduct> getGoods() {
        return goods;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGoods(ArrayList<TicketProduct> goods) {
        this.goods = goods;
    }
}
