// Stands in for the AnimatedExpandableListView widget library
// (com.idunnololz.widgets.AnimatedExpandableListView): an ExpandableListView whose a(int) expands
// a group and b(int) collapses it, without the animation.
package com.idunnololz.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Expands the group. */
    public boolean a(int groupPosition) {
        return expandGroup(groupPosition);
    }

    /** Collapses the group. */
    public boolean b(int groupPosition) {
        return collapseGroup(groupPosition);
    }
}
