/*
 * Manages a locally stored list of frequent contacts, each a name and phone number, kept through
 * DBHelper. onCreate loads every stored row into the peoples array; adding, editing and deleting
 * each go through a dialog, write to the database, then reload the whole array and reattach the
 * adapter so the list matches what is stored. The list and the empty-state text are swapped
 * depending on whether the reload returns any rows. On add and edit, an empty name or number is
 * rejected with a hint dialog before any write.
 */
package com.sysazo.df.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.People;
import com.sysazo.df.sql.data.DBHelper;

public class OftenLinkerView extends Activity {
	/**
	 * Snapshot of all stored contacts; replaced as a whole after each successful write rather than
	 * edited in place, and read by the adapter by index.
	 */
	private People[] peoples;
	private ListView oftenLinkerList = null;
	private Button addName = null;
	private DBHelper db = null;
	private TextView nopeople;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.often_linker);
		addName = (Button) this.findViewById(R.id.addname);
		oftenLinkerList = (ListView) this.findViewById(R.id.oftenlinker_list);
		nopeople = (TextView) this.findViewById(R.id.no_people);
		db = new DBHelper(this);
		// getInstance is called on the new helper before the first query.
		db.getInstance();
		peoples = db.queryAllData();
		// A null or empty result shows the no-contacts text and leaves the adapter unattached.
		if (peoples != null && peoples.length > 0) {
			oftenLinkerList.setAdapter(oftenLinkerAdapter);
			oftenLinkerList.setVisibility(View.VISIBLE);
			nopeople.setVisibility(View.GONE);
		} else {
			oftenLinkerList.setVisibility(View.GONE);
			nopeople.setVisibility(View.VISIBLE);
		}
		addName.setOnClickListener(addnameListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity; false is returned for every key, so none is marked as
		// handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Builds the input dialog from the addlinker layout; the two fields are final so the confirm
	 * handler can read them when it runs.
	 */
	private View.OnClickListener addnameListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(OftenLinkerView.this);
			dialog.setTitle(getResources().getString(R.string.addlinker));
			View addLinkerView = getLayoutInflater().inflate(
					R.layout.addlinker, null);
			final EditText name = (EditText) addLinkerView
					.findViewById(R.id.name);
			final EditText phoneNumber = (EditText) addLinkerView
					.findViewById(R.id.mobilephone_number);
			dialog.setView(addLinkerView);
			dialog.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Both fields must be non-empty; the text is compared with ""
							// untrimmed, so whitespace-only input passes this check.
							if (name.getText().toString().equals("")
									|| phoneNumber.getText().toString()
											.equals("")) {
								AlertDialog.Builder hintDialog = new AlertDialog.Builder(
										OftenLinkerView.this);
								hintDialog.setTitle(getResources().getString(
										R.string.namenull));
								hintDialog.setNegativeButton(R.string.confirm,
										null);
								hintDialog.show();
							} else {
								People p = new People();
								p.name = name.getText().toString();
								p.tel = phoneNumber.getText().toString();
								// A result of -1 is treated as failure and shows an error toast
								// with the list left as it was; any other value triggers a full
								// reload.
								long id = db.insert(p);
								if (id == -1) {
									Toast.makeText(OftenLinkerView.this,
											R.string.error, Toast.LENGTH_LONG)
											.show();
								} else {
									// Reloading from the database and setting the adapter again
									// redraws the list with the new row included.
									peoples = db.queryAllData();
									if (peoples != null && peoples.length > 0) {
										oftenLinkerList
												.setAdapter(oftenLinkerAdapter);
										oftenLinkerList.setVisibility(View.VISIBLE);
										nopeople.setVisibility(View.GONE);
									}else{
										oftenLinkerList.setVisibility(View.GONE);
										nopeople.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					});
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.show();
		}
	};

	/**
	 * Backed directly by the peoples array and sized 0 when it is null; getItem returns the
	 * position itself rather than a People.
	 */
	private BaseAdapter oftenLinkerAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return peoples != null ? peoples.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.oftenlinker,
						null);
			}
			TextView linkerName = (TextView) convertView
					.findViewById(R.id.linker_name);
			TextView linkerMobilephone = (TextView) convertView
					.findViewById(R.id.linker_mobilephone);
			ImageView editName = (ImageView) convertView
					.findViewById(R.id.edit_name);
			ImageView deleteName = (ImageView) convertView
					.findViewById(R.id.delete_name);
			linkerName.setText(peoples[position].name);
			// The number is shown in parentheses, so a tel of 5551234 displays as (5551234).
			linkerMobilephone.setText("(" + peoples[position].tel + ")");
			// Listeners are rebound on each bind to capture the current position;
			// peoples[position] is read again when the dialog opens and when it is confirmed, so
			// it uses whichever array is current then.
			editName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							OftenLinkerView.this);
					dialog.setTitle(getResources()
							.getString(R.string.editname));
					View addLinkerView = getLayoutInflater().inflate(
							R.layout.addlinker, null);
					final EditText name = (EditText) addLinkerView
							.findViewById(R.id.name);
					final EditText phoneNumber = (EditText) addLinkerView
							.findViewById(R.id.mobilephone_number);
					// The form is prefilled with the row's current name and number.
					name.setText(peoples[position].name);
					phoneNumber.setText(peoples[position].tel);
					dialog.setView(addLinkerView);
					dialog.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (name.getText().toString().equals("")
											|| phoneNumber.getText().toString()
													.equals("")) {
										AlertDialog.Builder hintDialog = new AlertDialog.Builder(
												OftenLinkerView.this);
										hintDialog
												.setTitle(getResources()
														.getString(
																R.string.namenull));
										hintDialog.setNegativeButton(
												R.string.confirm, null);
										hintDialog.show();
									} else {
										People p = new People();
										p.name = name.getText().toString();
										p.tel = phoneNumber.getText()
												.toString();
										// The update targets the row's stored id, not its list
										// position; -1 is treated as failure.
										long id = db.updateOneData(
												peoples[position].id, p);
										if (id == -1) {
											Toast.makeText(OftenLinkerView.this,
													R.string.error,
													Toast.LENGTH_LONG).show();
										} else {
											peoples = db.queryAllData();
											if (peoples != null && peoples.length > 0) {
												oftenLinkerList.setAdapter(oftenLinkerAdapter);
												oftenLinkerList.setVisibility(View.VISIBLE);
												nopeople.setVisibility(View.GONE);
												
											}else{
												oftenLinkerList.setVisibility(View.GONE);
												nopeople.setVisibility(View.VISIBLE);
											}
										}
									}
								}
							});
					dialog.setNegativeButton(R.string.cancel, null);
					dialog.show();
				}
			});
			deleteName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							OftenLinkerView.this);
					dialog.setTitle(R.string.deleteconfirm);
					dialog.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Deletion also goes by stored id; afterwards the array is
									// reloaded, so the remaining rows are renumbered by position.
									long id = db
											.deleteOneData(peoples[position].id);
									if (id == -1) {
										Toast.makeText(OftenLinkerView.this,
												R.string.error,
												Toast.LENGTH_LONG).show();
									} else {
										peoples = db.queryAllData();
										if (peoples != null && peoples.length > 0) {
											oftenLinkerList.setAdapter(oftenLinkerAdapter);
											oftenLinkerList.setVisibility(View.VISIBLE);
											nopeople.setVisibility(View.GONE);
										}else{
											oftenLinkerList.setVisibility(View.GONE);
											nopeople.setVisibility(View.VISIBLE);
										}

									}
								}
							});
					dialog.setNegativeButton(R.string.cancel, null);
					dialog.show();
				}
			});
			return convertView;
		}

	};
}
