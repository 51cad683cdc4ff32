/*
 * Listens to a radio group on SubmitOrder and writes a fixed text for the checked button into
 * submitOrder.payType, then logs the value.
 */
package com.rennevio.elinkbusiness;

import android.util.Log;
import android.widget.RadioGroup;

final class RemarkCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final SubmitOrder submitOrder;

    RemarkCheckedListener(SubmitOrder submitorder)
    {
        submitOrder = submitorder;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Each of the four ids maps to its own constant string; any other id leaves payType as it
        // was, and the log still prints the current value.
        switch(checkedId)
        {
        case R.id.rb_once:
            submitOrder.payType = "\u4ec5\u9001\u4e00\u6b21";
            break;
        case R.id.rb_week_one:
            submitOrder.payType = "\u4e00\u5468\u9001\u4e00\u6b21";
            break;
        case R.id.rb_week_two:
            submitOrder.payType = "\u4e00\u5468\u90012\u6b21";
            break;
        case R.id.rb_week_three:
            submitOrder.payType = "\u4e00\u5468\u9001\u4e09\u6b21";
            break;
        default:
            break;
        }
        Log.i("remarkExten", "remarkExten=" + submitOrder.payType);
    }
}
