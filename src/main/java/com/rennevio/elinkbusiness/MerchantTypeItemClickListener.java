/*
 * When a category row is tapped, starts ElinkMerchant for that category, passing its id as a
 * string in the "category" extra and waiting for a result with request code 0.
 */
package com.rennevio.elinkbusiness;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

final class MerchantTypeItemClickListener implements AdapterView.OnItemClickListener {
	final MerchantTypeList typeList;
	MerchantTypeItemClickListener(MerchantTypeList mtl){
		typeList=mtl;
	}
	public final void onItemClick(AdapterView parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Locale loc1 = Locale.getDefault();
			String language = loc1.getLanguage();
			// Category ids are 1-based list positions, so position 0 gives "1". The last row,
			// position 18 ("other"), gives "30" instead of "19".
			int typeId=position + 1;
			if (typeId == 19) {
				typeId = 30;
			}
	          // Stored as a string, so the receiving activity must read it with getString, not
	          // getInt.
	          bundle.putString("category", String.valueOf(typeId));
	         
	         intent.putExtras(bundle);
	         intent.setClass(typeList, ElinkMerchant.class);
			typeList.startActivityForResult(intent, 0);
		}
}
