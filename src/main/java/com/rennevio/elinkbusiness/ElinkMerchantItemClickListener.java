/*
 * Opens ProductTypeList for the tapped merchant row. It passes the row's "Id" value as the
 * "businessid" extra and waits for a result with request code 0.
 */
package com.rennevio.elinkbusiness;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ElinkMerchantItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	final ElinkMerchant merchant;

	ElinkMerchantItemClickListener(ElinkMerchant elinkmerchant)
	{
		merchant = elinkmerchant;

	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Each list item must be a HashMap with a String under "Id"; if the key is missing, null
		// goes into the bundle.
		String s = (String)((HashMap)merchant.listView.getItemAtPosition(position)).get("Id");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(merchant, ProductTypeList.class);
		bundle.putString("businessid", s);
		intent.putExtras(bundle);
		merchant.startActivityForResult(intent, 0);
	}
}
