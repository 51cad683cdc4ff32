/*
 * View click listener that closes the SubmitOrder activity it was built with by calling finish()
 * on every click.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class CloseOrderListener
        implements android.view.View.OnClickListener
{

    final SubmitOrder submitOrder;

    CloseOrderListener(SubmitOrder submitorder)
    {
        submitOrder = submitorder;
    }

    @Override
    public final void onClick(View view)
    {
        submitOrder.finish();
    }
}
