/*
 * Reads the activity's imageUrls, server, userId, displayOptions and imageLoader on every call, so
 * the grid reflects the array in place when it redraws.
 */
package com.welverex.ImagesLoad;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rennevio.elinkbusiness.R;

/**
 * Grid adapter with one cell per entry in the activity's imageUrls; each cell loads the entry's
 * thumbnail through imageLoader. An empty entry shows the empty-URI placeholder.
 */
final class ImageGridAdapter extends BaseAdapter {
    final ImageGridActivity activity;

    ImageGridAdapter(ImageGridActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        return this.activity.imageUrls.length;
    }

    public final Object getItem(int position) {
        // No item object is exposed. Callers get the position back as the id and must index
        // imageUrls themselves.
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        // A recycled cell keeps its hidden progress view. Only a newly inflated cell needs hiding,
        // so the hide step sits inside the null check.
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
            view.findViewById(R.id.progress).setVisibility(View.INVISIBLE);
        }
        ImageView image = view.findViewById(R.id.image);
        String entry = this.activity.imageUrls[position];
        String uri;
        // An entry containing "://" is treated as a full URI and used as is.
        if (entry.length() == 0) {
            uri = "";
        } else if (entry.contains("://")) {
            uri = entry;
        } else {
            // server ends with "/": userId "7" and entry "a.jpg" give
            // server + "picture/invoicing/7/Thumbnail/a.jpg"
            uri = this.activity.server + "picture/invoicing/" + this.activity.userId + "/Thumbnail/" + entry;
        }
        Log.i("picpath", uri);
        this.activity.imageLoader.displayImage(uri, image, this.activity.displayOptions);
        return view;
    }
}
