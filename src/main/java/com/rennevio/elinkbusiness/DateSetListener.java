/*
 * Date-set callback for a DatePickerDialog, holding the PerfectUserInfo activity it was created
 * for.
 */
package com.rennevio.elinkbusiness;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener{
final PerfectUserInfo activity;
DateSetListener(PerfectUserInfo pui){
	activity=pui;
}
public final void onDateSet(DatePicker view, int yr, int month, int day) {
}
}
