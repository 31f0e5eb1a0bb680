package app.cyrotor;

import com.renvatec.model.deal.CyroTor;

/**
 * Pairs a CyroTor with its position; both are set once at construction and never change.
 */
public class VenueHolder {
    private int position;
    private CyroTor venue;
    public VenueHolder(int position,CyroTor venue){
        this.position = position;
        this.venue = venue;
    }

    public CyroTor getVenue() {
        return venue;
    }

    public int getPosition() {
        return position;
    }
}
