// Stand-in for the Facebook Android SDK 3.x Request (a sign-in service, not rebuilt): the "me"
// request answers, on the main thread, with the user of the session it is given, or null when
// that session is not open.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		public void onCompleted(GraphUser user, Response response);
	}

	public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Unlike the SDK, nothing is sent to the Graph API.
				callback.onCompleted(session.isOpened() ? session.getUser() : null, new Response());
			}
		});
	}
}
