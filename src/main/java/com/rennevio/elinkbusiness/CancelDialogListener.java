/*
 * Dialog button listener created with a SubmitOrder; a click calls cancel() on the clicked dialog,
 * which also runs any cancel listener set on that dialog.
 */
package com.rennevio.elinkbusiness;

import android.content.DialogInterface;

final class CancelDialogListener
        implements DialogInterface.OnClickListener
{

    final SubmitOrder submitOrder;

    CancelDialogListener(SubmitOrder submitorder)
    {
        submitOrder = submitorder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
