/*
 * Shows an AlertDialog with a name field. On OK it creates a public album through UserApiService,
 * working on the io scheduler and handling results on the main thread. If the request has a
 * content id, that content is then added to the new album, and the event is posted once that call
 * answers. Otherwise the event is posted as soon as the album exists. launch and show do the same
 * thing.
 */
package app.collection;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.draleren.expressnews.dataengine.user.model.CollectionItem;
import com.draleren.expressnews.dataengine.user.model.ContentCollectionRequest;
import com.draleren.expressnews.dataengine.user.model.UserContent;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;

import app.user.api.UserApiService;
import bus.EventBus;
import collectionevent.CollectionAddedEvent;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import uk.co.com.belvonor.android.R;

/**
 * The "new favorites folder" dialog: asks for a name and creates the album. Given a content
 * request, the content is then put into the new album. The created album is posted as a
 * CollectionAddedEvent, which the folder lists hear.
 */
public class CollectionDialogLauncher {

    private final Context context;
    /**
     * May be null; null or an empty contentId means only the folder is created.
     */
    private final ContentCollectionRequest request;

    public CollectionDialogLauncher(Context context) {
        this(context, null);
    }

    public CollectionDialogLauncher(Context context, ContentCollectionRequest request) {
        this.context = context;
        this.request = request;
    }

    public void launch() {
        show();
    }

    public void show() {
        EditText nameInput = new EditText(context);
        nameInput.setHint(R.string.collection_new_folder_hint);
        new AlertDialog.Builder(context)
                .setTitle(R.string.collection_new_folder)
                .setView(nameInput)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> createAlbum(nameInput.getText().toString().trim()))
                .show();
    }

    private void createAlbum(String name) {
        // The name has already been trimmed, so a name of only spaces gets the hint as a toast.
        // The dialog has closed by then, so the user must open it again.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context.getString(R.string.collection_new_folder_hint));
            return;
        }
        UserContent album = new UserContent();
        album.setTitle(name);
        // New folders are always created public.
        album.setPrivate(false);
        UserApiService.getInstance().createAlbum(album)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAlbumCreated, error -> {
                    error.printStackTrace();
                    ToastUtils.show(context.getString(R.string.collection_new_folder_failed));
                });
    }

    private void onAlbumCreated(BaseBeanV2<UserContent> response) {
        UserContent album = response.getData();
        // A failure flag and a missing album both count as failure.
        if (!response.isSuccess() || album == null) {
            ToastUtils.show(context.getString(R.string.collection_new_folder_failed));
            return;
        }
        if (request == null || TextUtils.isEmpty(request.contentId)) {
            EventBus.getInstance().post(new CollectionAddedEvent(album));
            return;
        }
        CollectionItem item = new CollectionItem();
        // The content's id goes in as the item's collectionId, and its type as the data type; the
        // album is named by its id.
        item.setCollectionId(request.contentId);
        item.setDataType(request.contentType);
        UserApiService.getInstance().addContentToAlbum(album.getId(), item)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(added -> {
                    // The posted album records whether the add succeeded. If this call errors
                    // instead, no event is posted, even though the album was created.
                    album.setInAlbum(added.isSuccess());
                    EventBus.getInstance().post(new CollectionAddedEvent(album));
                }, Throwable::printStackTrace);
    }
}
