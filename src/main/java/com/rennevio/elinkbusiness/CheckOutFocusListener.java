/*
 * Only gaining focus acts, so leaving the field never opens a dialog.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class CheckOutFocusListener implements View.OnFocusChangeListener {
   final SearchActivity activity;

   CheckOutFocusListener(SearchActivity activity) {
      this.activity = activity;
   }

   /**
    * Same as CheckInFocusListener but opens managed dialog 2 on focus gain.
    */
   public final void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
         this.activity.showDialog(2);
      }
   }
}
