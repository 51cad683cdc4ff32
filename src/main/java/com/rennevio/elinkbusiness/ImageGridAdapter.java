/*
 * Grid adapter for a product's thumbnails. The count comes from the activity's imageUrls array,
 * and each cell loads a thumbnail URL built from the activity's serverUrl, userId and file name,
 * using the activity's imageLoader and displayOptions. Every value is read from the activity at
 * call time, so replacing imageUrls and notifying the adapter changes the grid.
 */
package com.rennevio.elinkbusiness;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class ImageGridAdapter extends BaseAdapter {
    final ProductImageDetail activity;

    public ImageGridAdapter(ProductImageDetail activity) {
        super();
        this.activity = activity;
    }

    public final int getCount() {
        // imageUrls must be non-null before the grid asks for its count.
        return this.activity.imageUrls.length;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        StringBuilder text = new StringBuilder("");
        // Appending to an empty builder turns a null entry into "null", so only an empty file name
        // takes the else branch.
        if (text.append(this.activity.imageUrls[position]).toString().length() > 0) {
            ImageViewHolder imageViewHolder;
            if (convertView == null) {
                view = this.activity.getLayoutInflater().inflate(
                        R.layout.item_grid_image, parent, false);
                imageViewHolder = new ImageViewHolder(this);
                assert view != null;
                imageViewHolder.image = view.findViewById(R.id.image);
                imageViewHolder.progress = view.findViewById(R.id.progress);
                // The progress bar starts hidden.
                imageViewHolder.progress.setVisibility(View.INVISIBLE);
                view.setTag(imageViewHolder);
            } else {
                view = convertView;
                imageViewHolder = (ImageViewHolder) convertView.getTag();
            }

            // With serverUrl S/, userId 7 and a.jpg this gives
            // S/picture/invoicing/7/Thumbnail/a.jpg, so serverUrl must end with a slash.
            String pic_path =this.activity.serverUrl+"picture/invoicing/"+this.activity.userId+"/Thumbnail/"+this.activity.imageUrls[position];
            Log.i("picpath", pic_path);
            this.activity.imageLoader.displayImage(pic_path, imageViewHolder.image,
                    this.activity.displayOptions);
        } else {
            view = null;
        }
        return view;
    }
}
