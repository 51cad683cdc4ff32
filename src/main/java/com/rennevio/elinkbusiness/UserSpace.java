/*
 * Account screen: onCreate wires the return, login, register, logout, check-version and profile
 * buttons to listener objects built with this activity, and the static helpers here carry out
 * those actions. Login and registration run in dialogs whose buttons are rewired after show(), so
 * a click no longer dismisses automatically and the attached listener decides. checkVersion and
 * postRequest send through one shared static AsyncHttpClient, and account state lives in the
 * "user_info" shared preferences, read by openPerfectUserInfo and partly cleared by logout.
 */
package com.rennevio.elinkbusiness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class UserSpace extends Activity {
	/**
	 * Holds the userpower preference after onCreate, but the saved username once
	 * showRegisterDialog has run.
	 */
	String userName;
	ProgressDialog progressDialog;
	/**
	 * Set to "checkversion" by checkVersion before it sends.
	 */
	String requestType;
	
	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, 32
	 * characters long; if MD5 is unavailable it returns "". A null s throws NullPointerException.
	 */
	public static final String md5(final String s) {
		try {
			java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// 0xFF & widens the signed byte to 0..255, so byte -1 becomes "ff" rather than
				// "ffffffff".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads one-digit values, e.g. 0x0a gives "a" and becomes "0a", keeping two
				// characters per byte.
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (java.security.NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Shows the login dialog with empty username and password fields. The builder's three button
	 * listeners are empty; after show(), the positive and negative buttons get LoginClickListener
	 * and DismissDialogRefreshListener directly, replacing AlertDialog's own click handling, so
	 * those listeners alone decide when the dialog closes. The neutral cancel button keeps the
	 * default and just dismisses.
	 */
	final void showLoginDialog() {
		View loginForm = LayoutInflater.from(this).inflate(R.layout.login, null);
		EditText username = (EditText) loginForm
				.findViewById(R.id.txtUsername);
		EditText password = (EditText) loginForm
				.findViewById(R.id.txtPassword);
		username.setText("", TextView.BufferType.EDITABLE);
		password.setText("", TextView.BufferType.EDITABLE);
		AlertDialog dialogCanc = new AlertDialog.Builder(this)
				.setTitle(R.string.login)
				.setView(loginForm)
				.setPositiveButton(R.string.login,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton(R.string.register,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
						
				.setNeutralButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		// getButton returns the buttons only once the dialog is shown, so show() must come before
		// the rewiring.
		dialogCanc.show();
		Button posBut = dialogCanc.getButton(DialogInterface.BUTTON_POSITIVE);
		//login
		OnClickListener loginListener = new LoginClickListener(this,username,password,dialogCanc);
		posBut.setOnClickListener(loginListener);
		Button negBut = dialogCanc.getButton(DialogInterface.BUTTON_NEGATIVE);
		OnClickListener cancelListener = new DismissDialogRefreshListener(this,dialogCanc);
		negBut.setOnClickListener(cancelListener);
	}

	/**
	 * YES passes url to the download listener. NO goes to UserSpaceDismissListener.
	 */
	static void showUpdateDialog(UserSpace space, String message, String url) {
		new AlertDialog.Builder(space)
				.setTitle(space.getString(R.string.Update) + "?")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(message)
				.setPositiveButton("YES", new DownloadUpdateListener(space, url))
				.setNegativeButton("NO", new UserSpaceDismissListener(space))
				.show();
	}

	/**
	 * Shows the registration form prefilled with the saved username and email, and stores that
	 * username in space.userName. After show(), the positive button is rewired to
	 * RegisterClickListener with all four fields and the dialog, so UserSpaceConfirmListener from
	 * the builder no longer runs for it; the negative button keeps UserSpaceCancelListener.
	 */
	static void showRegisterDialog(UserSpace space) {
		View registerForm = LayoutInflater.from(space).inflate(R.layout.register, null);
		EditText username = (EditText) registerForm
				.findViewById(R.id.txtUsername);
		EditText password = (EditText) registerForm
				.findViewById(R.id.txtPassword);
		EditText password2 = (EditText) registerForm
				.findViewById(R.id.txtPassword2);
		EditText email = (EditText) registerForm
				.findViewById(R.id.txtEmail);
		SharedPreferences settings = space.getSharedPreferences("user_info", 0);
		space.userName = settings.getString("username", "");
		String savedEmail = settings.getString("email", "");
		username.setText(space.userName, TextView.BufferType.EDITABLE);
		email.setText(savedEmail, TextView.BufferType.EDITABLE);
		AlertDialog registerDialog = new AlertDialog.Builder(space)
				.setTitle(R.string.register)
				.setView(registerForm)
				.setPositiveButton(R.string.register, new UserSpaceConfirmListener(space))
				.setNegativeButton(R.string.cancel, new UserSpaceCancelListener(space))
				.create();
		registerDialog.show();
		Button posBut = registerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		posBut.setOnClickListener(new RegisterClickListener(space, username, password, email, password2, registerDialog));
	}

	/**
	 * Blanks userid and name in user_info, leaving other keys unchanged, then opens the launcher
	 * home screen without finishing this activity.
	 */
	static void logout(UserSpace space) {
		SharedPreferences.Editor editor = space.getSharedPreferences("user_info", 0).edit();
		editor.putString("userid", "");
		editor.putString("name", "");
		// commit writes synchronously, so the cleared values are stored before the home intent
		// starts.
		editor.commit();
		// go back to the home screen
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		space.startActivity(intent);
	}

	/**
	 * Sends a GET with app name, current version name and language to
	 * httpBusiness/CheckVersion.ashx under the saved server, or the weburl resource when none is
	 * saved, and hands the reply to VersionCheckResponseHandler. Without a network it shows a
	 * toast and sends nothing. requestType is set before the network check, so it changes even
	 * when no request goes out.
	 */
	static void checkVersion(UserSpace space) {
		CommonUtils util = new CommonUtils();
		String version = util.getVersionName(space.getApplicationContext());
		Log.i("version", version);
		space.requestType = "checkversion";
		SharedPreferences settings = space.getSharedPreferences("user_info", 0);
		RequestParams params = new RequestParams();
		params.put("appname", "InvoicingAndroid");
		params.put("version", version);
		// The language is always sent as cn, whatever the device locale.
		params.put("language", "cn");
		String server = settings.getString("server", space.getString(R.string.weburl));
		String webUrl = server + "httpBusiness/CheckVersion.ashx";
		util = new CommonUtils();
		if (!util.isNetworkAvailable(space.getApplicationContext())) {
			Toast.makeText(space.getApplicationContext(), space.getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
		} else {
			Log.i("weburl", webUrl);
			client.get(webUrl, params, new VersionCheckResponseHandler(space));
		}
	}

	/**
	 * Opens the profile editor only for a logged-in user: userid "0", the default when missing, or
	 * "" as written by logout, shows the login dialog instead.
	 */
	static void openPerfectUserInfo(UserSpace space) {
		SharedPreferences settings = space.getSharedPreferences("user_info", 0);
		String userId = settings.getString("userid", "0");
		settings.getString("userrole", "0");
		if (!"0".equals(userId) && !"".equals(userId)) {
			Intent intent = new Intent();
			intent.setClass(space, PerfectUserInfo.class);
			intent.putExtras(new Bundle());
			// Started for a result with request code 0 and an empty extras bundle.
			space.startActivityForResult(intent, 0);
		} else {
			space.showLoginDialog();
		}
	}
	/**
	 * One static client shared by every UserSpace instance, used by both checkVersion and
	 * postRequest.
	 */
	static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * POSTs params to webUrl with a UserSpaceResponseHandler when a network is available;
	 * otherwise shows the unavailable toast and sends nothing.
	 */
	public final void postRequest(RequestParams params,final String webUrl) {
		CommonUtils util = new CommonUtils();
		if (!util.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable),Toast.LENGTH_LONG).show();
		} else {
			Log.i("weburl", webUrl);
			client.post(webUrl, params, new UserSpaceResponseHandler(this));
		}
	}
	/**
	 * Click callback by view id: only saveButton acts, finishing the activity; other ids are
	 * ignored.
	 */
	public void buttonClick(View v) {
		switch (v.getId()) {
		case R.id.saveButton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("aa", "load supplier");
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("user_info", 0);
		// userName is read from the userpower key here, not from username.
		userName = settings.getString("userpower", "");
		// The custom title must be requested before setContentView and set with setFeatureInt
		// after it; requesting it later throws at runtime.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.userspace);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar_donee);
		Button btn = (Button) findViewById(R.id.returnButton);
		// Each button listener is constructed with this activity, so it can reach the activity and
		// its helpers.
		OnClickListener closeListener = new CloseUserSpaceListener(this);
		btn.setOnClickListener(closeListener);

		final Button loginBtn = (Button) findViewById(R.id.loginButton);		
		loginBtn.setOnClickListener(new ShowLoginDialogListener(this));
		
		final Button registerButton = (Button) findViewById(R.id.registerButton);
		registerButton.setOnClickListener(new ShowRegisterDialogListener(this));
		
		final Button logoutButton = (Button) findViewById(R.id.logoutButton);
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		
		final Button checknewButton = (Button) findViewById(R.id.checknewButton);
		checknewButton.setOnClickListener(new CheckVersionClickListener(this));
		
		final Button PerfectButton = (Button) findViewById(R.id.PerfectButton);
		PerfectButton.setOnClickListener(new OpenPerfectUserInfoListener(this));
		Log.i("aa", "load userspace5");
	}
}
