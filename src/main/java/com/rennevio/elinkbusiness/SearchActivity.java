/*
 * Lets the user enter optional check-in and check-out dates, with date picker dialogs reached from
 * the two fields' focus listeners, and builds a SQL condition from them. buildWhereClause returns
 * the condition text without the where keyword. Both dialogs share one date listener, and dialogId
 * keeps the id of the dialog most recently created.
 */
package com.rennevio.elinkbusiness;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.util.Calendar;

public class SearchActivity extends Activity {
	EditText checkInInput;
	EditText checkOutInput;
    int dialogId;
    
    private DatePickerDialog.OnDateSetListener dateSetListener = new CheckDateSetListener(this); 

    /**
     * Single quotes in the input are doubled. For example, a check-in value alone gives one
     * strftime comparison, both values are joined with " and", and two empty fields give "".
     */
    static String buildWhereClause(SearchActivity activity) {
        String checkIn = activity.checkInInput.getText().toString();
        String checkOut = activity.checkOutInput.getText().toString();
        String where = "";
        if (checkIn.length() > 0) {
            where = "  strftime('%Y-%m-%d',CheckInTime)= '" + checkIn.replace("'", "''") + "'";
        }
        return checkOut.length() > 0
                ? (where.length() > 0 ? where + " and" : where) + " strftime('%Y-%m-%d',CheckoutTime)= '"
                        + checkOut.replace("'", "''") + "'"
                : where;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.search);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        
        Button returnButton = (Button)findViewById(R.id.returnButton);
        returnButton.setOnClickListener(new SearchBackClickListener(this));
        
        checkInInput = (EditText)findViewById(R.id.EditTextCheckIn);
        checkOutInput = (EditText)findViewById(R.id.EditTextCheckOut);
        checkInInput.setOnFocusChangeListener(new CheckInFocusListener(this));
        checkOutInput.setOnFocusChangeListener(new CheckOutFocusListener(this));
        
        Button searchButton = (Button)findViewById(R.id.btnSearchDone);
        searchButton.setOnClickListener(new SearchConfirmClickListener(this));
        
        
    }
    
	@Override  
    protected Dialog onCreateDialog(int id) {  
		Dialog dialog = null;  
        Calendar calendar = Calendar.getInstance();  
        this.dialogId = id;
        switch (id) {  
        case 1:  
            dialog = new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));  
            break;  
        case 2:  
            dialog = new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));  
            break;  
        default:  
            break;  
        }  
        return dialog;  
    }  
    
    
}
