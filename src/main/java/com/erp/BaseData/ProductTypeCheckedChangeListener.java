/*
 * Switches the type list between four categories when a radio button in the activity's
 * categoryGroup is checked. Each button sets belong to "product", "color", "size" or "cost". It
 * then clears searchText and the current list and calls loadTypes with the new belong value.
 * ProductTypeSaveClickListener later writes that belong value into saved records.
 */
package com.erp.BaseData;

import android.util.Log;
import android.widget.RadioGroup;

import com.rennevio.elinkbusiness.R;

final class ProductTypeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ProductType owner;

    ProductTypeCheckedChangeListener(ProductType activity) {
        this.owner = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.d("checkedId", String.valueOf(checkedId));
        // Only categoryGroup is handled; changes from any other radio group using this listener
        // are ignored.
        if (group == this.owner.categoryGroup) {
            if (checkedId == R.id.button_one) {
                // Each branch clears the list and notifies the adapter before loading, so types
                // from the previous category are not shown meanwhile; the search is cleared too.
                this.owner.typeList.clear();
                this.owner.typeAdapter.notifyDataSetChanged();
                this.owner.belong = "product";
                this.owner.searchText = "";
                this.owner.loadTypes(this.owner.belong);
            } else if (checkedId == R.id.button_two) {
                this.owner.typeList.clear();
                this.owner.typeAdapter.notifyDataSetChanged();
                this.owner.belong = "color";
                this.owner.searchText = "";
                this.owner.loadTypes(this.owner.belong);
            } else if (checkedId == R.id.button_three) {
                this.owner.typeList.clear();
                this.owner.typeAdapter.notifyDataSetChanged();
                this.owner.belong = "size";
                this.owner.searchText = "";
                this.owner.loadTypes(this.owner.belong);
            } else if (checkedId == R.id.button_four) {
                this.owner.typeList.clear();
                this.owner.typeAdapter.notifyDataSetChanged();
                this.owner.belong = "cost";
                this.owner.searchText = "";
                this.owner.loadTypes(this.owner.belong);
            }
        }
    }
}
