/*
 * Abstract activity that declares the two callbacks a service call reports to: one receives the
 * reply data, the other a failure. Subclasses must implement both.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.Activity;

import com.lht.cmlibrary.RequestData;

/**
 * Base of the activities that are targets of WebServiceUtility: the three-argument call answers
 * onDataResponseFromService, and a failed call answers onErrorServiceCallback.
 */
public abstract class ParentActivity extends Activity {

	public abstract void onDataResponseFromService(RequestData requestDataObj);

	public abstract void onErrorServiceCallback(RequestData requestDataObj);
}
