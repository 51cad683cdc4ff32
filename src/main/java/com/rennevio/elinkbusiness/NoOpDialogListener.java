/*
 * Dialog button listener built with a BuyProductContextMenuListener; onClick has an empty body, so
 * pressing the button runs none of this class's code.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class NoOpDialogListener
        implements DialogInterface.OnClickListener
{

    final BuyProductContextMenuListener contextMenuListener;

	 NoOpDialogListener(BuyProductContextMenuListener buyproductcontextmenulistener)
    {
        contextMenuListener = buyproductcontextmenulistener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
