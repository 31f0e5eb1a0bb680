package model;

/**
 * The bridge's saveImages call: how many pictures the page offers, and the page function that
 * hands over picture number i.
 */
public class SaveImagesParams {

    public int total;
    public String method;
}
