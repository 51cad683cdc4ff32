package com.welverex.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.rennevio.elinkbusiness.StyleAttrs;

/**
 * A radio button whose icon is drawn centered over the whole view in onDraw instead of as the
 * usual button drawable.
 */
public class CenteredRadioImageButton extends RadioButton {

	Drawable icon;

    public CenteredRadioImageButton(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, StyleAttrs.buttonAttrs, 0, 0);
        // Index 0 is the attribute at position 0 of StyleAttrs.buttonAttrs; reordering that array
        // changes which drawable is read.
        icon = typedArray.getDrawable(0);

        // turn off the buttonDrawable, as this will be drawn in onDraw
        setButtonDrawable(android.R.color.transparent);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (icon != null) {
            // Passes on the checked and pressed state so that a state-list icon shows the matching
            // image.
            icon.setState(getDrawableState());

            int iconHeight = icon.getIntrinsicHeight();
            int iconWidth = icon.getIntrinsicWidth();
            int width = getWidth();
            int height = getHeight();

            // shrink the icon to fit the view if it is too large, never enlarge it
            float scale;
            if (iconWidth <= width && iconHeight <= height) {
                scale = 1.0f;
            } else {
                // A 100x50 icon in an 80x80 view gives scale min(0.8, 1.6) = 0.8, so it is drawn
                // at 80x40.
                scale = Math.min((float) width / iconWidth, (float) height / iconHeight);
            }

            // Adding 0.5 before the int cast rounds the offset; for that example the offsets are 0
            // horizontally and 20 vertically.
            int hCenter = (int) ((width - iconWidth * scale) * 0.5f + 0.5f);
            int vCenter = (int) ((height - iconHeight * scale) * 0.5f + 0.5f);

            icon.setBounds(hCenter,
                           vCenter,
                           (int) (iconWidth * scale + hCenter),
                           (int) (scale * iconHeight + vCenter));
            icon.draw(canvas);
        }
    }
}
