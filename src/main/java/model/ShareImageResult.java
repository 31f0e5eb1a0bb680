package model;

/**
 * One picture a page hands over for saving, with the QR code to stamp on it.
 */
public class ShareImageResult {

    public String image;
    public String qrcode;
}
