/*
 * Opens the BuyProduct screen for a tapped subtype. The group's JSON menu entry supplies "typeone"
 * and a comma-separated "typetwo" list, and the child position picks one entry from that list. The
 * business id and the part of each type string before its first underscore are passed as extras,
 * and the result comes back to the activity under request code 0.
 */
package com.rennevio.elinkbusiness;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import org.json.JSONObject;

final class ProductTypeChildClickListener implements ExpandableListView.OnChildClickListener {
    final ProductTypeList activity;

    ProductTypeChildClickListener(ProductTypeList activity) {
        this.activity = activity;
    }

    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                                      int childPosition, long id) {
        boolean handled = true;
        Log.i("click", "groupPosition=" + groupPosition + " childPosition=" + childPosition);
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
        if (typeone.length() > 0) {
            String typetwo = "";
            try {
                typetwo = curmenu.getString("typetwo");
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            if (typetwo.length() > 0) {
                // With typetwo "3_Shoes,5_Bags" and childPosition 1, key is "5"; the list order
                // must match the child rows, and a position past its end throws
                // ArrayIndexOutOfBoundsException.
                String key = typetwo.split("\\,")[childPosition].split("\\_")[0];
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(this.activity, BuyProduct.class);
                bundle.putString("businessid", this.activity.businessId);
                // "2_Clothing" becomes "2"; without an underscore the whole string is sent.
                bundle.putString("typeone", typeone.split("\\_")[0]);
                bundle.putString("typetwo", key);
                intent.putExtras(bundle);
                this.activity.startActivityForResult(intent, 0);
            }
        }
        // Always true, so the click counts as consumed.
        return handled;
    }
}
