/*
 * Selection handler for the category-one spinner. Each selection increments
 * addProduct.productLoadState and requests the category-two types for the selected item's key.
 */
package com.erp.BaseData;

import android.view.View;
import android.widget.AdapterView;

import com.rennevio.elinkbusiness.KeyLabelItem;

final class AddProductSpinnerListener implements AdapterView.OnItemSelectedListener {
	final AddProduct addProduct;
	AddProductSpinnerListener(AddProduct addProduct)
	{
		this.addProduct = addProduct;
	}
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id)  {
    	addProduct.productLoadState++;
        parent.getItemAtPosition(pos).toString();
        // The key comes from categoryOneSpinner's current selection, cast to KeyLabelItem, not
        // from the parent and pos arguments.
        this.addProduct.requestCategoryTwoTypes(((KeyLabelItem) this.addProduct.categoryOneSpinner.getSelectedItem()).getKey());
    }
    public final void onNothingSelected(AdapterView<?> parent) {
    	}  
};
