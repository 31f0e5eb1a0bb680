package albumdata;

/**
 * A folder of the photo wall's album list: its path (or the label of the all-images entry), how
 * many images it holds and the image shown as its cover.
 */
public class AlbumFolder {

    private final String path;
    private int count;
    private final String coverPath;

    public AlbumFolder(String path, int count, String coverPath) {
        this.path = path;
        this.count = count;
        this.coverPath = coverPath;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
