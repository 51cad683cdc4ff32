// Stands in for the JPush SDK's activity base class (cn.jpush.android.api.InstrumentedActivity):
// a plain Activity, with no push statistics.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
