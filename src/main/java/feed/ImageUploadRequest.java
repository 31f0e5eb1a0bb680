package feed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Images to upload: the names the server is to give them (images) and the local files
 * (filenames), in the same order.
 */
public class ImageUploadRequest implements Serializable {

    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> filenames = new ArrayList<>();

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<String> getFilenames() {
        return filenames;
    }

    public void setFilenames(ArrayList<String> filenames) {
        this.filenames = filenames;
    }

    /** Adds one image and its file; an image already listed is not listed twice. */
    public void addImage(String image, String filename) {
        if (!images.contains(image)) {
            images.add(image);
        }
        filenames.add(filename);
    }
}
