/*
 * Locale.US keeps the digits ASCII whatever the device locale is, so the text always matches the
 * yyyy-MM-dd form.
 */
package com.rennevio.elinkbusiness;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * Writes the picked date as yyyy-MM-dd (the form buildWhereClause compares with strftime) into the
 * date field that has focus: the pickers open when a field gains focus.
 */
final class CheckDateSetListener implements DatePickerDialog.OnDateSetListener {
    final SearchActivity activity;

    CheckDateSetListener(SearchActivity activity) {
        this.activity = activity;
    }

    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // month is 0-based
        String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        // The check-out field wins when it has focus; in every other case, including when neither
        // field has focus, check-in is written.
        if (this.activity.checkOutInput.hasFocus()) {
            this.activity.checkOutInput.setText(date);
        } else {
            this.activity.checkInInput.setText(date);
        }
    }
}
