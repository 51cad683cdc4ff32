/*
 * Binds product rows through SimpleAdapter into the fixed productlist_online_item layout, then
 * sets each row's checkbox from the activity's selectionStates. CheckBoxClickListener writes to
 * selectionStates when a box is tapped.
 */
package com.erp.BaseData;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;

import com.rennevio.elinkbusiness.R;

import java.util.List;
import java.util.Map;

public final class CheckableProductAdapter extends SimpleAdapter {
    final ProductListOnline owner;

    public CheckableProductAdapter(ProductListOnline activity, Context context, List<? extends Map<String, ?>> data, String[] from, int[] to) {
        super(context, data, R.layout.productlist_online_item, from, to);
        this.owner = activity;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View row = super.getView(position, view, viewGroup);
        CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkboxItem);
        // A fresh listener is attached on every bind because recycled rows come back at new
        // positions.
        checkBox.setOnClickListener(new CheckBoxClickListener(this, position));
        Boolean checked = (Boolean) this.owner.selectionStates.get(position);
        // No stored state for this position means unchecked, and setting false clears any tick
        // left on a recycled row.
        if (checked == null) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(checked.booleanValue());
        }
        return row;
    }
}
