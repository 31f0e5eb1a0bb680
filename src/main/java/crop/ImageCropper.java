package crop;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.UCrop;

import java.io.File;

import storage.FileStore;

/**
 * Opens uCrop's crop screen on a local image at a fixed aspect ratio (width / height). The
 * cropped copy goes to the image directory unless an output path is given; the caller gets it
 * back in onActivityResult under the request code (UCrop.getOutput).
 */
public class ImageCropper {

    public static void start(Activity activity, String from, String path, float aspectRatio, int requestCode) {
        build(null, path, aspectRatio, 0, 0).start(activity, requestCode);
    }

    public static void startCrop(Fragment fragment, String outputPath, String path, float aspectRatio,
                                 int maxWidth, int maxHeight, int requestCode) {
        build(outputPath, path, aspectRatio, maxWidth, maxHeight).start(fragment.requireContext(), fragment, requestCode);
    }

    private static UCrop build(String outputPath, String path, float aspectRatio, int maxWidth, int maxHeight) {
        File output = TextUtils.isEmpty(outputPath)
                ? new File(FileStore.IMAGE_DIR, "crop_" + System.currentTimeMillis() + ".jpg")
                : new File(outputPath);
        FileStore.ensureDirectory(output.getParentFile());
        UCrop crop = UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(output)).withAspectRatio(aspectRatio, 1f);
        if (maxWidth > 0 && maxHeight > 0) {
            crop = crop.withMaxResultSize(maxWidth, maxHeight);
        }
        return crop;
    }
}
