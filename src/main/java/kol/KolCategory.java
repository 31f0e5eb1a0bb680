package kol;

import java.io.Serializable;

/**
 * The field a featured user (KOL) writes about.
 */
public class KolCategory implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
