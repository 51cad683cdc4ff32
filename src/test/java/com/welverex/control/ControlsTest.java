/*
 * Checks two custom radio controls through Robolectric. SegmentedRadioGroup is built from two real
 * layouts with four and two segments, and by hand with one segment. The test checks that each
 * segment's background resource depends on its place: first, middle, last or alone.
 * CenteredRadioImageButton is laid out and drawn at two sizes, and the bounds and state of its
 * drawable are read back.
 */
package com.welverex.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.rennevio.elinkbusiness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The segmented radio bar and the centred radio image button. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the resource id that a child's background drawable was created from, as recorded by
     * Robolectric's shadow of that drawable.
     */
    private static int background(SegmentedRadioGroup group, int child) {
        return shadowOf(group.getChildAt(child).getBackground()).getCreatedFromResId();
    }

    @Test
    public void segmentsGetFirstMiddleLastAndLoneBackgrounds() {
        // ProductType's bar: four segments
        SegmentedRadioGroup bar = (SegmentedRadioGroup) LayoutInflater.from(context)
                .inflate(R.layout.product_type, null).findViewById(R.id.segmentCategory);
        // With four segments, the first gets the left drawable, both inner ones get the middle
        // drawable and the last gets the right drawable.
        assertEquals(R.drawable.segment_radio_left, background(bar, 0));
        assertEquals(R.drawable.segment_radio_middle, background(bar, 1));
        assertEquals(R.drawable.segment_radio_middle, background(bar, 2));
        assertEquals(R.drawable.segment_radio_right, background(bar, 3));
        // UserList's bar: two segments, no middle
        bar = (SegmentedRadioGroup) LayoutInflater.from(context)
                .inflate(R.layout.supplier, null).findViewById(R.id.segmentCategory);
        // With two segments there is no middle: one is left and the other right.
        assertEquals(R.drawable.segment_radio_left, background(bar, 0));
        assertEquals(R.drawable.segment_radio_right, background(bar, 1));
        // a lone segment
        bar = new SegmentedRadioGroup(context);
        bar.addView(new RadioButton(context));
        // A group built in code is never inflated, so onFinishInflate is called by hand. This is
        // where the group assigns the backgrounds.
        bar.onFinishInflate();
        // A lone segment gets segment_button, not the left or right drawable.
        assertEquals(R.drawable.segment_button, background(bar, 0));
    }

    @Test
    public void buttonDrawsItsDrawableCentredShrunkNeverEnlargedWithItsState() {
        // The drawable is supplied through the android:button attribute. The check that follows
        // shows the button keeps it in icon, with an intrinsic width of 48.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.button, "@drawable/ic_stub").build();
        CenteredRadioImageButton button = new CenteredRadioImageButton(context, attrs);
        assertEquals(48, button.icon.getIntrinsicWidth());

        // Layout sets the size, and drawing at that size is when the icon's bounds are read back.
        draw(button, 100, 100);
        // In a 100 by 100 view the 48 by 48 icon fits, so it is not enlarged. It is centred at
        // (100 − 48) / 2 = 26 on each axis, giving 26 to 74.
        assertEquals(new Rect(26, 26, 74, 74), button.icon.getBounds());

        // The button is checked before drawing so that the state passed to the icon includes
        // state_checked.
        button.setChecked(true);
        draw(button, 24, 96);
        // In a 24 by 96 view the 48 by 48 icon is shrunk to 24 by 24, keeping its ratio. Its left
        // edge is 0 and its top is (96 − 24) / 2 = 36, so the bottom is 60.
        assertEquals(new Rect(0, 36, 24, 60), button.icon.getBounds());
        boolean checked = false;
        // The state array may hold other states, so it is searched for state_checked rather than
        // compared whole.
        for (int state : button.icon.getState()) {
            checked |= state == android.R.attr.state_checked;
        }
        assertTrue(checked);
    }

    private static void draw(View view, int width, int height) {
        view.layout(0, 0, width, height);
        view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }
}
