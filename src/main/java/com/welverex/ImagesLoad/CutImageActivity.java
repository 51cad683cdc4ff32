/*
 * Shows the about layout and carries two aspect values, both starting at 1, through saved instance
 * state.
 */
package com.welverex.ImagesLoad;

import android.app.Activity;
import android.os.Bundle;

import com.rennevio.elinkbusiness.R;

public class CutImageActivity extends Activity{
    private int aspectX = 1;
    private int aspectY = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState is only called when a saved bundle exists, so savedInstanceState
        // is non-null here.
        aspectX = savedInstanceState.getInt("0");
        aspectY = savedInstanceState.getInt("0");
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("0", aspectX);
        outState.putInt("0", aspectY);
    }
}
