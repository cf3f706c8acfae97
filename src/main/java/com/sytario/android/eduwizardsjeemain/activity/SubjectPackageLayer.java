/*
 * Subclass of EduWizardActivity that adds no screen behaviour of its own. Its static helpers each
 * build one intent from string resources and pass it to launch. launch adds the new-task flag and
 * shows a toast instead of crashing when no app can take the intent.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sytario.android.eduwizardsjeemain.R;

/**
 * The logged-in home: the same hub as EduWizardActivity (its tiles pick the subject of the
 * packages: free, paid or actual tests), opened after splash, login, registration and profile edits.
 * <p>
 * Its static helpers serve the floating "contact" buttons of the other screens. They are called
 * with an application context, so every intent is started in a new task. The phone number, the
 * mail address and the tutoring pages are settings in res/values/contact_settings.xml.
 */
public class SubjectPackageLayer extends EduWizardActivity {

	// tutoring search page in the web view
	public static void goTosearchtutor(Context context) {
		openTutoring(context, context.getString(R.string.tutor_search_url));
	}

	// find a tutor page in the web view
	public static void goTofindtutor(Context context) {
		openTutoring(context, context.getString(R.string.tutor_find_url));
	}

	// write a mail to us
	public static void mailus(Context context) {
		// ACTION_SENDTO with a mailto URI limits the choice to mail apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:" + context.getString(R.string.contact_mail_address)));
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.contact_mail_subject));
		launch(context, intent);
	}

	// call us
	public static void callus(Context context) {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed.
		launch(context, new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + context.getString(R.string.contact_phone_number))));
	}

	// send us a text message
	public static void messageus(Context context) {
		// The smsto scheme opens a messaging app addressed to the same number used for calls.
		launch(context, new Intent(Intent.ACTION_SENDTO,
				Uri.parse("smsto:" + context.getString(R.string.contact_phone_number))));
	}

	private static void openTutoring(Context context, String url) {
		// WebViewActivity loads the "url" extra when "TUTORING" is present
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("TUTORING", true);
		intent.putExtra("url", url);
		launch(context, intent);
	}

	private static void launch(Context context, Intent intent) {
		// Required when startActivity is called from a non-activity context such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "No application can handle this request.", Toast.LENGTH_LONG).show();
		}
	}
}
