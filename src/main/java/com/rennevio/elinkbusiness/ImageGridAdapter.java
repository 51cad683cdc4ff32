package com.rennevio.elinkbusiness;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Grid adapter with one cell per entry in the activity's imageUrls; each cell loads a thumbnail
 * through imageLoader.
 */
public final class ImageGridAdapter extends BaseAdapter {
    final ProductImageDetail activity;

    public ImageGridAdapter(ProductImageDetail activity) {
        super();
        this.activity = activity;
    }

    public final int getCount() {
        return this.activity.imageUrls.length;
    }

    /**
     * Items are not exposed; callers work with positions, which double as ids.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return (((long) position));
    }

    public final View getView(int id, View view, ViewGroup parent) {
        View view1;
        StringBuilder text = new StringBuilder("");
        // Appending to a StringBuilder turns a null entry into "null", so only an empty string
        // fails this check and yields no view.
        if (text.append(this.activity.imageUrls[id]).toString().length() > 0) {
            ImageViewHolder imageViewHolder;
            if (view == null) {
                view1 = this.activity.getLayoutInflater().inflate(
                        R.layout.item_grid_image, parent, false);
                imageViewHolder = new ImageViewHolder(this);
                assert view1 != null;
                imageViewHolder.image = (ImageView) view1.findViewById(R.id.image);
                imageViewHolder.progress = (ProgressBar) view1.findViewById(R.id.progress);
                // The progress bar starts hidden (4 is INVISIBLE).
                imageViewHolder.progress.setVisibility(4);
                view1.setTag(imageViewHolder);
            } else {
                // Recycled views carry the holder tagged when they were inflated.
                Object tag = view.getTag();
                view1 = view;
                imageViewHolder = ((ImageViewHolder) tag);
            }

            // No separator is added before "picture", so serverUrl must end with "/"; userId "7"
            // and entry "a.jpg" give serverUrl + "picture/invoicing/7/Thumbnail/a.jpg".
            String pic_path =this.activity.serverUrl+"picture/invoicing/"+this.activity.userId+"/Thumbnail/"+this.activity.imageUrls[id];
            Log.i("picpath", pic_path);
            this.activity.imageLoader.displayImage(pic_path, imageViewHolder.image,
                    this.activity.displayOptions);
        } else {
            view1 = null;
        }
        return view1;
    }
}
