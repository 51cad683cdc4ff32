/*
 * Handles the YES button of the delete prompt built by ProductListContextMenuHandler. It finds the
 * long-pressed row in productListOnline.productList by the menu's position and reads that row's
 * "id" as an integer.
 */
package com.erp.BaseData;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.HashMap;

final class ProductDeleteConfirmListener
  implements DialogInterface.OnClickListener
{


	
  ProductDeleteConfirmListener(ProductListContextMenuHandler productListContextMenuHandler, AdapterView.AdapterContextMenuInfo sourceInfo)
  {
	   contextHandler=productListContextMenuHandler;
	  this.menuInfo=sourceInfo;
  }
final ProductListContextMenuHandler contextHandler;
private final AdapterView.AdapterContextMenuInfo menuInfo;

  public final void onClick(DialogInterface dialog, int which)
  {
    HashMap map = (HashMap)this.contextHandler.productListOnline.productList.get(this.menuInfo.position);
    // A missing "id" key fails on toString, and a non-numeric value makes Integer.valueOf throw
    // NumberFormatException.
    which = Integer.valueOf(map.get("id").toString()).intValue();
    
  }

}
