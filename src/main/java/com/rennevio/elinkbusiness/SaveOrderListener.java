/*
 * View click listener that hands every click to SubmitOrder.save on the activity it was
 * constructed with.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class SaveOrderListener
        implements android.view.View.OnClickListener
{

    final SubmitOrder submitOrder;

    SaveOrderListener(SubmitOrder submitorder)
    {
        submitOrder = submitorder;
    }

    @Override
    public final void onClick(View view)
    {
    	 submitOrder.save();
    }
}
