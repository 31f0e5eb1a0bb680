package model;

/**
 * One sort choice of a goods list: its key (sent to the server) and its label.
 */
public class SortOption {
    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
