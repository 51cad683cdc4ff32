// Stands in for the adapter base of the AnimatedExpandableListView widget library
// (com.idunnololz.widgets.a): a BaseExpandableListAdapter whose child count and child views come
// from the two abstract a(...) methods.
package com.idunnololz.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

public abstract class a extends BaseExpandableListAdapter {

    /** Number of children of the group. */
    public abstract int a(int groupPosition);

    /** The view of one child. */
    public abstract View a(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    @Override
    public int getChildrenCount(int groupPosition) {
        return a(groupPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {
        return a(groupPosition, childPosition, convertView, parent);
    }
}
