/*
 * Two callbacks that tell an implementer it has resumed or paused.
 */
package com.sytario.android.eduwizardsjeemain.activity;

public interface FragmentLifeCycleInterface {
	public void onResumeFragment();
	public void onPauseFragment();
}
