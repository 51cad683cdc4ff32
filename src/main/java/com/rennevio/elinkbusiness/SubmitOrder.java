/*
 * Checks the order form and posts every cart line as one order. onCreate wires the return, save
 * and frequency listeners, then GETs the stored user's profile; fillUserData turns a profile reply
 * into the contact fields. The requestName field is the state shared with the reply handlers, and
 * each request sets it just before sending. save refuses empty fields or no network before it
 * builds any request, and it sends payType as the remark.
 */
package com.rennevio.elinkbusiness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.welverex.data.CartItem;
import com.welverex.data.ShoppingCartDao;

import java.util.ArrayList;

/**
 * Order form: the buyer's contact data, prefilled from the server profile, and the delivery
 * frequency. Save sends every cart line as one order; the reply handler then clears the cart.
 */
public class SubmitOrder extends Activity {
	/**
	 * A single static client is shared by every instance of this screen, so the profile GET and
	 * the order POST go through the same client.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	ProgressDialog progressDialog;
	// Names the request in flight; the reply handlers act only on "getuserdata" and "submitorder".
	String requestName;
	// Delivery frequency, sent as the order remark; rb_once is checked at start.
	String payType = "\u4ec5\u9001\u4e00\u6b21";
	// Payment service of the order; payment services are not part of the app, so nothing sets it.
	String paymentType;
	/**
	 * Set in onCreate and later read by both fillUserData and save, so neither may run before
	 * onCreate.
	 */
	EditText userNameEdit;
	EditText phoneEdit;
	EditText addressEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_order);
		userNameEdit = findViewById(R.id.UserNameEditText);
		phoneEdit = findViewById(R.id.PhoneEditText);
		addressEdit = findViewById(R.id.AddressEditText);

		Button returnButton = findViewById(R.id.returnButton);
		returnButton.setOnClickListener(new CloseOrderListener(this));
		Button saveButton = findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new SaveOrderListener(this));
		RadioGroup payTypeGroup = findViewById(R.id.payTypeGroup);
		payTypeGroup.setOnCheckedChangeListener(new RemarkCheckedListener(this));

		// Mode 0 is MODE_PRIVATE. The server falls back to R.string.weburl, and a user who was
		// never stored is sent as userid "0".
		SharedPreferences sp = getSharedPreferences("user_info", 0);
		String serveraddr = sp.getString("server", getString(R.string.weburl));
		RequestParams params = new RequestParams();
		params.put("userid", sp.getString("userid", "0"));
		// This is set before the network check, so the name reads "getuserdata" even when no
		// request is sent.
		requestName = "getuserdata";
		// With no network the fields stay empty and the user must type them, because the profile
		// is never requested.
		if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
			return;
		}
		// The path is appended directly, so the stored server must end with "/" for the URL to be
		// well formed.
		httpClient.get(serveraddr + "AjaxFunction/GetUserList.ashx", params, new OrderDataResponseHandler(this));
	}

	/**
	 * Fills the contact fields from the profile record: 2 phone, 3 address, 9 name.
	 */
	static void fillUserData(SubmitOrder order, String response) {
		// A record of 8 or 9 parts fills only the phone and address. With 10 or more parts the
		// name is filled too. Fewer than 8 parts leaves all three fields untouched. For example,
		// "a,b,555,Main St,e,f,g,h" sets phone 555 and address Main St.
		String[] values = response.split("\\,");
		if (values.length > 7) {
			order.phoneEdit.setText(values[2]);
			order.addressEdit.setText(values[3]);
			if (values.length > 9) {
				order.userNameEdit.setText(values[9]);
			}
		}
	}

	/**
	 * The checks run in a fixed order: name, then phone, then address, then network. The first one
	 * that fails shows its toast and returns, so nothing is posted.
	 */
	void save() {
		String userName = userNameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String address = addressEdit.getText().toString();
		if ("".equals(userName)) {
			Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.Name), Toast.LENGTH_LONG).show();
			return;
		}
		if ("".equals(phone)) {
			Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.Phone), Toast.LENGTH_LONG).show();
			return;
		}
		if ("".equals(address)) {
			Toast.makeText(getApplicationContext(), getString(R.string.PleaseInput) + getString(R.string.space) + getString(R.string.Address), Toast.LENGTH_LONG).show();
			return;
		}
		if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), getString(R.string.NetworkIsUnavailable), Toast.LENGTH_LONG).show();
			return;
		}
		// One JSON object per cart line, each followed by "|".
		StringBuilder tableData = new StringBuilder();
		// The list is raw, so each element is cast to CartItem. An empty cart still posts, with an
		// empty tableData.
		ArrayList items = ShoppingCartDao.getCartItems();
		for (int i = 0; i < items.size(); i++) {
			CartItem item = (CartItem) items.get(i);
			// Product 5, business 2, "Tea", "box", qty 3, price 1.5, colour 0 and size 0 give
			// {"productid":5,"businessid":2,"productname":"Tea","unit":"box","qty":3,"price":1.5,"colorid":0,"sizeid":0}|.
			tableData.append("{\"productid\":").append(item.getProductId())
					.append(",\"businessid\":").append(item.getBusinessId())
					.append(",\"productname\":\"").append(item.getProductName())
					.append("\",\"unit\":\"").append(item.getUnit())
					.append("\",\"qty\":").append(item.getQty())
					.append(",\"price\":").append(item.getPrice())
					.append(",\"colorid\":").append(item.getColorId())
					.append(",\"sizeid\":").append(item.getSizeId())
					.append("}|");
		}
		SharedPreferences sp = getSharedPreferences("user_info", 0);
		String serveraddr = sp.getString("server", getString(R.string.weburl));
		RequestParams params = new RequestParams();
		params.put("mode", "add");
		params.put("table", "order");
		params.put("userid", sp.getString("userid", "0"));
		params.put("tableData", tableData.toString());
		params.put("xingming", userName);
		params.put("phone", phone);
		params.put("address", address);
		params.put("remark", payType);
		Log.i("tableData", tableData.toString());
		// Set only after every check has passed, so the reply handler can tell this reply apart
		// from the profile reply.
		requestName = "submitorder";
		httpClient.post(serveraddr + "httpbusiness/addData.ashx", params, new SubmitOrderResponseHandler(this));
	}

	void showPurchaseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		builder.setMessage(getString(R.string.Please_Purchase_On_rennevio_com));
		// Not cancelable: it closes only through one of its two buttons.
		builder.setCancelable(false)
				.setPositiveButton(getString(R.string.Buy), new OpenBuyPageListener(this))
				.setNegativeButton(getString(R.string.NotBuy), new CancelDialogListener(this));
		builder.show();
	}

	// Payment hooks: payment services are not part of the app, so these take no payment.
	static void payWithPaypal(SubmitOrder order) {
	}

	static void payWithAlipay() {
	}

	static void payWithWesternUnion() {
	}
}
