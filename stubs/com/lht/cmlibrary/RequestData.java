// Stand-in for the missing "cmlibrary" response carrier: WebServiceUtility fills it with the body of the back end's reply.
package com.lht.cmlibrary;

public class RequestData {

	/** The reply's body (or the error's text on the error path); never null. */
	public Object responseData;

	public RequestData(Object responseData) {
		this.responseData = responseData == null ? "" : responseData;
	}
}
