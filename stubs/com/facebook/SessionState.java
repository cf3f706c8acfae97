// Stand-in for the Facebook Android SDK 3.x SessionState (a sign-in service, not rebuilt).
package com.facebook;

public enum SessionState {
	/**
	 * The SDK has more states than these, such as OPENING and CLOSED_LOGIN_FAILED.
	 */
	CREATED, OPENED, CLOSED
}
