/*
 * Activity that only shows the writemessage layout; it attaches no listeners or data.
 */
package com.rennevio.elinkbusiness;

import android.app.Activity;
import android.os.Bundle;

public class WriteMessage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writemessage);
	}
}
