/*
 * Drives the SD-card entry of the side menus against the stub back end. The @Before method mounts
 * external storage and records package 40 in the SD package database. Each test reads dialog text
 * through message and waits for replies with TestBackEnd.idleUntil. The first test goes from no
 * CD.key, through a wrong key, to a matching key that the server then refuses; the second starts
 * from a key already stored for 40 and reaches the same refusal from the home screen.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.util.Base64;
import android.widget.EditText;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelperSD;
import com.sytario.android.utils.FragmentUtils;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The SD-card entry of the side menus: a card package opens only once the licence server accepts its key, and the
 * replacement server accepts none. The card here holds a made-up line in CD.key for the key check.
 */
@RunWith(RobolectricTestRunner.class)
public class SdCardActivationTest {

	@Before
	public void cardIn() throws Exception {
		TestBackEnd.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PackageDbHelperSD packages = new PackageDbHelperSD(Downloads.app());
		packages.savePackageRecord("Card Pack", "40", "");
		packages.close();
	}

	/**
	 * Returns an empty string when no dialog has shown yet, so callers compare text without a null
	 * check.
	 */
	static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? "" : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void keyOnTheCardStillNeedsTheLicenceServerWhichRefuses() throws Exception {
		LoginContainer container = Robolectric.buildActivity(LoginContainer.class).setup().get();
		container.findViewById(R.id.menu_sdCard).performClick();
		// Before CD.key exists, the entry reports that no package was bought.
		assertEquals("You haven't purchased any SD Card package yet.", message());

		// CD.key gets one Base64 line naming package 40 and the key 1111-2222-3333-4444. NO_WRAP
		// keeps the encoding on one line ahead of the newline.
		try (FileWriter cdKey = new FileWriter(new File(FragmentUtils.getSdcardPath(container), "CD.key"))) {
			cdKey.write(Base64.encodeToString("card 40 1111-2222-3333-4444".getBytes(), Base64.NO_WRAP) + "\n");
		}
		container.findViewById(R.id.menu_sdCard).performClick();
		AlertDialog keyDialog = ShadowAlertDialog.getLatestAlertDialog();
		// 9999 in all four boxes differs from the key on the card, so the activation is refused
		// with a toast.
		for (int box : new int[] { R.id.key_box1, R.id.key_box2, R.id.key_box3, R.id.key_box4 }) {
			((EditText) keyDialog.findViewById(box)).setText("9999");
		}
		keyDialog.findViewById(R.id.activate_btn).performClick();
		TestBackEnd.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Your Key is Invalid. Please retry.", ShadowToast.getTextOfLatestToast());

		((EditText) keyDialog.findViewById(R.id.key_box1)).setText("1111");
		((EditText) keyDialog.findViewById(R.id.key_box2)).setText("2222");
		((EditText) keyDialog.findViewById(R.id.key_box3)).setText("3333");
		((EditText) keyDialog.findViewById(R.id.key_box4)).setText("4444");
		keyDialog.findViewById(R.id.activate_btn).performClick();
		TestBackEnd.idleUntil(() -> message().startsWith("Your Key is verified"));
		// Confirming the verified dialog sends the activation, which the server refuses.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestBackEnd.idleUntil(() -> message().equals("This key could not be activated."));

		// After the refusal, the SD state stays off, no key is stored for package 40, and no
		// screen is opened.
		assertFalse(FragmentUtils.getSdCardState());
		DatabaseHandler auth = new DatabaseHandler(container);
		auth.open();
		assertEquals("", auth.getPacKageAuthKey("40"));
		assertEquals(null, shadowOf(container).getNextStartedActivity());
	}

	@Test
	public void homeMenuEntryShowsTheLicenceServersRefusalOfAMatchedKey() throws Exception {
		// The card only needs to exist here, because the key for package 40 is already stored in
		// the database.
		new File(FragmentUtils.getSdcardPath(Downloads.app()), "CD.key").createNewFile();
		DatabaseHandler auth = new DatabaseHandler(Downloads.app());
		auth.open();
		auth.insertAuthnticatedPackageId("40", "1111-2222-3333-4444", "");
		auth.close();
		EduWizardActivity home = Robolectric.buildActivity(EduWizardActivity.class).setup().get();
		home.findViewById(R.id.menu_sdCard).performClick();
		TestBackEnd.idleUntil(() -> message().equals("This key could not be activated."));
		assertFalse(FragmentUtils.getSdCardState());
	}
}
