/*
 * Radio group handler that switches the supplier screen between suppliers and customers. It sets
 * Supplier.belong, empties and redraws the list, then resets and reloads it for the chosen side.
 * Saved records carry belong, so this toggle also decides which side new entries join.
 */
package com.erp.BaseData;

import android.util.Log;
import android.widget.RadioGroup;

import com.rennevio.elinkbusiness.R;

final class SupplierTypeChangeListener
    implements android.widget.RadioGroup.OnCheckedChangeListener {
	final Supplier supplier;

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
	     Log.d("checkedId",checkedId+"");
	     // Changes from any group other than typeGroup are ignored, and so are button ids other
	     // than the two handled.
	     if(group==supplier.typeGroup){
	    	 if(checkedId==R.id.button_one){
	    		 supplier.belong="supplier";
	    		 supplier.dataList.clear();
	    		 supplier.adapter.notifyDataSetChanged();
	    		 supplier.resetList(supplier);
	 			 supplier.reloadData(supplier);
	    	 }else if(checkedId==R.id.button_two){
	    		 supplier.belong="customer";
	    		 supplier.dataList.clear();
	    		 supplier.adapter.notifyDataSetChanged();
	    		 supplier.resetList(supplier);
	 			 supplier.reloadData(supplier);
	    	 }
	     }
	}
	
	SupplierTypeChangeListener(Supplier supplier) {
		this.supplier = supplier;
	}
	 

}
