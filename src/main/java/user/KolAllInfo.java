package user;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The KOL record of a user; its state picks the badge the avatar shows.
 */
public class KolAllInfo implements Serializable {

    private Kol kol;
    private ArrayList<KolCategory> kolCategories;

    public Kol getKol() {
        return kol;
    }

    public void setKol(Kol kol) {
        this.kol = kol;
    }

    public ArrayList<KolCategory> getKolCategories() {
        return kolCategories;
    }

    public void setKolCategories(ArrayList<KolCategory> kolCategories) {
        this.kolCategories = kolCategories;
    }

    /** A field the KOL is known for, e.g. "美妆". */
    public static class KolCategory implements Serializable {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class Kol implements Serializable {

        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
