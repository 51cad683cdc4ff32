/*
 * Item-selection listener for the ProductTypeTwo screen. On selection it only reads the chosen
 * item's text. The save handler reads the spinner's current selection itself when saving.
 */
package com.erp.BaseData;

import android.view.View;
import android.widget.AdapterView;

final class ProductTypeSpinnerListener implements
		android.widget.AdapterView.OnItemSelectedListener {
	final ProductTypeTwo productType;

	ProductTypeSpinnerListener(ProductTypeTwo productType) {
		this.productType = productType;
	}

	public final void onItemSelected(AdapterView adapterView, View view,
			int position, long id) {
		String name = adapterView.getItemAtPosition(position).toString();
	}

	public final void onNothingSelected(AdapterView adapterView) {
	}
}
