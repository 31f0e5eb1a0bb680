package upload;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import feed.ImageUploadRequest;

/**
 * Builds the requests that upload local images: each file goes up under its own file name.
 */
public class DialogStyler {

    public static ImageUploadRequest buildUploadRequest(List<String> paths) {
        ImageUploadRequest request = new ImageUploadRequest();
        if (paths != null) {
            for (String path : paths) {
                request.getImages().add(new File(path).getName());
                request.getFilenames().add(path);
            }
        }
        return request;
    }

    /** The same as parameters: "images" (the names) and "filenames" (the files). */
    public static HashMap<String, Object> buildImageParams(List<String> paths) {
        ImageUploadRequest request = buildUploadRequest(paths);
        HashMap<String, Object> params = new HashMap<>();
        params.put("images", new ArrayList<>(request.getImages()));
        params.put("filenames", new ArrayList<>(request.getFilenames()));
        return params;
    }
}
