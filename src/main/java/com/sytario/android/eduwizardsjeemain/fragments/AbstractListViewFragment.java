/*
 * Loads a list fragment's rows page by page as the user scrolls to the end. A subclass sets
 * datasource and footerView, calls load from its scroll listener, and when load returns true it
 * sets loading, adds the footer and runs LoadNextPage. LoadNextPage appends the next page to the
 * CustomBaseAdapter, removes the footer, refreshes the "displaying" text and clears loading.
 * Because load checks the shared loading flag, no second page is requested while one is pending.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import android.os.AsyncTask;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionDetailPOJO;

import java.util.List;

public class AbstractListViewFragment extends ListFragment {
	
	/**
	 * Number of rows requested per fetch; subclasses also use it as the size of the first page.
	 */
	protected static final int PAGESIZE = 5;
	
	protected Datasource datasource;
	
	protected View footerView;		
	
	protected TextView textViewDisplaying;
	
	/**
	 * Set true by the caller before LoadNextPage starts and cleared in onPostExecute; load returns
	 * false while it is true.
	 */
	protected boolean loading = false;
	
	/**
	 * Fills the display format string with the adapter's row count and the datasource size, e.g.
	 * 10 and 23; needs R.id.displaying in the activity layout and an adapter already set.
	 */
	protected void updateDisplayingTextView() {
		textViewDisplaying = (TextView)getActivity().findViewById(R.id.displaying);
		String text = getString(R.string.display);
		text = String.format(text, getListAdapter().getCount(), datasource.getSize());
		
		textViewDisplaying.setText(text);
	}
	
	
	protected class LoadNextPage extends AsyncTask<String, Void, String> {
		
		private List<QuestionDetailPOJO> newData = null;
		
		@Override
		protected String doInBackground(String... params) {
			Log.v("TAG", "doInBackground Task: ");
			try {
				// Waits two seconds before reading, so the footer stays visible at least that
				// long; an interrupt is only logged and the fetch still runs.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Log.e("AbstractListActivity", e.getMessage());
			}			
			Log.v("TAG", "getListAdapter().getCount() is : "+getListAdapter().getCount());
			// The start is the adapter's current count and the size is PAGESIZE, so after a first
			// page of 5 this asks for start 5, size 5.
			newData = datasource.getData(getListAdapter().getCount(), PAGESIZE);
			Log.v("TAG", "newData is : "+newData.size());
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A fragment left or re-created while the page loaded has no list to show it in.
			if (getView() == null)
				return;
			// The list adapter must be a CustomBaseAdapter or this cast throws.
			CustomBaseAdapter customArrayAdapter = (CustomBaseAdapter)getListAdapter();
			
			for(QuestionDetailPOJO value : newData) {
				customArrayAdapter.add(value);
			}			
			customArrayAdapter.notifyDataSetChanged();

			getListView().removeFooterView(footerView); // remove the footer now that the new data is added.
			updateDisplayingTextView();
			loading = false;
		}		
	}
	
	
	protected boolean load(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		// True when the last visible row is the last item and its bottom lies inside the list,
		// e.g. first 0 plus 5 visible equals a total of 5.
		boolean endHasBeenReached = (firstVisibleItem + visibleItemCount) == totalItemCount && getListView().getChildAt(visibleItemCount -1) != null && getListView().getChildAt(visibleItemCount -1).getBottom() <= getListView().getHeight();

		// With 10 rows shown of 23 this is true; once all 23 are in the adapter no further page is
		// asked for.
		boolean hasMoreRows = getListAdapter().getCount() < datasource.getSize();

		
		return hasMoreRows && endHasBeenReached && !loading;
	}
	
}
