/*
 * Loads the device's phone and e-mail contacts when the view is built and keeps each kind in its
 * own list, each contact with a selected flag. One adapter shows one list at a time, chosen by
 * showEmail. Tapping a row flips that contact's flag, and the tabs switch showEmail and redraw.
 * The send button gathers the flagged contacts of the shown list only and hands them to another
 * app through an intent.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.MyContact;
import com.sytario.android.eduwizardsjeemain.activity.MyContact_Email;

import java.util.ArrayList;

/**
 * Invites friends to the app: the phone contacts are ticked and sent a text message, or the
 * e-mail contacts are ticked and sent a mail.
 */
public class InviteFriendsFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String INVITE_SUBJECT = "Prepare for JEE Main with me";
	private static final String INVITE_TEXT = "I am preparing for JEE Main with the JEE Main exam preparation app. Join me!";

	/**
	 * Nothing clears these lists, so each run of loadContacts adds to what they already hold. The
	 * selection flags live on the contact objects themselves.
	 */
	ArrayList<MyContact> phoneContacts = new ArrayList<MyContact>();
	ArrayList<MyContact_Email> emailContacts = new ArrayList<MyContact_Email>();
	/**
	 * Chooses the list used by the adapter, the row taps and the send button alike. It starts
	 * false, so phone contacts show first.
	 */
	boolean showEmail = false;
	Button smsTab, emailTab, sendBtn;
	ListView listView;
	ContactAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.invite_friends, container, false);

		smsTab = (Button) v.findViewById(R.id.invite_friends_sms_tab);
		emailTab = (Button) v.findViewById(R.id.invite_friends_email_tab);
		sendBtn = (Button) v.findViewById(R.id.invite_friends_send_btn);
		listView = (ListView) v.findViewById(R.id.invite_friends_list);
		smsTab.setOnClickListener(this);
		emailTab.setOnClickListener(this);
		sendBtn.setOnClickListener(this);

		// Runs before the adapter is attached, since the adapter reads the two lists directly and
		// no change notice follows the load.
		loadContacts();

		adapter = new ContactAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		return v;
	}

	// phone numbers and e-mail addresses of the address book
	private void loadContacts() {

		// Returns one row per phone number, sorted by display name, so a contact with two numbers
		// shows twice and each number can be ticked alone. A null cursor leaves the list empty.
		Cursor phones = getActivity().getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		if (phones != null) {
			while (phones.moveToNext()) {
				// Column 0 is the contact id, following the projection order, and it is turned
				// into a link to the whole contact.
				String uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
						phones.getString(0)).toString();
				phoneContacts.add(new MyContact(phones.getString(1), phones.getString(2),
						MyContact.MODE_GENERAL, uri, false));
			}
			phones.close();
		}

		// Follows the same pattern for e-mail: one row per address, with column 0 the name and
		// column 1 the address.
		Cursor emails = getActivity().getContentResolver().query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Email.DATA }, null, null,
				ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
		if (emails != null) {
			while (emails.moveToNext()) {
				emailContacts.add(new MyContact_Email(emails.getString(0), emails.getString(1), false));
			}
			emails.close();
		}
	}

	@Override
	public void onClick(View v) {

		// Switching tabs keeps the ticks in both lists, so going back to a tab shows its earlier
		// choices.
		if (v == smsTab) {
			showEmail = false;
			adapter.notifyDataSetChanged();
		} else if (v == emailTab) {
			showEmail = true;
			adapter.notifyDataSetChanged();
		} else if (v == sendBtn) {
			sendInvites();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position indexes the list on screen; this holds because getCount and getView choose by
		// the same showEmail.
		if (showEmail) {
			emailContacts.get(position).setSelected(!emailContacts.get(position).isSelected());
		} else {
			phoneContacts.get(position).setSelected(!phoneContacts.get(position).isSelected());
		}
		adapter.notifyDataSetChanged();
	}

	// one message to all the ticked contacts of the list shown
	private void sendInvites() {

		Intent intent;
		if (showEmail) {
			ArrayList<String> addresses = new ArrayList<String>();
			for (MyContact_Email contact : emailContacts) {
				if (contact.isSelected()) {
					addresses.add(contact.getContactEmail());
				}
			}
			// With nothing ticked, no intent is built and only a short message appears.
			if (addresses.size() == 0) {
				Toast.makeText(getActivity(), "Please select at least one contact.", Toast.LENGTH_SHORT).show();
				return;
			}
			intent = new Intent(Intent.ACTION_SEND);
			// This type limits the choice to apps that handle mail messages.
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL, addresses.toArray(new String[addresses.size()]));
			intent.putExtra(Intent.EXTRA_SUBJECT, INVITE_SUBJECT);
			intent.putExtra(Intent.EXTRA_TEXT, INVITE_TEXT);
			intent = Intent.createChooser(intent, "Send invitation");
		} else {
			StringBuilder numbers = new StringBuilder();
			for (MyContact contact : phoneContacts) {
				if (contact.isSelected()) {
					// The separator goes before every number but the first, e.g. ticked numbers
					// 111 and 222 give smsto:111;222.
					numbers.append(numbers.length() == 0 ? "" : ";").append(contact.getContactNumber());
				}
			}
			if (numbers.length() == 0) {
				Toast.makeText(getActivity(), "Please select at least one contact.", Toast.LENGTH_SHORT).show();
				return;
			}
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers));
			intent.putExtra("sms_body", INVITE_TEXT);
		}
		// startActivity throws when no app takes the intent; the catch turns that into a message
		// instead of a crash.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), "No application can send the invitation.", Toast.LENGTH_LONG).show();
		}
	}

	// rows of the list shown: phone contacts or e-mail contacts
	private class ContactAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return showEmail ? emailContacts.size() : phoneContacts.size();
		}

		@Override
		public Object getItem(int position) {
			return showEmail ? emailContacts.get(position) : phoneContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are recycled, so every row view, the check box included, is set on each call.
			// Without that, a reused row would keep the tick of the contact it showed before.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.invite_friends_row,
						parent, false);
			}
			CheckBox check = (CheckBox) convertView.findViewById(R.id.invite_friends_row_check);
			TextView name = (TextView) convertView.findViewById(R.id.invite_friends_row_name);
			TextView detail = (TextView) convertView.findViewById(R.id.invite_friends_row_detail);
			if (showEmail) {
				MyContact_Email contact = emailContacts.get(position);
				name.setText(contact.getContactName());
				detail.setText(contact.getContactEmail());
				check.setChecked(contact.isSelected());
			} else {
				MyContact contact = phoneContacts.get(position);
				name.setText(contact.getContactName());
				detail.setText(contact.getContactNumber());
				check.setChecked(contact.isSelected());
			}
			return convertView;
		}
	}
}
