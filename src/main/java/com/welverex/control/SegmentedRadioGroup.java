/*
 * Gives a radio group's children segment backgrounds once the layout has been inflated, so the
 * buttons read as one joined control; children added later receive no background from this code.
 */
package com.welverex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.rennevio.elinkbusiness.R;

public class SegmentedRadioGroup extends RadioGroup {

    public SegmentedRadioGroup(Context context) {
        super(context);
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int count = super.getChildCount();
        // Backgrounds go by position: with three children, child 0 gets the left piece, child 1
        // the middle, and child 2 the right; with two children the loop body never runs and no
        // middle piece is used.
        if (count > 1) {
            super.getChildAt(0).setBackgroundResource(R.drawable.segment_radio_left);
            for (int i = 1; i < count-1; i++) {
                super.getChildAt(i).setBackgroundResource(R.drawable.segment_radio_middle);
            }
            super.getChildAt(count-1).setBackgroundResource(R.drawable.segment_radio_right);
        }
        else if (count == 1) {
        	// A lone child gets the standalone segment background instead of a left or right end.
        	super.getChildAt(0).setBackgroundResource(R.drawable.segment_button);
        }
    }
}
