/*
 * Dialog button listener that opens a fixed purchase page with CommonUtils.openUrl, passing the
 * SubmitOrder activity it was created with.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class OpenBuyPageListener
        implements DialogInterface.OnClickListener
{

    final SubmitOrder submitOrder;

    OpenBuyPageListener(SubmitOrder submitorder)
    {
        submitOrder = submitorder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        CommonUtils.openUrl("http://www.storefront.example/invoicing/buy.aspx", submitOrder);
    }
}
