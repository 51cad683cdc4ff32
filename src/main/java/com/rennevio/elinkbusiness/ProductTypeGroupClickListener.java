/*
 * Decides what a tap on a product type group does. An open group collapses with animation. A
 * closed group whose menu entry has a non-empty "typetwo" list expands to show its subtypes, while
 * one that has only "typeone" opens BuyProduct directly with no typetwo extra. Groups are matched
 * to menuArray by position, so the JSON array order must match the adapter's groups.
 */
package com.rennevio.elinkbusiness;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import org.json.JSONObject;

final class ProductTypeGroupClickListener
        implements ExpandableListView.OnGroupClickListener {
    final ProductTypeList activity;

    ProductTypeGroupClickListener(ProductTypeList activity) {
        super();
        this.activity = activity;
    }

    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
                                      long id) {
        // Expanding and collapsing are done here rather than by the list's default behaviour,
        // which is why the method returns true in every case.
        if (this.activity.listView.isGroupExpanded(groupPosition)) {
            // collapse the open group
            this.activity.listView.collapseGroupWithAnimation(groupPosition);
        } else {
            JSONObject curmenu = null;
            try {
                curmenu = this.activity.menuArray.getJSONObject(groupPosition);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            String typeone = "";
            try {
                typeone = curmenu.getString("typeone");
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            // An empty typeone leaves the group closed and starts nothing.
            if (typeone.length() > 0) {
                String typetwo = "";
                try {
                    typetwo = curmenu.getString("typetwo");
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                if (typetwo.length() > 0) {
                    // expand the group to show its subtypes
                    this.activity.listView.expandGroupWithAnimation(groupPosition);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(this.activity, BuyProduct.class);
                    bundle.putString("businessid", this.activity.businessId);
                    // Only the part before the first underscore is sent, so "4_Food" gives "4".
                    bundle.putString("typeone", typeone.split("\\_")[0]);
                    intent.putExtras(bundle);
                    this.activity.startActivityForResult(intent, 0);
                }
            }
        }
        return true;
    }
}
