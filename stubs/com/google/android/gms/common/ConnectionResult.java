// Stand-in for Google Play services' ConnectionResult (not served): the status code of a check.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
