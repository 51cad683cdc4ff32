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
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        String s = "http://www.storefront.example/invoicing/buy.aspx";
        CommonUtils.openUrl(s, submitOrder);
    }
}
