/*
 * Runs OftenLinkerView against the local DBHelper database. Contacts are added and edited through
 * the addlinker dialog and deleted through a confirm dialog. After each step, the list row and
 * queryAllData are checked together, so the screen and the stored contacts must agree.
 * queryAllData gives null, not an empty array, when no contact is stored.
 */
package com.sysazo.df.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sysazo.df.AppTestCase;
import com.sysazo.df.R;
import com.sysazo.df.sql.data.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Frequent contacts: OftenLinkerView adds, edits and deletes them in the local database. */
public class OftenLinkerTest extends AppTestCase {

	@Test
	public void contactsAreAddedEditedAndDeleted() throws Exception {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		OftenLinkerView screen = Robolectric.buildActivity(OftenLinkerView.class,
				new Intent(RuntimeEnvironment.getApplication(), OftenLinkerView.class)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.oftenlinker_list);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_people).getVisibility());

		screen.findViewById(R.id.addname).performClick();
		fill("", "13800000001");
		dialogTitle("姓名和手机号码不能为空");
		// A blank name is refused with a title, and nothing is stored.
		assertNull(db.queryAllData());

		screen.findViewById(R.id.addname).performClick();
		fill("王五", "13800000001");
		assertEquals("王五(13800000001)", row(list));

		// Edit opens the same dialog prefilled with the row's values. Confirming replaces that
		// contact instead of adding a second, as the length check of 1 shows.
		list.getAdapter().getView(0, null, list).findViewById(R.id.edit_name).performClick();
		assertEquals("王五", text(R.id.name));
		fill("王六", "13800000002");
		assertEquals("王六(13800000002)", row(list));
		assertEquals(1, db.queryAllData().length);

		list.getAdapter().getView(0, null, list).findViewById(R.id.delete_name).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_people).getVisibility());
		assertNull(db.queryAllData());
	}

	/** Fills the open addlinker dialog and confirms it. */
	private static void fill(String name, String tel) throws Exception {
		// The latest alert dialog is the one that add or edit has just opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.name)).setText(name);
		((EditText) dialog.findViewById(R.id.mobilephone_number)).setText(tel);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	private static String text(int id) {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText()
				.toString();
	}

	/**
	 * Asserts exactly one row, then joins its name and phone text. For example, 王五 and
	 * (13800000001) give 王五(13800000001).
	 */
	private static String row(ListView list) {
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(R.id.linker_name)).getText().toString()
				+ ((TextView) row.findViewById(R.id.linker_mobilephone)).getText();
	}
}
