// Stands in for the adapter base of the AnimatedExpandableListView widget library: a
// BaseExpandableListAdapter whose child count and child views come from getRealChildrenCount and
// getRealChildView.
package com.idunnololz.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

public abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

    /** Number of children of the group. */
    public abstract int getRealChildrenCount(int groupPosition);

    /** The view of one child. */
    public abstract View getRealChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    @Override
    public int getChildrenCount(int groupPosition) {
        // This always returns the real child count. The library adjusts the count while a group is
        // animating.
        return getRealChildrenCount(groupPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {
        return getRealChildView(groupPosition, childPosition, convertView, parent);
    }
}
