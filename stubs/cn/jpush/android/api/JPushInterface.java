// Stands in for the JPush push-notification SDK (cn.jpush.android.api.JPushInterface): a plain
// stand-in for the push service; init only logs, no pushes are received.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static void init(Context context) {
        Log.i("JPushInterface", "push service stand-in: init for " + context.getPackageName());
    }
}
