// Stands in for the AnimatedExpandableListView widget library
// (com.idunnololz.widgets.AnimatedExpandableListView): an ExpandableListView whose
// expandGroupWithAnimation expands a group and collapseGroupWithAnimation collapses it, without the
// animation.
package com.idunnololz.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Expands the group. */
    public boolean expandGroupWithAnimation(int groupPosition) {
        return expandGroup(groupPosition);
    }

    /** Collapses the group. */
    public boolean collapseGroupWithAnimation(int groupPosition) {
        return collapseGroup(groupPosition);
    }
}
