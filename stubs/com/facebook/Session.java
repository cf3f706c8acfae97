// Stand-in for the Facebook Android SDK 3.x Session (a sign-in service, not rebuilt). There is no
// active session until a LoginButton opens one, and a login opens one only for the account that
// the caller (a test) has set with setSignedInUser, carrying that account's fields.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.model.GraphUser;

public class Session {

	public interface StatusCallback {
		public void call(Session session, SessionState state, Exception exception);
	}

	private static Session sActiveSession;
	private static GraphUser sSignedInUser;

	private SessionState mState = SessionState.CREATED;
	private GraphUser mUser;
	private StatusCallback mCallback;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return sActiveSession;
	}

	public static void setActiveSession(Session session) {
		sActiveSession = session;
	}

	/** Sets the Facebook account a login signs in as; null (the start) means none. */
	public static void setSignedInUser(GraphUser user) {
		sSignedInUser = user;
	}

	/**
	 * Logs in as the account set with setSignedInUser: opens a new session for it, makes that the
	 * active session and reports it to the callback. Returns null, and opens nothing, when no
	 * account is set.
	 */
	public static Session openActiveSession(Context context, StatusCallback callback) {
		if (sSignedInUser == null) {
			return null;
		}
		Session session = new Session(context);
		setActiveSession(session);
		session.mUser = sSignedInUser;
		session.mCallback = callback;
		// The SDK moves through OPENING and opens later through its login activity, but here the
		// callback hears OPENED at once, before this method returns.
		session.setState(SessionState.OPENED);
		return session;
	}

	public boolean isOpened() {
		return mState == SessionState.OPENED;
	}

	public boolean isClosed() {
		return mState == SessionState.CLOSED;
	}

	public void closeAndClearTokenInformation() {
		mUser = null;
		setState(SessionState.CLOSED);
	}

	/** The stand-in's login runs in place, without an activity, so no result is its own. */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	GraphUser getUser() {
		return mUser;
	}

	private void setState(SessionState state) {
		mState = state;
		if (mCallback != null) {
			mCallback.call(this, state, null);
		}
	}
}
