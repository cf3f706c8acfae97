/*
 * Drives the news screens under Robolectric against a local test back end. It covers the list
 * reached from the guest menu and from a student's side menu, search, the detail screen with its
 * links and navigation, pushed news turned into a notification, and a news page rebuilt after
 * recreation. Each test starts the back end first, builds activities with Robolectric and, through
 * newsScreen, waits until the list adapter holds rows before asserting. The back end's three news
 * items are shared fixture data: the guest test empties that list and puts it back in a finally
 * block. The helpers row and text read a TextView's text from a list row, a view or an activity.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.Reciever.GCMNewsReciver;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.sytario.android.eduwizardsjeemain.activity.pojo.News;
import com.sytario.android.eduwizardsjeemain.fragments.NewsFragment;
import com.sytario.android.eduwizardsjeemain.services.GCMServerNotificationService;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * The Robolectric application, used for preferences, intents and the notification manager.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startBackEnd() throws Exception {
		// Runs before every test, so each list load in these tests has news data on the back end
		// to fetch.
		TestBackEnd.start();
	}

	/** The news screen in the container the intent names, with its list loaded. */
	private static Activity newsScreen(Class<? extends Activity> containerClass, Intent intent) throws Exception {
		// setup() takes the activity through create, start and resume, so the fragment holding
		// news_list exists before the lookup below.
		Activity container = Robolectric.buildActivity(containerClass, intent).setup().get();
		ListView list = (ListView) container.findViewById(R.id.news_list);
		// The list is filled asynchronously from the back end, so this waits until the adapter is
		// set and not empty. Callers can then read rows at once. The guest test's no-news case
		// builds its activity directly instead of calling this, since an empty list would never
		// satisfy the wait.
		TestBackEnd.idleUntil(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
		return container;
	}

	private static String row(ListView list, int position, int id) {
		// Asks the adapter for a fresh row view with no recycled view, so the text comes from the
		// adapter's data at that position rather than from what happens to be on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** A logged-in student's news screen, as EduWizardActivity's side menu opens it. */
	private Activity studentsNewsScreen() throws Exception {
		// Storing student id "1" under the preference key makes the container open as for a
		// logged-in student; commit writes synchronously, so the activity built next reads it.
		app.getSharedPreferences(app.getString(R.string.MY_PREFRENCE), Context.MODE_PRIVATE).edit()
				.putString(app.getString(R.string.Pref_stuID_Key), "1").commit();
		// frag_id 5 selects the news fragment inside the container; the details screen's back
		// button sends the same value.
		return newsScreen(EduwizardsContainer.class, new Intent(app, EduwizardsContainer.class).putExtra("frag_id", 5));
	}

	@Test
	public void newsFromTheGuestMenuListsTheBackEndsNewsNewestFirstAndNoneGivesTheNoNewsDialog() throws Exception {
		Activity guest = Robolectric.buildActivity(LoginContainer.class).setup().get();
		guest.findViewById(R.id.login_menu_news).performClick();
		// Robolectric records the start instead of running it, so the captured intent is used to
		// build the container with exactly the extras the guest menu set.
		Intent opened = Shadows.shadowOf(guest).getNextStartedActivity();
		Activity container = newsScreen(LoginContainer.class, opened);
		ListView list = (ListView) container.findViewById(R.id.news_list);
		// The three back-end items in order, newest first: row 0 carries the latest date and time.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Exam dates announced", row(list, 0, R.id.news_list_title));
		assertEquals("2015-12-14", row(list, 0, R.id.news_list_date));
		assertEquals("09:15", row(list, 0, R.id.news_list_time));
		assertEquals("JEE Main application form released", row(list, 1, R.id.news_list_title));
		assertEquals("Syllabus unchanged this year", row(list, 2, R.id.news_list_title));

		JsonArray news = BackEnd.data().list("news");
		// A deep copy keeps the items so they can be restored after the array is emptied.
		JsonArray kept = news.deepCopy();
		// Empties the array in place, so the list object the back end itself returns becomes
		// empty, not a copy of it.
		while (news.size() > 0) {
			news.remove(0);
		}
		try {
			Robolectric.buildActivity(LoginContainer.class,
					new Intent(app, LoginContainer.class).putExtra("frag_id", 5)).setup();
			// With no news the screen shows an alert dialog instead of rows, so the wait is on the
			// dialog.
			TestBackEnd.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("No News yet!", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		} finally {
			// Restores the items even when an assertion fails, so a failure here doesn't leave the
			// back end without news for the tests that follow.
			news.addAll(kept);
		}
	}

	@Test
	public void theNewsListMadeAgainForTheSameScreenHoldsEachNewsOnce() throws Exception {
		FragmentActivity container = (FragmentActivity) studentsNewsScreen();
		FragmentManager fm = container.getSupportFragmentManager();
		Fragment news = fm.findFragmentById(R.id.container_recviever_layout);
		// Detaching and then attaching rebuilds the fragment's view and reruns its list loading; a
		// count still at 3 afterwards shows the reload doesn't append the items a second time.
		fm.beginTransaction().detach(news).commit();
		// Forces the detach to run now, so it completes before the attach is committed.
		fm.executePendingTransactions();
		fm.beginTransaction().attach(news).commit();
		fm.executePendingTransactions();
		ListView list = (ListView) container.findViewById(R.id.news_list);
		// Only waits for an adapter, not for rows, because the row count itself is what is
		// asserted.
		TestBackEnd.idleUntil(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void searchKeepsTheNewsHoldingTheWordInAFreshContainerAndElseSaysNoMatch() throws Exception {
		Activity container = studentsNewsScreen();
		container.findViewById(R.id.news_search_btn).performClick();
		assertEquals(View.VISIBLE, container.findViewById(R.id.searchlayout).getVisibility());
		EditText field = (EditText) container.findViewById(R.id.editTextSearch);

		field.setText("nomatchword");
		// IME_ACTION_SEARCH stands for the keyboard's search key, which is what starts the search.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// With no match, the screen only shows a toast and stays as it is.
		assertEquals("No match found.", ShadowToast.getTextOfLatestToast());

		// "april" is only in the text of one item, "syllabus" in the title of another
		field.setText("April");
		// "April" matches the lower-case "april" in one item's text, so the match ignores case and
		// covers the body as well as titles. A match finishes this container and starts a new one
		// carrying the results.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent searched = Shadows.shadowOf(container).getNextStartedActivity();
		assertTrue(container.isFinishing());
		assertEquals(EduwizardsContainer.class.getName(), searched.getComponent().getClassName());
		// The list is read right after setup without waiting, so the single matching item is
		// expected to be in place at once.
		Activity fresh = Robolectric.buildActivity(EduwizardsContainer.class, searched).setup().get();
		ListView list = (ListView) fresh.findViewById(R.id.news_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Exam dates announced", row(list, 0, R.id.news_list_title));
		assertEquals("SEARCHED NEWS", ((TextView) fresh.findViewById(R.id.container_title_tv)).getText().toString());
	}

	@Test
	public void aRowOpensItsNewsWithLinksAndBackReturnsToTheListAndHomeToTheHub() throws Exception {
		Activity container = studentsNewsScreen();
		ListView list = (ListView) container.findViewById(R.id.news_list);
		// Clicks the second row (position 1), which opens that item's detail screen.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent detail = Shadows.shadowOf(container).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), detail.getComponent().getClassName());

		NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, detail).setup().get();
		assertEquals("JEE Main application form released", text(details, R.id.news_details_title_main));
		assertEquals("JEE Main application form released", text(details, R.id.news_details_title));
		assertEquals("10:30", text(details, R.id.news_details_time));
		TextView body = (TextView) details.findViewById(R.id.news_details_text);
		assertTrue(body.getText().toString().startsWith("The application form for JEE Main 2016 is out."));
		// The body is rendered from the news HTML into Spanned text; the first URLSpan must carry
		// the item's link.
		URLSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class);
		assertEquals("http://exam-board.example/apply", links[0].getURL());

		details.findViewById(R.id.news_details_backBtn).performClick();
		// Back starts a new container on the news fragment (frag_id 5) rather than only finishing
		// the details screen.
		Intent back = Shadows.shadowOf(details).getNextStartedActivity();
		assertEquals(EduwizardsContainer.class.getName(), back.getComponent().getClassName());
		assertEquals(5, back.getIntExtra("frag_id", -1));

		details.findViewById(R.id.news_details_home_button).performClick();
		// Home starts EduWizardActivity and also finishes the details screen.
		assertEquals(EduWizardActivity.class.getName(),
				Shadows.shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		assertTrue(details.isFinishing());
	}

	@Test
	public void newsDetailsOpenedWithoutExtrasSaySoAndShowAnEmptyText() {
		// Built with no extras, as a notification without data would open it: the screen toasts
		// instead of failing and leaves the body empty.
		NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class).setup().get();
		assertEquals("no value from notification", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(details, R.id.news_details_text));
	}

	@Test
	public void pushedNewsPostsANotificationWhoseTapOpensThatNews() throws Exception {
		// A push of type "news" carrying the title, the HTML message, the time and an empty
		// image_url, as the receiver expects it.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "news")
				.putExtra("title", "Admit cards out").putExtra("message", "<p>Download your <b>admit card</b> now.</p>")
				.putExtra("time", "08:00").putExtra("image_url", "");
		new GCMNewsReciver().onReceive(app, push);
		// The receiver only hands the push to GCMServerNotificationService; Robolectric records
		// that start, so the test takes the service intent from the application.
		Intent service = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(GCMServerNotificationService.class.getName(), service.getComponent().getClassName());

		// Creates the service and runs onStartCommand with flags 0 and start id 1.
		Robolectric.buildService(GCMServerNotificationService.class, service).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted asynchronously, so this waits until the manager holds one.
		TestBackEnd.idleUntil(() -> Shadows.shadowOf(manager).size() > 0);
		Notification notification = Shadows.shadowOf(manager).getAllNotifications().get(0);

		// contentIntent is a PendingIntent; its saved intent is the activity intent a tap would
		// launch.
		Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
		NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, tap).setup().get();
		assertEquals("Admit cards out", text(details, R.id.news_details_title_main));
		assertEquals("08:00", text(details, R.id.news_details_time));
		// The HTML message is shown as plain text; trim drops the line breaks the paragraph tag
		// leaves around it.
		assertEquals("Download your admit card now.", text(details, R.id.news_details_text).trim());
	}

	@Test
	public void aNewsPageTheSystemRecreatesShowsItsRowsAgain() {
		// One item, id "1", with an HTML body and its date and time.
		ArrayList<News> news = new ArrayList<News>();
		news.add(new News("1", "Exam dates announced", "<p>April</p>", "2015-12-14", "09:15"));
		ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
		// Added under the tag "page" so the same fragment can be found again after the activity is
		// rebuilt.
		screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewsFragment(0, news), "page").commit();
		// recreate destroys and rebuilds the activity, and the fragment manager restores the
		// fragment, so the row values checked below must survive that restoration.
		screen.recreate();

		Fragment page = screen.get().getSupportFragmentManager().findFragmentByTag("page");
		assertEquals("Exam dates announced", text(page.getView(), R.id.news_title_text1));
		assertEquals("09:15", text(page.getView(), R.id.news_time_tv1));
		page.getView().findViewById(R.id.news_row1).performClick();
		// A row click starts the details screen with the item's raw HTML in the "news_detail"
		// extra.
		assertEquals("<p>April</p>", Shadows.shadowOf(screen.get()).getNextStartedActivity().getStringExtra("news_detail"));
	}

	/**
	 * Overload for a fragment's view, used when the TextView is not found through an activity.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
