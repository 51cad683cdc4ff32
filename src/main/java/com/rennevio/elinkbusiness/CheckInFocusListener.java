/*
 * Asks SearchActivity to show its managed dialog 1. Activity.showDialog creates that dialog on the
 * first call and reuses it afterwards.
 */
package com.rennevio.elinkbusiness;

import android.view.View;

final class CheckInFocusListener implements View.OnFocusChangeListener {
   final SearchActivity activity;

   CheckInFocusListener(SearchActivity activity) {
      this.activity = activity;
   }

   /**
    * Opens managed dialog 1 each time the field gains focus; losing focus does nothing.
    */
   public final void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
         this.activity.showDialog(1);
      }
   }
}
