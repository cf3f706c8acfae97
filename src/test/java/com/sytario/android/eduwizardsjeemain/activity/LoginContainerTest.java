/*
 * Opens LoginContainer with frag_id 8 and checks its side menu. menu_btn toggles the menu, and
 * closing takes effect only after the main looper has run for a second. menu_home starts
 * LoginRegisterActivity and finishes the container, while the other entries start another
 * LoginContainer whose title names the entry. menuEntry opens a fresh container for each entry,
 * and title builds the container an intent opens and reads its title text.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guest container's side menu. */
@RunWith(RobolectricTestRunner.class)
public class LoginContainerTest {

	@Test
	public void theMenuOpensAndClosesAndItsEntriesOpenHomeNewsAndInvite() throws Exception {
		TestBackEnd.start();
		LoginContainer container = open();
		container.findViewById(R.id.menu_btn).performClick();
		assertTrue(container.findViewById(R.id.menu_home).isShown());
		container.findViewById(R.id.menu_btn).performClick();
		// The menu closes with a delay, so the looper is advanced by one second before menu_home
		// is expected to be hidden; checking at once would still find it shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(container.findViewById(R.id.menu_home).isShown());

		// performClick fires the listener even though menu_home is now hidden, which is how the
		// entry is reached after the menu has closed.
		container.findViewById(R.id.menu_home).performClick();
		assertEquals(LoginRegisterActivity.class.getName(), shadowOf(container).getNextStartedActivity().getComponent().getClassName());
		assertTrue(container.isFinishing());
		assertEquals("News", title(menuEntry(R.id.login_menu_news)));
		assertEquals("Invite Your Friends", title(menuEntry(R.id.login_menu_invite)));
	}

	/** The title of the container the intent opens. */
	private static String title(Intent intent) {
		LoginContainer container = Robolectric.buildActivity(LoginContainer.class, intent).setup().get();
		return ((TextView) container.findViewById(R.id.container_title_tv)).getText().toString();
	}

	private LoginContainer open() {
		return Robolectric.buildActivity(LoginContainer.class, new Intent().putExtra("frag_id", 8)).setup().get();
	}

	private Intent menuEntry(int id) {
		// Each entry gets its own freshly opened container, so no entry is clicked on a container
		// that has already started another screen.
		LoginContainer container = open();
		container.findViewById(R.id.menu_btn).performClick();
		container.findViewById(id).performClick();
		Intent next = shadowOf(container).getNextStartedActivity();
		assertEquals(LoginContainer.class.getName(), next.getComponent().getClassName());
		return next;
	}
}
