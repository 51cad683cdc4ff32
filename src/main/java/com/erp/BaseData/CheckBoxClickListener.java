/*
 * Records a row's checkbox state in the owning list activity when the box is tapped. The state is
 * keyed by the row position captured when the row was bound.
 */
package com.erp.BaseData;

import android.view.View;
import android.widget.CheckBox;

import com.rennevio.elinkbusiness.R;

final class CheckBoxClickListener implements View.OnClickListener {
    final CheckableProductAdapter owner;
    private final int position;

    CheckBoxClickListener(CheckableProductAdapter adapter, int itemPosition) {
        this.owner = adapter;
        this.position = itemPosition;
    }

    @Override
    public final void onClick(View v) {
        // v is the tapped checkbox itself, and findViewById also matches a view's own id.
        Boolean checked = Boolean.valueOf(((CheckBox) v.findViewById(R.id.checkboxItem)).isChecked());
        this.owner.owner.setItemChecked(this.position, checked);
    }
}
