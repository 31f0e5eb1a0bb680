/*
 * Holds one row of a keyword list in private fields; rows of every kind share the class, with the
 * fields a kind lacks left unset. Some fields have only getters, so their values are not set
 * through this class's own methods.
 */
package feed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A keyword row: a search suggestion (its text, kind, tags and, for a business, its address),
 * a history entry, or a store page the user visited (address, domain and image hosts).
 */
public class SearchKeyword implements Serializable {

    /** The business a suggestion names. */
    public static class BizInfo implements Serializable {
        /**
         * Has getters only; distance is kept as text, not a number.
         */
        private String address;
        private String distance;
        private String logo;

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public String getLogo() {
            return logo;
        }
    }

    private String id;
    private String str;
    /**
     * Has a getter but no setter, like tags and object.
     */
    private String type;
    private String url;
    private String domain;
    private ArrayList<String> tags;
    /**
     * The setter keeps the list it is given and the getter returns that same list, so a change
     * made through either shows in this row.
     */
    private ArrayList<String> imageloaderHostnames;
    private boolean historylist;
    /**
     * Typed as BizInfo despite its name; stays null unless filled from outside these methods.
     */
    private BizInfo object;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public ArrayList<String> getImageloaderHostnames() {
        return imageloaderHostnames;
    }

    public void setImageloaderHostnames(ArrayList<String> imageloaderHostnames) {
        this.imageloaderHostnames = imageloaderHostnames;
    }

    public boolean isHistorylist() {
        return historylist;
    }

    public void setHistorylist(boolean historylist) {
        this.historylist = historylist;
    }

    public BizInfo getObject() {
        return object;
    }
}
