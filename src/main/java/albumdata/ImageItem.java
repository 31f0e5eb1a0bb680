package albumdata;

/**
 * An image file on the device, as the photo wall lists it.
 */
public class ImageItem {

    private String path;
    private long modifiedTime;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }
}
