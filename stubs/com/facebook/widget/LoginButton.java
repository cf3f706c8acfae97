// Stand-in for the Facebook Android SDK 3.x LoginButton (a sign-in service, not rebuilt). A tap
// logs in as the account set with Session.setSignedInUser: it opens a new active session, reports
// it to the status callback and then fetches the user for the user-info callback. With no account
// set the tap reports an error instead. A tap while a session is open logs out.
package com.facebook.widget;

import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

public class LoginButton extends Button {

	public interface OnErrorListener {
		public void onError(FacebookException error);
	}

	public interface UserInfoChangedCallback {
		public void onUserInfoFetched(GraphUser user);
	}

	private OnErrorListener mErrorListener;
	private UserInfoChangedCallback mUserInfoChangedCallback;
	private Session.StatusCallback mStatusCallback;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This sets only the text, while the SDK's button also gives itself a blue background and
		// logo.
		setText("Log in with Facebook");
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mErrorListener = listener;
	}

	/** The stand-in's accounts give all their fields, so the permissions asked change nothing. */
	public void setReadPermissions(List<String> permissions) {
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		mUserInfoChangedCallback = callback;
	}

	public void setSessionStatusCallback(Session.StatusCallback callback) {
		mStatusCallback = callback;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			// This logs out at once, while the SDK's button first asks for confirmation in a
			// dialog.
			session.closeAndClearTokenInformation();
			setText("Log in with Facebook");
			if (mUserInfoChangedCallback != null) {
				mUserInfoChangedCallback.onUserInfoFetched(null);
			}
		} else {
			session = Session.openActiveSession(getContext(), mStatusCallback);
			if (session == null) {
				if (mErrorListener != null) {
					mErrorListener.onError(new FacebookException("No Facebook account to log in with"));
				}
				return true;
			}
			setText("Log out");
			Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response) {
					if (mUserInfoChangedCallback != null) {
						mUserInfoChangedCallback.onUserInfoFetched(user);
					}
				}
			});
		}
		return true;
	}
}
