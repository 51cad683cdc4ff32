/*
 * Replaces a normal context menu: a long press on a product row opens a YES/NO alert on the
 * ProductListOnline activity. YES goes to ProductDeleteConfirmListener with the pressed row's menu
 * info, NO goes to ProductDialogNoopListener.
 */
package com.erp.BaseData;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.rennevio.elinkbusiness.R;

final class ProductListContextMenuHandler implements View.OnCreateContextMenuListener {

	final ProductListOnline productListOnline;
	
  ProductListContextMenuHandler(ProductListOnline productListOnline)
  {
	  this.productListOnline = productListOnline;
  }

  public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    // The cast holds only when the menu comes from an AdapterView; its position is what the YES
    // handler uses to find the row.
    AdapterView.AdapterContextMenuInfo sourceInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
    // The activity itself serves as the dialog's context, so the alert belongs to that screen.
    AlertDialog.Builder builder = new AlertDialog.Builder(this.productListOnline);
    builder.setTitle("")
    .setIcon(android.R.drawable.ic_dialog_info)
    .setMessage(this.productListOnline.getString(R.string.Delete))
          .setPositiveButton("YES", new ProductDeleteConfirmListener(this,sourceInfo))
          .setNegativeButton("NO", new ProductDialogNoopListener(this)).show();
  }
  

}
