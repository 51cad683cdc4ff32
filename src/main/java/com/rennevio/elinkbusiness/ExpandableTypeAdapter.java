/*
 * Adapter for the animated expandable list of product types. Each GroupItem supplies a group row
 * title, and its children list supplies ExpandChildItem rows with a title and a hint. Groups must
 * be set through setGroups before the list asks for counts or views, because every lookup indexes
 * into that list. Rows are inflated once and then reused through view holders kept in each view's
 * tag.
 */
package com.rennevio.elinkbusiness;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.idunnololz.widgets.AnimatedExpandableListAdapter;

import java.util.List;

final class ExpandableTypeAdapter extends AnimatedExpandableListAdapter {
    final ProductTypeList owner;

    private LayoutInflater inflater;
    /**
     * Raw list of GroupItem that stays null until setGroups is called.
     */
    private List groups;

    public ExpandableTypeAdapter(ProductTypeList owner, Context context) {
        super();
        this.owner = owner;
        this.inflater = LayoutInflater.from(context);
    }

    private ExpandChildItem getChildItem(int groupPosition, int childPosition) {
        // Positions are not range-checked, so an out-of-range index throws
        // IndexOutOfBoundsException from the list.
        return (ExpandChildItem) ((GroupItem) this.groups.get(groupPosition)).children.get(childPosition);
    }

    private GroupItem getGroupItem(int groupPosition) {
        return (GroupItem) this.groups.get(groupPosition);
    }

    // Number of children in a group.
    public final int getRealChildrenCount(int groupPosition) {
        return ((GroupItem) this.groups.get(groupPosition)).children.size();
    }

    // Builds the view of a child row.
    public final View getRealChildView(int groupPosition, int childPosition, View convertView,
                        ViewGroup parent) {
        View view = null;
        ExpandChildItem item = this.getChildItem(groupPosition, childPosition);
        ExpandChildViewHolder holder;
        // A new row is inflated without attaching it to parent, and its holder goes in the tag; a
        // recycled row gets its holder back from the tag, so convertView must come from this
        // layout.
        if (convertView == null) {
            // The constructor ignores this byte value.
            byte marker = 0;
            holder = new ExpandChildViewHolder(marker);
            view = this.inflater.inflate(R.layout.expand_list_item, parent, false);
            holder.titleView = view.findViewById(R.id.textTitle);
            holder.hintView = view.findViewById(R.id.textHint);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ExpandChildViewHolder) view.getTag();
        }
        // Text is set on every call so a recycled row never keeps the previous item's values.
        holder.titleView.setText(item.title);
        holder.hintView.setText(item.hint);
        return view;
    }

    public final void setGroups(List groups) {
        this.groups = groups;
    }

    public final Object getChild(int groupPosition, int childPosition) {
        return this.getChildItem(groupPosition, childPosition);
    }

    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and because hasStableIds returns true they stay valid only
        // while the order of groups and children does not change.
        return childPosition;
    }

    public final Object getGroup(int groupPosition) {
        return this.getGroupItem(groupPosition);
    }

    public final int getGroupCount() {
        return this.groups.size();
    }

    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                   ViewGroup parent) {
        View view = null;
        GroupItem item = this.getGroupItem(groupPosition);
        GroupViewHolder holder = null;
        // Group rows follow the same inflate-or-reuse pattern as child rows, but their holder
        // caches only the title view.
        if (convertView == null) {
            byte marker = 0;
            holder = new GroupViewHolder(marker);
            view = this.inflater.inflate(R.layout.expand_group_item, parent, false);
            holder.titleView = view.findViewById(R.id.textTitle);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupViewHolder) view.getTag();
        }
        holder.titleView.setText(item.title);
        return view;
    }

    public final boolean hasStableIds() {
        return true;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
