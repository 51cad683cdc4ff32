/*
 * Click handler for a product row's checkbox: it reads the box's new checked state and stores it
 * for its fixed row position in ProductListNet.
 */
package com.erp.BaseData;

import android.view.View;
import android.widget.CheckBox;

import com.rennevio.elinkbusiness.R;

final class ProductCheckListener implements View.OnClickListener {

	final ProductAdapter adapter;
	private final int position;
	
	ProductCheckListener(ProductAdapter productAdapter, int position) {
		this.adapter = productAdapter;
		this.position = position;
	}

	public final void onClick(View view) {
		
		// The clicked view is the checkbox itself, and findViewById returns the view itself when
		// its id matches.
		CheckBox checkboxItem = (CheckBox) view
				.findViewById(R.id.checkboxItem);
		boolean isShown = checkboxItem.isChecked();

		adapter.productListNet.setItemChecked(position,isShown);
	}
	

}
