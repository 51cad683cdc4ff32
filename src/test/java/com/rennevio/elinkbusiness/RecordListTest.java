/*
 * Drives the check-in record list end to end under Robolectric. Rows are written straight into the
 * userroom table, RecordList opens SearchActivity for a result on launch, and the test runs that
 * search screen itself and hands its result back with receiveResult. The date pickers open through
 * the focus of the search fields. Paging is driven by calling RecordList's scroll-listener methods
 * directly, so the tests check filtering, newest-first order, long-press deletion, page offsets
 * and the cancelled search.
 */
package com.rennevio.elinkbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welverex.data.DatabaseQuery;
import com.welverex.data.InvoicingDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Check-in records (RecordList) with their date search (SearchActivity), started by explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class RecordListTest {

	/** Focuses a date field and picks a date in the picker it opens. */
	private static void pick(SearchActivity search, android.widget.EditText field, int y, int m, int d) {
		// Focusing the field is what opens its picker; the looper is idled so the dialog is shown
		// before getLatestDialog reads it.
		field.requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month index 4 is written into the field as month 05.
		picker.updateDate(y, m, d);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posted, so the field's text is set before the caller
		// asserts it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reports the last five rows as visible and then the idle scroll state, the pair RecordList
	 * needs before it loads the next page; with 19 rows it reports first visible 14, 5 visible and
	 * 19 in total.
	 */
	private static void scrollToBottom(RecordList records, ListView list) {
		int count = list.getCount();
		records.onScroll(list, count - 5, 5, count);
		records.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void dateSearchFiltersPagesAndDeletesRecords() {
		Robolectric.buildActivity(MainTabbar.class).setup();
		// Emptying the table first makes the counts exact: 25 rows are inserted, so 24 remain
		// after one delete.
		InvoicingDatabase.executeSql("delete from userroom");
		for (int i = 1; i <= 25; i++) {
			// Rows 1 to 22 share the earlier check-in and rows 1 to 21 the earlier check-out, so
			// exactly rows 1 to 21 match the search picked below.
			String in = i <= 22 ? "2024-05-01 12:00:00" : "2024-06-01 12:00:00";
			String out = i <= 21 ? "2024-05-03 10:00:00" : "2024-05-04 10:00:00";
			InvoicingDatabase.executeSql("insert into userroom values (" + i + ",'L" + i + "','H1','R" + i + "','U" + i
					+ "','" + in + "','" + out + "')");
		}
		RecordList records = Robolectric.buildActivity(RecordList.class).setup().get();
		// RecordList starts SearchActivity on launch by itself, with request code 1.
		ShadowActivity.IntentForResult started = shadowOf(records).getNextStartedActivityForResult();
		assertEquals(SearchActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);

		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
		pick(search, search.checkInInput, 2024, 4, 1);
		pick(search, search.checkOutInput, 2024, 4, 3);
		assertEquals("2024-05-01", search.checkInInput.getText().toString());
		assertEquals("2024-05-03", search.checkOutInput.getText().toString());
		search.findViewById(R.id.btnSearchDone).performClick();
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		// Passes the search's result intent to RecordList as the reply to the request it started,
		// which runs the filtered query.
		shadowOf(records).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());

		// 21 rows match both dates: 20 on the first page, newest first
		ListView list = records.findViewById(R.id.listView);
		assertEquals(20, list.getCount());
		assertEquals("L21 | H1 | R21 | U21 | 20240501 12:00:00 | 20240503 10:00:00", TestSupport.rows(list).get(0));

		// long press, 是 (yes) deletes the record from the table and the list
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(19, list.getCount());
		assertEquals("L20", TestSupport.rows(list).get(0).split(" ")[0]);
		assertEquals("24", DatabaseQuery.queryFirstString("select count(*) from userroom"));
		assertEquals("", DatabaseQuery.queryFirstString("select id from userroom where id=21"));

		// the next page starts after the rows shown, so none is skipped after the delete
		scrollToBottom(records, list);
		assertEquals(20, list.getCount());
		assertEquals("L1 | H1 | R1 | U1 | 20240501 12:00:00 | 20240503 10:00:00", TestSupport.rows(list).get(19));
		// the next scrolls load nothing more and end with "Load finish"
		scrollToBottom(records, list);
		scrollToBottom(records, list);
		assertEquals(20, list.getCount());
		assertEquals("Load finish", ShadowToast.getTextOfLatestToast());

		// a new search (no filter: 24 rows) pages from its first page again
		shadowOf(records).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("sql", ""));
		list = records.findViewById(R.id.listView);
		assertEquals(20, list.getCount());
		scrollToBottom(records, list);
		assertEquals(24, list.getCount());
	}

	@Test
	public void returnLeavesWithoutFilterAndListStaysEmpty() {
		Robolectric.buildActivity(MainTabbar.class).setup();
		RecordList records = Robolectric.buildActivity(RecordList.class).setup().get();
		Intent search = shadowOf(records).getNextStartedActivityForResult().intent;
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
		// Return finishes the search with RESULT_CANCELED; no result is handed back to RecordList
		// here, so the empty list is what it shows before any search result arrives.
		s.findViewById(R.id.returnButton).performClick();
		assertTrue(s.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
		assertEquals(0, ((ListView) records.findViewById(R.id.listView)).getCount());
	}
}
