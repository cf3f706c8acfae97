/*
 * Checks inviting address-book contacts. A guest, starting from the login menu, invites a phone
 * contact by SMS; a logged-in user, from the e-mail tab, invites a contact by mail. The nested
 * provider answers the contacts queries, and setup registers it at the contacts authority. Each
 * screen is built from the intent the previous one started, and each send is checked on the intent
 * it starts.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.EduwizardsContainer;
import com.sytario.android.eduwizardsjeemain.activity.LoginContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsFragmentTest {

	/** The phone's address book: two contacts with a number, one with an e-mail address. */
	public static class Contacts extends ContentProvider {
		/**
		 * Rows follow the order of the caller's projection, so the fragment must ask for three
		 * columns on the phone URI (id, name, number) and two on the e-mail URI (name, address).
		 * Another length makes addRow throw, and any other URI gets no rows.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			Object[][] rows = uri.equals(Phone.CONTENT_URI)
					? new Object[][] { { "7", "Arjun", "9000000001" }, { "8", "Neha", "9000000002" } }
					: uri.equals(Email.CONTENT_URI) ? new Object[][] { { "Neha", "neha@example.com" } } : new Object[0][];
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void addressBook() {
		// Registering at the contacts authority sends the app's ContentResolver contacts queries
		// to this provider.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
	}

	@Test
	public void selectedContactsAreInvitedBySmsFromTheGuestMenuAndByMailFromTheLoggedInOne() {
		Activity menu = Robolectric.buildActivity(LoginContainer.class).setup().get();
		menu.findViewById(R.id.login_menu_invite).performClick();
		Intent opened = Shadows.shadowOf(menu).getNextStartedActivity();
		// The menu's invite button starts another LoginContainer, which is built from the recorded
		// intent to reach the invite list.
		Activity guest = Robolectric.buildActivity(LoginContainer.class, opened).setup().get();
		ListView list = (ListView) guest.findViewById(R.id.invite_friends_list);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the second phone row, so the text goes to that row's number.
		list.performItemClick(null, 1, 1);
		guest.findViewById(R.id.invite_friends_send_btn).performClick();
		Intent sms = Shadows.shadowOf(guest).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:9000000002", sms.getDataString());

		// With frag_id 7 the logged-in container shows the invite list.
		Activity user = Robolectric.buildActivity(EduwizardsContainer.class,
				new Intent(RuntimeEnvironment.getApplication(), EduwizardsContainer.class).putExtra("frag_id", 7)).setup().get();
		user.findViewById(R.id.invite_friends_email_tab).performClick();
		list = (ListView) user.findViewById(R.id.invite_friends_list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		user.findViewById(R.id.invite_friends_send_btn).performClick();
		// The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does. Its address
		// list holds only the contact that was picked.
		Intent mail = Shadows.shadowOf(user).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "neha@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
