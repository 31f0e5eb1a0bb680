/*
 * Runs a photo picker screen that shows device images in a grid and returns the chosen image paths
 * to the caller. The "album" extra sets a mode (avatar, customer_crop, square_crop, crop,
 * select_more, original). The mode decides whether a picked or camera-captured image is returned
 * as is, copied, compressed, cropped by the system cropper or by ImageCropper, or passed on to an
 * add-tip screen. The "action_from" extra picks the target size and the result shape. Folders come
 * from a MediaStore query and are then listed straight from disk. The shared images list feeds the
 * grid adapter and the albums list feeds the popup adapter. A local "update_photo" broadcast
 * reloads the grid after a camera capture, and "finish_photo" closes the screen.
 */
package com.draleren.expressnews.album;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import adapters.AlbumListAdapter;
import adapters.ImageGridAdapter;

import albumdata.AlbumFolder;
import albumdata.ImageItem;

import mi.AppUtils;
import callbacks.PermissionCallback;

import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;
import com.yalantis.ucrop.UCrop;

import compat.PermissionHelper;
import compat.ViewTreeUtils;

import crop.ImageCropper;
import fileops.FileCopier;

import ye.DensityUtil;
import helpers.ModifiedTimeComparator;

import imaging.ImageCompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import listeners.CountListener;
import listeners.ImageSelectListener;

import storage.FileUtils;

import tags.FlagTagInfo;

import hk.ToastUtil;

import kd.AppLogger;
import kd.BackgroundRunner;

import uk.co.com.belvonor.android.R;

public class PhotoWallActivity extends PribeNexBaseActivity implements CountListener, ImageSelectListener {
    /**
     * Intent extra key for the caller's identity. Its value goes into actionFrom and is only
     * compared with fixed strings such as "articleedit" or "replyComment" to pick target sizes and
     * result formats.
     */
    public static String actionFromKey = "action_from";
    /**
     * Assigned only at the end of onCreate. showAlbumPopup shows the popup only when this is
     * non-null and the activity is not finishing.
     */
    private PhotoWallActivity self;
    LinearLayout rootLayout;
    private GridView photoGrid;
    private ArrayList<ImageItem> images;
    private ImageGridAdapter gridAdapter;
    private TextView btnActionBarHomeOrUp;
    private TextView centerText;
    private ImageView centerIcon;
    protected PopupWindow albumPopup;
    /**
     * Read from the "flagtagintent" extra and passed unchanged to the add-tip screen.
     */
    java.io.Serializable flagTag;
    /**
     * Shared with the popup's AlbumListAdapter, so count changes made here show in the open popup.
     * After loadAlbumsWithAll succeeds, index 0 holds the all-images entry, and onItemClick relies
     * on popup positions matching this list's indexes.
     */
    final ArrayList<AlbumFolder> albums = new ArrayList<>();

    AlbumListAdapter albumAdapter;
    private TextView imageCountText;
    private Button ok_button;
    private TextView disabledOkButton;
    private PhotoBroadcastReceiver receiver;
    /**
     * Maximum selection count from the "PICK_NUM" extra. Multi-select is enabled only when it is
     * above 1 and the mode is select_more.
     */
    public int pickNum = 0;
    /**
     * Message 1 fades in the popup's dimmed background, and message 2 dismisses the popup. Both
     * are posted with a 400 ms delay so they line up with the popup animations.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // mainBgView is only assigned in showAlbumPopup, and message 1 is only posted
                    // from that popup's layout listener, so the view exists here.
                    mainBgView.setAnimation(AnimationUtils.loadAnimation( PhotoWallActivity.this, R.anim.alpha_in));
                    mainBgView.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    // hidePopup posts this after starting the fade-out, so the dismissal waits
                    // until the background animation has had time to play.
                    albumPopup.dismiss();
                    break;
            }
        }
    };
    ImageView mainBgView;

    private String tag = PhotoWallActivity.class.getSimpleName();
    private String actionFrom = "";
    /**
     * Read from the "actimgsEnough" extra and passed to the adapter only in multi-select mode.
     */
    private boolean imagesEnough = false;

    @Override
    protected void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.photo_wall_layout);
        btnActionBarHomeOrUp = (TextView) findViewById(R.id.back_text);
        centerText = (TextView) findViewById(R.id.center_text);
        centerIcon = (ImageView) findViewById(R.id.center_icon);
        imageCountText = (TextView) findViewById(R.id.text_img_num);
        ok_button = (Button) findViewById(R.id.btn_ok);
        disabledOkButton = (TextView) findViewById(R.id.btn_disok);

        btnActionBarHomeOrUp.setOnClickListener(this);
        centerText.setOnClickListener(this);
        centerIcon.setOnClickListener(this);
        ok_button.setOnClickListener(this);

        photoGrid = (GridView) findViewById(R.id.photo_wall_grid);

        images = new ArrayList<ImageItem>();
        gridAdapter = new ImageGridAdapter(this, images,this);
        // In every other mode the adapter stays in single-select mode and reports taps through
        // onImageSelected.
        if("select_more".equals(albumMode) && pickNum > 1){
            gridAdapter.setImagesEnough(imagesEnough);
            gridAdapter.setMultiSelect(true,pickNum);
            gridAdapter.setCountListener(this);
        }
        photoGrid.setAdapter(gridAdapter);
        // Both confirm buttons start hidden. onCountChanged shows one of them once the adapter
        // reports a selection count.
        ok_button.setVisibility(View.GONE);
        disabledOkButton.setVisibility(View.GONE);
    }

    /**
     * switchAlbum compares against this, so tapping the folder already shown does not reload the
     * grid.
     */
    private String currentAlbumPath = null;
    /**
     * Empty unless the "album" extra is present. With an empty mode, a tapped image matches no
     * branch in onImageSelected and nothing happens.
     */
    private String albumMode = "";
    /**
     * File path the camera writes to. openCamera sets it, and it is saved across process
     * recreation so the request-101 result can still find the photo.
     */
    public String originalPath;
    /**
     * Output file of the system crop. startCrop resets it for each attempt, and the request-201
     * branch returns it.
     */
    public String cropPath;

    /**
     * URI handed to the camera app as EXTRA_OUTPUT. It is saved in instance state only when
     * non-null.
     */
    public Uri cameraUri;
    /**
     * Requested crop width from "picwidth". Zero or below makes startCrop fall back to 200.
     */
    private int customerWidth = 0;
    private int customerHeight = 0;
    /**
     * Edge length from "picsqsize", used only when cropping a camera photo in square_crop mode.
     * The gallery path uses 400 instead.
     */
    private int squareSize = 0;
    /**
     * Optional bundle copied onto the add-tip intent when the crop-mode result opens that screen.
     */
    private Bundle passthroughData = null;
    private String requestSrc = null;



    /**
     * Launches the system crop activity with a fixed 1:1 aspect ratio. Avatar mode asks for
     * 240x240 output. customer_crop asks for picwidth x picheight, so a missing width or height of
     * 0 becomes 200. Other modes set no output size. The result returns to onActivityResult with
     * request code 201.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        if ("avatar".equals(albumMode)) {
            intent.putExtra("outputX", 240);
            intent.putExtra("outputY", 240);
            intent.putExtra("return-data", false);
        } else if ("customer_crop".equals(albumMode)) {
            intent.putExtra("outputX", customerWidth > 0 ? customerWidth : 200);
            intent.putExtra("outputY", customerHeight > 0 ? customerHeight : 200);
            intent.putExtra("return-data", false);
        }

        // Cleared first so a stale path from an earlier crop can never be returned for this
        // attempt.
        cropPath = null;
        Uri destinationUri;
        // From Android N on, the output goes under the external cache dir and the intent carries
        // read and write URI grant flags. Older versions write into FileUtils.cropDir.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropPath = FileUtils.buildPath(getExternalCacheDir().toString(), "_crop.jpg", true);
            destinationUri = Uri.fromFile(new File(cropPath));
        } else {
            cropPath = FileUtils.buildPath(FileUtils.cropDir, "_crop.jpg", true);
            destinationUri = Uri.fromFile(new File(cropPath));
        }
        AppLogger.log(tag, "clipPhoto , mCropImagePath:" + cropPath);

        // The crop app writes its result into this file URI rather than returning the bitmap,
        // which matches "return-data" false above.
        intent.putExtra("output", destinationUri);
        startActivityForResult(intent, 201);
    }

    /**
     * finishMultiAsync, cropAsync, returnPathAsync and returnOriginalAsync each run one copy or
     * compress step on BackgroundRunner, so file work stays off the UI thread. setResult and
     * finish are then called from that background task.
     */
    private void finishMultiAsync(int targetSize) {
        BackgroundRunner.run(() -> finishWithImages(targetSize));
    }

    private void cropAsync(String path, int targetSize) {
        BackgroundRunner.run(() -> returnCroppedPath(path, targetSize));
    }

    private void returnPathAsync(String path, int targetSize) {
        BackgroundRunner.run(() -> returnCopiedPath(path, targetSize));
    }

    private void returnOriginalAsync(String path, int targetSize) {
        BackgroundRunner.run(() -> returnCopiedArticlePath(path, targetSize));
    }

    /**
     * Does nothing until a popup has been created. Otherwise it starts the background fade-out and
     * schedules message 2, which dismisses the popup 400 ms later.
     */
    private void hidePopup() {
        if (albumPopup != null) {
            mainBgView.setAnimation(AnimationUtils.loadAnimation(PhotoWallActivity.this,R.anim.alpha_out));
            mainBgView.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(2, 400l);
        }
    }

    /**
     * Returns the path as a single String extra under "imagepath" and closes the screen, without
     * checking whether the path is empty.
     */
    private void returnSinglePath(String path) {
        Intent intent = new Intent();
        intent.putExtra("imagepath", path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * An empty or null path sets no result and leaves the screen open. For "articleedits" callers
     * the path is wrapped in a one-item ArrayList, so those callers receive a list under
     * "imagepath"; everyone else receives a plain String.
     */
    private void returnPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent();
            if ("articleedits".equals(actionFrom)) {
                if (!TextUtils.isEmpty(path)) {
                    ArrayList<String> imagePaths = new ArrayList<>();
                    imagePaths.add(path);
                    intent.putExtra("imagepath", imagePaths);
                }
            } else {
                intent.putExtra("imagepath", path);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Lists the file names in dirPath and walks them from last to first. It keeps names that
     * isImageFile accepts and that still exist, and records each file's last-modified time. A
     * missing or empty directory yields an empty list, never null. Example: names {a.jpg, b.txt,
     * C.PNG} give two items, C.PNG then a.jpg, before any sorting. ModifiedTimeComparator sets the
     * final order only when sort is true.
     */
    private ArrayList<ImageItem> listImages(String dirPath, boolean sort) {
        File file_dir = new File(dirPath);
        String[] allFileNameArray = file_dir.list();
        if (allFileNameArray == null || allFileNameArray.length == 0) {
            return new ArrayList<ImageItem>();
        }

        ArrayList<ImageItem> fileList = new ArrayList<ImageItem>();
        for (int i = allFileNameArray.length - 1; i >= 0; i--) {
            String fileName = allFileNameArray[i];
            if (isImageFile(fileName)) {
                String filePath = dirPath + File.separator + fileName;
                File file = new File(filePath);
                if (file.exists()) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setPath(dirPath + File.separator + fileName);
                    imageItem.setModifiedTime(file.lastModified());
                    fileList.add(imageItem);
                }
            }
        }
        if (sort) {
            ModifiedTimeComparator comp = new ModifiedTimeComparator();
            Collections.sort(fileList, comp);
        }
        return fileList;
    }

    /**
     * Returns the absolute path of the last image file in the listing, or null when there is none.
     * loadAlbums calls it only after countImages found at least one image in the same folder.
     */
    private String firstImagePath(File directory) {
        File[] allFileNameArray = directory.listFiles();

        for (int i = allFileNameArray.length - 1; i >= 0; i--) {
            File file = allFileNameArray[i];
            if (isImageFile(file.getName())) {
                return file.getAbsolutePath();
            }
        }

        return null;
    }

    /**
     * Counts the files whose names pass isImageFile. A folder that cannot be listed (listFiles
     * returns null) counts as 0.
     */
    private int countImages(File dir) {
        int count = 0;
        File[] allFileNameArray = dir.listFiles();
        if (allFileNameArray != null) {
            for (File file : allFileNameArray) {
                if (isImageFile(file.getName())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Queries MediaStore for jpg, jpeg and png rows, ordered by DATE_MODIFIED descending. It
     * returns one AlbumFolder per distinct parent folder that still holds image files on disk,
     * with the on-disk image count and a cover path. Returns null when the query returns no cursor
     * or no rows, so callers must expect null.
     */
    private ArrayList<AlbumFolder> loadAlbums() {
        String searchStr = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArr = new String[]{"image/jpg", "image/jpeg", "image/png"};

        ArrayList<AlbumFolder> items = null;
        Uri extImgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only the DATA column, the file path, is fetched. It is read back at index 0.
        String[] imgItems = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(extImgUri, imgItems, searchStr, selectionArr, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            // The walk starts at the last row and moves backwards, which visits the oldest images
            // first. Folders are therefore added in the order in which their oldest image appears.
            if (cursor.moveToLast()) {
                Set<String> dirs = new HashSet<>();
                items = new ArrayList<>();
                do {
                    String imagePath = cursor.getString(0);
                    File parentDir = new File(imagePath).getParentFile();
                    String path = parentDir.getAbsolutePath();
                    // Each folder is counted only once, even if it holds many rows. A folder with
                    // zero matching files on disk is still marked as seen, so it is never counted
                    // again.
                    if (!dirs.contains(path)) {
                        int index = countImages(parentDir);
                        if (index > 0) {
                            AlbumFolder albumFolder = new AlbumFolder(path, index, firstImagePath(parentDir));
                            items.add(albumFolder);
                        }
                        dirs.add(path);
                    }

                } while (cursor.moveToPrevious());
            }
            cursor.close();

        }

        return items;
    }

    /**
     * Rebuilds the albums list from MediaStore and appends every folder's images to the grid list.
     * It then sorts that list and puts an all-images entry, named by the Chinese label, at index
     * 0; its count is the total and its cover is the first sorted image. If loadAlbums returns
     * null, or no images are found, an exception is thrown. It is printed, and the steps after it,
     * including the index-0 entry, are skipped.
     */
    private void loadAlbumsWithAll() {
        try {
            // The albums list is cleared here, but images is not. Whatever the grid already holds
            // is kept and the new items are appended after it.
            this.albums.clear();
            this.albums.addAll(loadAlbums());
            for (AlbumFolder albumFolder : albums) {
                images.addAll(listImages(albumFolder.getPath(), false));
            }
            ModifiedTimeComparator comp = new ModifiedTimeComparator();
            Collections.sort(images, comp);
            gridAdapter.notifyDataSetChanged();
            // The label string doubles as this entry's path. loadAlbumImages recognises it and
            // shows every folder's images instead of one folder.
            AlbumFolder allImagesFolder = new AlbumFolder("全部图片", images.size(), images.get(0).getPath());
            albums.add(0, allImagesFolder);
            ArrayList<AlbumFolder> pops = loadAlbums();
            pops.add(0, allImagesFolder);
            centerText.setText("全部图片");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called when an "update_photo" broadcast arrives. It replaces the grid contents with the
     * sorted images of the first folder from loadAlbums. The albums list and the all-images entry
     * are left as they were.
     */
    private void init() {
        images.clear();
        ArrayList<ImageItem> fileList;
        ArrayList<AlbumFolder> localAlbums = new ArrayList<>();
        ArrayList<AlbumFolder> loadLocalAlbums = loadAlbums();
        if (loadLocalAlbums != null && loadLocalAlbums.size() > 0) localAlbums.addAll(loadLocalAlbums);
        if (localAlbums.size() > 0) {
            fileList = listImages(localAlbums.get(0).getPath(), true);
            if (fileList != null) images.addAll(fileList);
        }
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads only when the new path is non-null and differs from the folder shown now. The count
     * label is cleared because loadAlbumImages also clears the adapter's selection.
     */
    private void switchAlbum(String albumPath)
    {
        if (albumPath != null && !albumPath.equals(currentAlbumPath)) {
            // reload
            currentAlbumPath = albumPath;
            loadAlbumImages(100, albumPath);
            imageCountText.setText("");
        }
    }

    /**
     * Lower-cases with Locale.US so the suffix test does not depend on the device locale. Example:
     * "IMG_01.JPG" passes, "clip.gif" does not.
     */
    public static boolean isImageFile(String imageName) {
        return imageName.toLowerCase(Locale.US).endsWith(".jpg")
                || imageName.toLowerCase(Locale.US).endsWith(".jpeg")
                || imageName.toLowerCase(Locale.US).endsWith(".png");
    }

    /**
     * Runs on a background thread. Each selected path that is non-empty and does not start with
     * "http" is copied by makeUniqueCopy at targetSize. The new paths are returned as a String
     * list. If nothing was copied, no result is set and the screen stays open under the loading
     * dialog.
     */
    private void finishWithImages(int targetSize) {
        try {
            ArrayList<String> fileList = gridAdapter.getSelectedPaths();
            ArrayList<String> newFileList = new ArrayList<>();
            for (String filePath : fileList) {
                if (!TextUtils.isEmpty(filePath) && !filePath.startsWith("http")) {
                    String imageName = filePath.substring(filePath.lastIndexOf("/") + 1);
                    String newFileName = makeUniqueCopy(filePath, imageName, targetSize);
                    newFileList.add(newFileName);
                }
            }
            if (newFileList.size() > 0) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("imagepath", newFileList);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses one local image into FileUtils.rootDir + "/sampleapp/crop_cache/" at targetSize.
     * The new path is returned as a one-item list. An empty result from the compressor sets no
     * result and leaves the screen open.
     */
    private void returnCroppedPath(String path, int targetSize) {
        try {
            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                String newFileName = ImageCompressor.compress(path, FileUtils.rootDir + "/sampleapp/crop_cache/", "", targetSize);
                if (!TextUtils.isEmpty(newFileName)) {
                    ArrayList<String> imagePaths = new ArrayList<>();
                    imagePaths.add(newFileName);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("imagepath", imagePaths);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Background step for the gallery "original" mode. It copies the file under a free name at
     * targetSize and returns the copy as a single String.
     */
    private void returnCopiedPath(String path, int targetSize) {
        try {
            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                String imageName = path.substring(path.lastIndexOf("/") + 1);
                String newFileName = makeUniqueCopy(path, imageName, targetSize);
                this.returnSinglePath(newFileName);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Background step for a camera photo in "original" mode. It copies the file the same way, then
     * uses returnPath, so "articleedits" callers get a list and others get a String.
     */
    private void returnCopiedArticlePath(String path, int targetSize) {
        try {
            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                String imageName = path.substring(path.lastIndexOf("/") + 1);
                String newFileName = makeUniqueCopy(path, imageName, targetSize);
                this.returnPath(newFileName);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a file name not yet present in FileUtils.copyDir, then has FileCopier copy the source
     * there at targetSize. Each clash inserts the counter before the first dot of the current
     * name, so numbers accumulate. Example: with a.jpg and a1.jpg both present, the name becomes
     * a1.jpg and then a12.jpg. A name with no dot makes substring throw, and like any other
     * exception here this returns the source path unchanged.
     */
    public String makeUniqueCopy(String sourcePath, String fileName, int targetSize) {
        try {
            int index = 0;
            // insert a counter before the extension until the name is free
            while (new File(FileUtils.copyDir + fileName).exists()) {
                index++;
                fileName = fileName.substring(0, fileName.indexOf(".")) + index
                        + fileName.substring(fileName.indexOf("."), fileName.length());
            }

            return FileCopier.copy(sourcePath, fileName, FileUtils.copyDir, targetSize);
        } catch (Exception ex) {
            ex.printStackTrace();
            return sourcePath;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AppLogger.log(tag, "onActivityResult : " + resultCode + ", request : " + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            gridAdapter.notifyDataSetChanged();
            if (requestCode == 101) {
                try {
                    // The broadcast reaches this activity's own receiver, which calls init so the
                    // grid reloads and includes the new photo.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_photo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In these three modes the camera photo goes through the system crop at cameraUri.
                // The crop result arrives later as request 201.
                if ("album".equals(albumMode) || "avatar".equals(albumMode) || "customer_crop".equals(albumMode)) {
                    startCrop(cameraUri);

                } else if ("select_more".equals(albumMode)) {
                    if (!TextUtils.isEmpty(originalPath)) {
                        if ("disclosureedit".equals(actionFrom) || "articleedits".equals(actionFrom)
                                || "articleedit".equals(actionFrom) || "replyComment".equals(actionFrom)) {
                            // Caller decides the target size: disclosureedit gets 800, and the
                            // other three listed callers get 1080. Any other caller receives the
                            // raw camera path in a one-item list.
                            cropAsync(originalPath, "disclosureedit".equals(actionFrom) ? 800 : 1080);
                        } else {
                            ArrayList<String> newFileList = new ArrayList<>();
                            newFileList.add(originalPath);
                            Intent returnIntent = new Intent();
                            returnIntent.putStringArrayListExtra("imagepath", newFileList);
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }
                    }

                } else if ("square_crop".equals(albumMode)) {
                    if (!TextUtils.isEmpty(originalPath)) {
                        // Uses squareSize from the "picsqsize" extra. That is 0 when the extra is
                        // absent, whereas the gallery path in onImageSelected passes 400.
                        String resized = ImageCompressor.cropSquare(originalPath, squareSize, 95);
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("imagepath", resized);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }

                } else if ("crop".equals(albumMode)) {
                    try {
                        // The aspect argument is 1.7777778 for articleedit callers and 1 for
                        // everyone else. The crop result returns as request 201.
                        ImageCropper.start(this, actionFrom, originalPath, "articleedit".equals(actionFrom) ? 1.7777778f : 1f, 201);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if ("original".equals(albumMode)) {
                    try {
                        if ("disclosureedit".equals(actionFrom) || "articleedits".equals(actionFrom)
                                || "articleedit".equals(actionFrom) || "replyComment".equals(actionFrom)) {
                            // Same size rule as select_more, but the copy is returned through
                            // returnPath. With any other caller, returnPath returns the camera
                            // path directly.
                            returnOriginalAsync(originalPath, "disclosureedit".equals(actionFrom) ? 800 : 1080);
                        } else {
                            returnPath(originalPath);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (requestCode == 201) {
                // System-crop modes return the file that startCrop asked the crop app to write
                // into.
                if ("album".equals(albumMode) || "avatar".equals(albumMode)) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("imagepath", cropPath);
                    setResult(resultCode, returnIntent);
                    finish();

                } else if ("customer_crop".equals(albumMode)) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("imagepath", cropPath);
                    setResult(resultCode, returnIntent);
                    finish();

                } else if ("crop".equals(albumMode)) {
                    // A null data intent means no crop output can be read, so the result is
                    // ignored and the screen stays open.
                    if (intent == null) {
                        return;
                    }
                    String responseImagePath = null;
                    // Prefers the uCrop output URI. If there is none, it falls back to a
                    // "crop_image" string extra.
                    Uri croppedUri = UCrop.getOutput(intent);
                    if (croppedUri == null) {
                        responseImagePath = intent.getStringExtra("crop_image");
                    } else {
                        responseImagePath = croppedUri.getPath();
                    }
                    if (!TextUtils.isEmpty(responseImagePath)) {
                        // These two callers get the cropped path back directly. Everyone else is
                        // sent on to the add-tip screen together with the flag tag, passthrough
                        // bundle and request source, while this screen stays open.
                        if ("articleedit".equals(actionFrom) || "disclosureedit".equals(actionFrom)) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("imagepath", responseImagePath);
                            setResult(resultCode, returnIntent);
                            finish();
                        } else {
                            Intent newIntent = new Intent(this, ActivityPribeNexAddTip.class);
                            newIntent.putExtra("image_uri", responseImagePath);
                            newIntent.putExtra("flagtagintent", this.flagTag);

                            if (this.passthroughData != null) {
                                newIntent.putExtra("key_passthrough_data", this.passthroughData);
                            }
                            if(requestSrc!=null){
                                newIntent.putExtra("bc.request.src.key",requestSrc);
                            }

                            startActivity(newIntent);
                        }
                    }

                } else {
                    // Any other mode, select_more included, forwards cropPath to the add-tip
                    // screen. cropPath is only set by startCrop, so it is null when no system crop
                    // ran.
                    Intent newIntent = new Intent(this, ActivityPribeNexAddTip.class);
                    newIntent.putExtra("image_uri", cropPath);
                    newIntent.putExtra("flagtagintent", this.flagTag);
                    startActivity(newIntent);
                }
            }
        }

        // 400 and 401 are the request codes given to the settings dialogs. On return each
        // permission is checked again, and on success the action that was blocked is resumed.
        if (requestCode == 400) {
            if (com.yanzhenjie.permission.AndPermission.hasPermission(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                FileUtils.createDirs();
                openCamera();
            }
        } else if (requestCode == 401) {
            if (com.yanzhenjie.permission.AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                FileUtils.createDirs();
                loadAlbumsWithAll();
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_text) {
            finish();
        } else if (id == R.id.center_text|| id == R.id.center_icon) {
            // The popup lists folders on storage, so it opens only with storage permission. Each
            // tap toggles it: the popup opens when none exists or it is hidden, and closes
            // otherwise.
            if(PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                if(albumPopup == null || (albumPopup != null && !albumPopup.isShowing()))
                {
                    showAlbumPopup(v);
                }else {
                    hidePopup();
                }
            }else {
                // When access is granted the folders are reloaded but the popup is not opened, so
                // the user taps again. After a permanent denial a settings dialog opens with code
                // 401, and onActivityResult retries from there.
                com.yanzhenjie.permission.AndPermission.with(getApplicationContext()).requestCode(100).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode, @NonNull List<String> grantPermissions) {
                        if (grantPermissions != null) {
                            for (String permission : grantPermissions) {
                                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                    FileUtils.createDirs();
                                }
                            }
                        }
                        loadAlbumsWithAll();
                    }
                    @Override
                    public void onDenied(int requestCode, @NonNull List<String> deniedPermissions) {
                        String rationPermissions = PermissionHelper.describePermissions(deniedPermissions);
                        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(PhotoWallActivity.this, deniedPermissions)) {
                            com.yanzhenjie.permission.AndPermission.defaultSettingDialog(PhotoWallActivity.this, 401).setTitle("提示").setMessage("请授予App所需的" + rationPermissions + "\n是否重新设置权限？").setPositiveButton("OK").show();
                        } else {
                            ToastUtil.show("请授予App所需的" + rationPermissions);
                        }
                    }
                }).start();
            }

        }else if (id == R.id.btn_ok) {
            // articleedits and replyComment callers get copies at 1080 and 800 respectively. A
            // loading dialog is shown and the button is disabled so repeated taps cannot start a
            // second copy.
            if ("articleedits".equals(actionFrom)) {
                showLoadingDialog();
                setTipText(AppUtils.isChinese(this) ? "请稍等" : "Loading..");
                setDismiss(false);
                v.setClickable(false);
                finishMultiAsync(1080);

            } else if ("replyComment".equals(actionFrom)) {
                showLoadingDialog();
                setTipText(AppUtils.isChinese(this) ? "请稍等" : "Loading..");
                setDismiss(false);
                v.setClickable(false);
                finishMultiAsync(800);

            } else {

                // Every other caller receives the selected paths as they are, with no copying. An
                // empty selection does nothing.
                ArrayList<String> selectedImgs = gridAdapter.getSelectedPaths();
                if (selectedImgs != null && selectedImgs.size() > 0) {
                    Intent data = new Intent();
                    data.putStringArrayListExtra("imagepath", selectedImgs);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        } else if (id == R.id.main_bg) {
            // Tapping the dimmed area below the list closes the popup.
            hidePopup();
        }
    }


    /**
     * Position indexes straight into albums, which the popup adapter also shows. Position 0 is the
     * all-images entry once it has been added.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hidePopup();
        AlbumFolder album = albums.get(position);
        switchAlbum(album.getPath());
    }

    /**
     * Runs from the popup's dismiss listener. It rotates the arrow back and swaps its image.
     */
    private void animateArrowDown() {
        try {
            AnimatorSet animatorDown = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.rotate_in_down);
            animatorDown.setTarget(centerIcon);
            animatorDown.start();
            this.centerIcon.setImageResource(R.drawable.compose_tab_triangle_up);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new popup on every open, sized to the root layout's measured height, and backs it
     * with an adapter over the shared albums list. The background starts hidden and fades in only
     * after the list has been laid out.
     */
    private void showAlbumPopup(View centerView) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.pop_album_layout, null);
        ListView popList = (ListView)view.findViewById(R.id.pop_list);
        mainBgView = (ImageView) view.findViewById(R.id.main_bg);
        mainBgView.setOnClickListener(this);
        mainBgView.setVisibility(View.GONE);

        albumPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, rootLayout.getMeasuredHeight(),true);
        // The constructor made the popup focusable, and this turns that off again.
        albumPopup.setFocusable(false);
        albumAdapter = new AlbumListAdapter(this, albums);
        popList.setAdapter(albumAdapter);
        popList.setOnItemClickListener((parent,view1,position,id) ->{
           onItemClick(parent,view1,position,id);
        });
        // While self is still null, the popup is built but not shown.
        if(self != null && !self.isFinishing()) {
            albumPopup.setAnimationStyle(R.style.AnimTop);
            albumPopup.update();
            albumPopup.showAsDropDown(centerView, 0, 0);
        }
        albumPopup.setOutsideTouchable(false);
        albumPopup.setOnDismissListener(()->{
            animateArrowDown();
        });

        // The arrow only rotates when the popup actually appeared. Otherwise isShowing is false
        // and the arrow keeps its state.
        if(albumPopup.isShowing()) {
            try {
                AnimatorSet animatorUp = (AnimatorSet)AnimatorInflater.loadAnimator(this, R.anim.rotate_in_up);
                animatorUp.setTarget(centerIcon);
                animatorUp.start();
                this.centerIcon.setImageResource(R.drawable.compose_tab_triangle_down);
            } catch (Resources.NotFoundException e1) {
                e1.printStackTrace();
            }
        }
        final ListView listView = popList;
        ViewTreeObserver observer = popList.getViewTreeObserver();
        // fade in the background once the list has been laid out
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(listView.getHeight() > 0) {
                    handler.sendEmptyMessageDelayed(1, 400);
                    ViewTreeUtils.removeOnGlobalLayoutListener(listView.getViewTreeObserver(), this);
                }
            }
        });
    }

    /**
     * With camera and storage permission, this sets a fresh originalPath and starts the camera
     * with request 101. From Android N on, the output URI comes from the FileProvider authority
     * "<package>.fileProvider" and carries grant flags. If building the URI throws, cameraUri
     * keeps its earlier value and the camera still starts.
     */
    private void openCamera() {
        if (PermissionHelper.isGranted(Manifest.permission.CAMERA) && PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            originalPath = FileUtils.buildPath(FileUtils.photoDir, "_photo.jpg", true);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String authority = getPackageName() + ".fileProvider";
                    cameraUri = FileProvider.getUriForFile(getApplicationContext(), authority, new File(originalPath));
                } else
                    cameraUri = Uri.fromFile(new File(originalPath));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, 101);
        } else {
            // A grant calls openCamera again, which re-checks both permissions. After a permanent
            // denial the settings dialog uses code 400, which leads back to openCamera through
            // onActivityResult.
            com.yanzhenjie.permission.AndPermission.with(getApplicationContext()).requestCode(100).permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionCallback() {
                @Override
                public void onGranted(int requestCode, @NonNull List<String> grantPermissions) {
                    if (grantPermissions != null) {
                        for (String permission : grantPermissions) {
                            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                FileUtils.createDirs();
                            }
                        }
                    }
                    openCamera();
                }

                @Override
                public void onDenied(int requestCode, @NonNull List<String> deniedPermissions) {
                    String rationPermissions = PermissionHelper.describePermissions(deniedPermissions);
                    if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(PhotoWallActivity.this, deniedPermissions)) {
                        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(PhotoWallActivity.this, 400).setTitle("提示").setMessage("请授予App所需的" + rationPermissions + "\n是否重新设置权限？").setPositiveButton("OK").show();
                    } else {
                        ToastUtil.show("请授予App所需的" + rationPermissions);
                    }
                }
            }).start();
        }
    }

    /**
     * Only orientation 100 loads anything, and switchAlbum always passes 100. The grid and the
     * adapter's selection are cleared first, so the previous folder's choices never carry over.
     */
    private void loadAlbumImages(int orientation, String album) {
        this.images.clear();
        this.gridAdapter.clearSelection();
        this.gridAdapter.notifyDataSetChanged();
        ArrayList<ImageItem> fileList;
        try {
            if (orientation == 100) {
                // For the all-images entry, every folder except the two reserved names is listed
                // again. The combined list is sorted and the total is written into albums[0]. This
                // assumes index 0 holds the all-images entry.
                if ("全部图片".equals(album)) {
                    centerText.setText("全部图片");
                    for (AlbumFolder folder : this.albums) {
                        album = folder.getPath();
                        if (!"全部图片".equals(album)) {
                            if (!"belvonor_allpic".equals(album)) {
                                int start = album.lastIndexOf(File.separator);
                                this.images.addAll(listImages(album, false));
                            }
                        }
                    }
                    ModifiedTimeComparator comp = new ModifiedTimeComparator();
                    Collections.sort(this.images, comp);
                    this.albums.get(0).setCount(this.images.size());
                    this.albumAdapter.notifyDataSetChanged();
                } else {
                    // The title is the last path segment. Example:
                    // "/storage/emulated/0/DCIM/Camera" shows as "Camera".
                    String folderName = album.substring(album.lastIndexOf(File.separator) + 1);
                    centerText.setText(folderName);
                    fileList = listImages(album, true);
                    this.images.addAll(fileList);
                }

            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        this.gridAdapter.notifyDataSetChanged();
        // Scrolls back to the top only when something is in the grid.
        if(images.size() > 0) photoGrid.smoothScrollToPosition(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_wall);

        DisplayMetrics metric = getResources().getDisplayMetrics();
        float density = metric.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）

        Intent data = this.getIntent();
        this.flagTag = data.getSerializableExtra("flagtagintent");

        try {
            if(data.hasExtra("album")) {
                albumMode = data.getStringExtra("album");
            }
            customerWidth = data.getIntExtra("picwidth", 0);
            customerHeight = data.getIntExtra("picheight", 0);
            squareSize = data.getIntExtra("picsqsize", 0);
            pickNum = data.getIntExtra("PICK_NUM",0);
            // This is null when the extra is absent. All later comparisons use the
            // "literal".equals(actionFrom) form, so a null never throws.
            actionFrom = data.getStringExtra(actionFromKey);
            imagesEnough = data.getBooleanExtra("actimgsEnough",false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (data.hasExtra("key_passthrough_data")) {
            passthroughData = data.getBundleExtra("key_passthrough_data");
        }

        if(data.hasExtra("bc.request.src.key")){
            requestSrc = data.getStringExtra("bc.request.src.key");
        }

        if (savedInstanceState != null) {
            // After recreation the mode is still taken from the launching intent, while the other
            // fields come from the saved bundle.
            albumMode = data.getStringExtra("album");
            originalPath = savedInstanceState.getString("originalImgPath");
            cropPath = savedInstanceState.getString("cropImgPath");
            customerWidth = savedInstanceState.getInt("mCustomerWidth", 0);
            customerHeight = savedInstanceState.getInt("mCustomerHeight", 0);
            squareSize = savedInstanceState.getInt("mSquareSize", 0);
            pickNum = savedInstanceState.getInt("pickNum", 0);
            actionFrom = savedInstanceState.getString("actionFrom");
            imagesEnough = savedInstanceState.getBoolean("actimgsEnough");
            if (savedInstanceState.containsKey("camimgurl")) {
                cameraUri = (Uri) savedInstanceState.getParcelable("camimgurl");
            }
        }

        try {
            DensityUtil.init(this);
            String status = Environment.getExternalStorageState();
            // Without mounted external storage, onCreate returns here. The views, header, folder
            // loading, receiver and permission request are all skipped.
            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                ToastUtil.show("SD卡不可用。");
                return;
            }

            // Labels are set on views that initViews finds, so applyLanguage must come after it.
            this.initViews();
            this.applyLanguage();
            this.loadData();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        initWindowStyle();
        initHeader();
        initBottomBar();
        // Needs images, gridAdapter and centerText from initViews.
        loadAlbumsWithAll();
        self = this;
        // The receiver must exist before registerUpdateReceiver passes it to
        // LocalBroadcastManager.
        receiver = new PhotoBroadcastReceiver();
        registerUpdateReceiver();
        LinkedHashSet<String> needRequestPermissionList = new LinkedHashSet<String>();

        if(!PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            needRequestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if(!PermissionHelper.isGranted(Manifest.permission.CAMERA)) {
            needRequestPermissionList.add(Manifest.permission.CAMERA);
        }

        // Only Android M and later need runtime requests. Storage and camera are asked for
        // together, and the result arrives in onRequestPermissionsResult as 21004.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !needRequestPermissionList.isEmpty()) {
            this.requestPermissions(needRequestPermissionList.toArray(new String[0]), 21004);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending fade-in and dismiss messages so they cannot run against a popup that
        // is being torn down.
        handler.removeCallbacksAndMessages(null);
        if (albumPopup != null && albumPopup.isShowing()) {
            albumPopup.dismiss();
        }
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 21000) {
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileUtils.createDirs();
                loadAlbumsWithAll();
            }
        } else if(requestCode == 21001) {

        } else if(requestCode == 21004) {
            int len = Math.min(permissions.length, grantResults.length);
            for(int t = 0; t < len; t++) {
                if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[t])) {
                    if(grantResults[t] == PackageManager.PERMISSION_GRANTED) {
                        FileUtils.createDirs();
                        loadAlbumsWithAll();
                    }
                } else if(Manifest.permission.CAMERA.equals(permissions[t])) {
                    int grantCamera = grantResults[t];
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("album", albumMode);
        outState.putString("originalImgPath", originalPath);
        outState.putString("cropImgPath", cropPath);
        outState.putInt("mCustomerWidth", customerWidth);
        outState.putInt("mCustomerHeight", customerHeight);
        outState.putInt("mSquareSize", squareSize);
        outState.putInt("pickNum", pickNum);
        outState.putString("actionFrom", actionFrom);
        outState.putBoolean("actimgsEnough", imagesEnough);
        if (cameraUri != null) {
            outState.putParcelable("camimgurl", cameraUri);
        }
    }

    @Override
    public void onCountChanged(Object count) {
        int num = (int) count;
        if(num > 0) {
            imageCountText.setText("x"+num);
            ok_button.setEnabled(true);
            ok_button.setVisibility(View.VISIBLE);
            disabledOkButton.setVisibility(View.GONE);
        } else {
            imageCountText.setText("");
            ok_button.setEnabled(false);
            disabledOkButton.setVisibility(View.VISIBLE);
            ok_button.setVisibility(View.GONE);
        }

    }

    /**
     * Listens only on the app-local broadcast bus for the two actions that PhotoBroadcastReceiver
     * handles.
     */
    public void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_photo");
        intentFilter.addAction("update_photo");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onImageSelected(int position) {
        try {

            if (position == -1) {
                openCamera();
            } else if (position > -1) {
                String filePath = images.get(position).getPath();
                if ("avatar".equals(albumMode) || "customer_crop".equals(albumMode)) {
                    Uri uri;
                    // The system crop receives a FileProvider URI from Android N on, and a file
                    // URI before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String authority = getPackageName() + ".fileProvider";
                        uri = FileProvider.getUriForFile(getApplicationContext(), authority, new File(filePath));
                    } else
                        uri = Uri.fromFile(new File(filePath));
                    startCrop(uri);

                } else if ("select_more".equals(albumMode)) {
                    // A tap in select_more returns the single original path at once.
                    // Multi-selection goes through the confirm button instead.
                    ArrayList<String> newFileList = new ArrayList<>();
                    newFileList.add(filePath);
                    Intent data = new Intent();
                    data.putStringArrayListExtra("imagepath", newFileList);
                    setResult(Activity.RESULT_OK, data);
                    finish();

                } else if ("square_crop".equals(albumMode)) {
                    String resized = ImageCompressor.cropSquare(filePath, 400, 95);
                    Intent data = new Intent();
                    data.putExtra("imagepath", resized);
                    setResult(Activity.RESULT_OK, data);
                    finish();

                } else if ("crop".equals(albumMode)) {
                    ImageCropper.start(this, actionFrom, filePath, "articleedit".equals(actionFrom) ? 1.7777778f : 1f, 201);

                } else if ("original".equals(albumMode)) {
                    // Here articleedit gets 1080 and the other two listed callers get 800. Any
                    // other caller, articleedits included, receives the original path as a single
                    // String.
                    if ("disclosureedit".equals(actionFrom) || "articleedit".equals(actionFrom) || "replyComment".equals(actionFrom)) {
                        returnPathAsync(filePath, "articleedit".equals(actionFrom) ? 1080 : 800);
                    } else {
                        returnSinglePath(filePath);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void applyChineseLabels() {
        super.applyChineseLabels();
        btnActionBarHomeOrUp.setText(String.format(" %s ", getString(R.string.pribenex_crop_cancel_text)));
        centerText.setText(" 选择相册 ");
        if (ok_button != null) ok_button.setText("确定");
        if (disabledOkButton != null) disabledOkButton.setText("确定");
    }

    @Override
    protected void applyEnglishLabels() {
        super.applyEnglishLabels();
        centerText.setText("Choose an album");
        btnActionBarHomeOrUp.setText(String.format(" %s ", getString(R.string.lab_cancel)));
        if (ok_button != null) ok_button.setText("OK");
        if (disabledOkButton != null) disabledOkButton.setText("OK");
    }

    /**
     * Inner receiver registered through LocalBroadcastManager and unregistered in onDestroy.
     * "finish_photo" closes this screen, and "update_photo" reloads the grid through init.
     */
    class PhotoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish_photo".equals(intent.getAction())) {
                PhotoWallActivity.this.finish();
            }
            if ("update_photo".equals(intent.getAction())) {
                PhotoWallActivity.this.init();
            }
        }
    }
}
