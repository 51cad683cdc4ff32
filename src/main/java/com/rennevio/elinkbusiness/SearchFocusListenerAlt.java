package com.rennevio.elinkbusiness;

import android.view.View;

final class SearchFocusListenerAlt implements View.OnFocusChangeListener {
   final SearchActivity activity;

   SearchFocusListenerAlt(SearchActivity activity) {
      this.activity = activity;
   }

   /**
    * Same as SearchFocusListener but opens managed dialog 2 on focus gain.
    */
   public final void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
         this.activity.showDialog(2);
      }
   }
}
