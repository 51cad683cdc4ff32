/*
 * Static helpers for the screens: a formatted current timestamp, an MD5 hex digest, opening a URL
 * in a viewing activity, a connectivity check, a numeric-string test and the app's version name.
 * Apart from the public packageName string they keep no state, so they can be called in any order.
 */
package com.rennevio.elinkbusiness;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class CommonUtils {
    public static String packageName = "com.rennevio.elinkbusiness";

    public CommonUtils() {
        super();
    }

    /**
     * Formats now, parses it back and formats again; "kk" (DateFormat) and "HH" (SimpleDateFormat)
     * are the 24-hour hour, so 13:05:09 prints as 13:05:09.
     */
    public static String getCurrentTime() {
        // This fresh Date is the fallback: if parsing fails it stays in place, so the result is
        // still the current time.
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        String dateString = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date()).toString();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = df.parse(dateString);
        } catch (Exception e) {
        }
        c.setTime(date);
        // The amount is 0, so the date is left as is.
        c.add(Calendar.DAY_OF_YEAR, 0);
        return DateFormat.format("yyyy-MM-dd kk:mm:ss", c.getTime()).toString();
    }

    public static final String md5(String string) {
        String result = "";
        try {
            // MD5 always yields 16 bytes, which become a 32-character lowercase hex string.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            digest.update(string.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            int i = 0;
            while (i < messageDigest.length) {
                // Masking with 255 turns a signed byte into 0..255; for example -1 becomes "ff"
                // rather than "ffffffff".
                String h = Integer.toHexString(messageDigest[i] & 255);
                // Left-pads single digits, so 0x0a gives "0a" and each byte takes exactly two
                // characters.
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
                i++;
            }
            result = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the stack trace is printed and the empty string is returned.
            e.printStackTrace();
        }
        return result;
    }

    public static void openUrl(String strUrl, Context context) {
        Intent intent = new Intent();
        // ACTION_VIEW with the parsed URI lets the system pick a handler; if no activity matches,
        // startActivity throws ActivityNotFoundException.
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(strUrl));
        context.startActivity(intent);
    }

    /**
     * True if Wi-Fi, mobile or the active network is connected or connecting;
     * any exception, such as a missing permission, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result;
        try {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService("connectivity");
            // Checks run in the order Wi-Fi, mobile, then the active network, and the first one
            // that is connected or connecting gives true.
            NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo == null || !wifiInfo.isConnectedOrConnecting()) {
                NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileInfo == null || !mobileInfo.isConnectedOrConnecting()) {
                    NetworkInfo networkInfo = conn.getActiveNetworkInfo();
                    if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
                        result = false;
                    } else {
                        result = true;
                    }
                } else {
                    result = true;
                }
            } else {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static Boolean isNumeric(String str) {
        Boolean result;
        try {
            // Both parses must succeed, so "42" gives true while "4.2" and "" give false because
            // parseInt rejects them; null also throws NumberFormatException and gives false.
            Integer.parseInt(str);
            Float.parseFloat(str);
            result = true;
        } catch (NumberFormatException e) {
            result = false;
        }

        return result;
    }

    public static String getVersionName(Context context) {
        String strResult = "";
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            strResult = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
            // A null or empty version name becomes "0"; an exception leaves the initial empty
            // string and is logged.
            if (strResult == null || strResult.length() <= 0) {
                strResult = "0";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return strResult;
    }
}
