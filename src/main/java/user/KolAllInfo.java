package user;

import java.io.Serializable;

/**
 * The KOL record of a user; its state picks the badge the avatar shows.
 */
public class KolAllInfo implements Serializable {

    private Kol kol;

    public Kol getKol() {
        return kol;
    }

    public void setKol(Kol kol) {
        this.kol = kol;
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
