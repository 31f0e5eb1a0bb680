/*
 * Adapter over the caller's list of AlbumFolder; it reuses a recycled row per folder to show the
 * folder name, image count and cover. The name is the last segment of the folder path. The cover
 * is loaded by ImageLoader from a file URI, with a placeholder. The list is held, not copied, so
 * later changes to it show after notifyDataSetChanged.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import albumdata.AlbumFolder;
import image.ImageLoader;
import uk.co.com.belvonor.android.R;

/**
 * The photo wall's folder list: cover, folder name and image count.
 */
public class AlbumListAdapter extends BaseAdapter {

    private final Context context;
    private final List<AlbumFolder> albums;

    public AlbumListAdapter(Context context, List<AlbumFolder> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        // The list must not be null; every count and lookup reads it directly.
        return albums.size();
    }

    @Override
    public AlbumFolder getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.album_list_item, parent, false);
        }
        AlbumFolder album = albums.get(position);
        ImageView cover = view.findViewById(R.id.album_cover);
        TextView name = view.findViewById(R.id.album_name);
        TextView count = view.findViewById(R.id.album_count);
        String path = album.getPath();
        // Example: "/storage/DCIM/Camera" shows "Camera". A path with no separator gives
        // lastIndexOf -1, so the whole string shows.
        name.setText(path == null ? "" : path.substring(path.lastIndexOf(File.separatorChar) + 1));
        count.setText(String.valueOf(album.getCount()));
        String coverPath = album.getCoverPath();
        ImageLoader.displayImage(context, R.drawable.deal_placeholder, cover,
                coverPath == null ? null : Uri.fromFile(new File(coverPath)).toString());
        return view;
    }
}
