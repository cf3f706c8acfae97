/*
 * Shows bookmarked questions as an endlessly paged list on top of AbstractListViewFragment.
 * onCreateView measures the screen and gets the Datasource, then keeps the full question id and
 * bookmark lists in static fields; when there are no bookmarks it offers a way back to
 * SubjectPackageLayer. onActivityCreated sets a CustomBaseAdapter with the first page and hooks
 * scrolling to the base class paging. The row handlers take the position from the clicked view's
 * Integer tag: deleting removes the database row and rebuilds the screen, and tapping a question
 * opens CustomImageVIew. Two private helpers build dialogs from database lookups, one for the
 * question image and one for the question with its explanation.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.CustomImageVIew;
import com.sytario.android.eduwizardsjeemain.activity.EduwizardsContainer;
import com.sytario.android.eduwizardsjeemain.activity.SubjectPackageLayer;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionDetailPOJO;
import com.sytario.android.eduwizardsjeemain.loader.ImageLoader;

import java.util.List;

public class BookmarkEndlessPagination extends AbstractListViewFragment {
	ListView bookmark;
	/**
	 * The activity is kept in a static field, shared by all instances, and used by the click
	 * handlers and dialog helpers.
	 */
	static Context mContext;
	Point outSize;
	static int widthOutsize;
	int screenHeight, screenwidth;
	ArrayAdapter<QuestionDetailPOJO> adapter;
	/**
	 * Indexed by the same row position as listBookMark; delete removes the same index from both so
	 * they stay aligned.
	 */
	static List<String> listQuesId;
	static List<QuestionDetailPOJO> listBookMark;
	/**
	 * Sent as the "frag_id" extra so EduwizardsContainer opens the bookmark screen again after a
	 * delete.
	 */
	private static final int MY_BOOKMARK_FRAGMENT = 10;
	static int height;
	ImageView imageView1, closeicon;
	RelativeLayout Webview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = getActivity();

		// getting width for drawable object
		outSize = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(outSize);
		// Screen width less 15 pixels, e.g. 1080 gives 1065, passed to the Datasource and the
		// adapter.
		widthOutsize = outSize.x - 15;

		Display display = getActivity().getWindowManager().getDefaultDisplay();

		// Full display size, passed to CustomBaseAdapter in onActivityCreated.
		screenHeight = display.getHeight();
		screenwidth = display.getWidth();

		View view = inflater.inflate(R.layout.bookmark_list, container, false);

		// ListFragment finds its list through the android.R.id.list id, so the layout must use it.
		bookmark = (ListView) view.findViewById(android.R.id.list);

		// getting all ques_id from the database
		datasource = Datasource.getInstance(mContext, widthOutsize);
		listQuesId = datasource.getData();
		listBookMark = datasource.getDataPOJO();

		// With no bookmarks the alert's OK starts SubjectPackageLayer; the fragment still builds
		// and returns its view.
		if (listBookMark.size() == 0) {

			AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
					.create();
			alertDialog.setMessage("No Bookmarks yet!");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(getActivity(),
							SubjectPackageLayer.class);
					startActivity(intent);
					dialog.cancel();
				}
			});

			alertDialog.show();

		}
		LayoutInflater inflaterFooter = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the list adds it while a page loads and removes it
		// afterwards.
		footerView = inflaterFooter.inflate(R.layout.footer, null, false);

		// Asking the parent not to intercept lets the list scroll inside an enclosing scrolling
		// view; returning false leaves the event to the list.
		bookmark.setOnTouchListener(new View.OnTouchListener() {
			// Setting on Touch Listener for handling the touch inside
			// ScrollView
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of
				// child view
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// Selection is only logged.
		bookmark.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v("item clicked--->", "" + position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		return view;
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

	public void onImageButtonClick(View view, String url1) {
	}

	// when delete button of bookmarks is clicked this function is called
	public void onDeleteButtonClick(View view) {
		Toast.makeText(mContext, "Deleted", Toast.LENGTH_SHORT).show();
		// The clicked view's tag must be an Integer row position, or the cast throws.
		int position = (Integer) view.getTag();
		Log.v("TAG", "delete button clicked of position" + position);

		String ques_id = listQuesId.get(position);

		DatabaseHandler db1 = new DatabaseHandler(mContext);
		db1.open();

		// The bookmark row is removed from the database by question id before the in-memory lists
		// change.
		db1.deleteBookmarkDetail(ques_id);
		Log.d("DELETED FROM TABLE BOOKMARK", "DELETED FROM TABLE BOOKMARK");

		Log.d("hehehehhee", "ques_id = " + ques_id);

		// Both lists lose the same index, e.g. position 2 in each, keeping ids and bookmarks
		// paired.
		listBookMark.remove(position);
		listQuesId.remove(position);
		db1.close();

		// Instead of updating the adapter, the container activity is restarted on the bookmark
		// screen and the current one finished, so the list is rebuilt from the database; mContext
		// must be an Activity for the cast.
		Intent intent = new Intent(mContext, EduwizardsContainer.class);

		intent.putExtra("frag_id", MY_BOOKMARK_FRAGMENT);
		intent.putExtra("Activity_name", "bookmark");
		mContext.startActivity(intent);

		((Activity) mContext).finish();

	}

	private static void startAct() {

	}

	// when question layout if clicked this function is called

	public void onQueslayoutClick(View view, String TestIDQUES) {

		// Same Integer tag rule as the delete handler.
		int position = (Integer) view.getTag();

		Log.v("TAG", "question layout clicked of position" + position);
		Log.v("TAG", "question layout clicked of TestIDQUES" + TestIDQUES);

		String ques_id = listQuesId.get(position);
		Log.d("hehehehhee", "i = " + ques_id);

		DatabaseHandler db2 = new DatabaseHandler(mContext);
		db2.open();
		db2.getQuestionType(ques_id);

		// The stored question value is passed as the "url" extra with "onlineResult" set to "no".
		String ques_url = db2.getQuestionName(ques_id);
		db2.close();

		Intent mIntent = new Intent(mContext, CustomImageVIew.class);
		mIntent.putExtra("testid", TestIDQUES);
		mIntent.putExtra("url", ques_url);
		mIntent.putExtra("onlineResult", "no");
		mContext.startActivity(mIntent);

	}

		/**
		 * Shows the question image in an AlertDialog built from customimageview; the close icon
		 * dismisses it.
		 */
		private void showDailogWebView(String TestIDQUES, String ques_url) {

			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater
					.inflate(R.layout.customimageview, null);

			final AlertDialog questionwiseDialog = new AlertDialog.Builder(
					mContext).setView(view).setCancelable(true).create();

			questionwiseDialog.show();

			Webview = (RelativeLayout) view.findViewById(R.id.webView1_web);
			imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			closeicon = (ImageView) view.findViewById(R.id.closeicon);

			ImageLoader loader = new ImageLoader(mContext);

			// Removing this prefix gives the relative path ImageLoader gets, e.g.
			// ".../questions/a.png" becomes "a.png"; a value without the prefix passes through
			// trimmed.
			String remSt = "http://media.example/testengine/images/questions/";
			String imagePath = ques_url.replace(remSt, "");
			imagePath = imagePath.trim();
			loader.DecodeAndDisplayImage(imagePath, imageView1, TestIDQUES, false);

			closeicon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					questionwiseDialog.dismiss();
				}
			});

		}
		
		
		// this functiom is used for displaying the question detail dialog
		private void ShowDailogQuestionDetail(String ques_id, String type,
				int position) {
			System.err.println(ques_id);

			// One handle serves the question number, the question value and both explanation
			// lookups below.
			DatabaseHandler db2 = new DatabaseHandler(mContext);
			db2.open();

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			final View view = inflater.inflate(
					R.layout.question_wise_dialog_native, null);

			final Dialog questionwiseDialog = new Dialog(mContext);
			questionwiseDialog.setContentView(view);
			questionwiseDialog.setCancelable(true);

			questionwiseDialog.show();

			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			int width, height;

			// Each branch yields the display width and height in pixels for sizing the dialog.
			if (Build.VERSION.SDK_INT > 8) {
				width = wm.getDefaultDisplay().getWidth();
				height = wm.getDefaultDisplay().getHeight();

			} else {
				Point size = new Point();
				wm.getDefaultDisplay().getSize(size);
				width = size.x;
				height = size.y;

			}

			// Copies the dialog window's current attributes and overrides only width and height,
			// so the dialog fills the screen.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(questionwiseDialog.getWindow().getAttributes());
			lp.width = width;
			lp.height = height;
			questionwiseDialog.getWindow().setAttributes(lp);
			questionwiseDialog.show();

			TextView close = (TextView) view.findViewById(R.id.dialog_close);
			close.setTextColor(Color.RED);
			// The "Close" label is red and underlined; tapping it cancels the dialog.
			SpannableString content = new SpannableString("Close");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			close.setText(content);

			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					questionwiseDialog.cancel();
				}
			});

			LinearLayout dialogQuesContentLayout = (LinearLayout) view
					.findViewById(R.id.dialog_question_content_layout);
			LinearLayout dialogExplainationContentLayout = (LinearLayout) view
					.findViewById(R.id.dialog_explanation_layout);
			TextView quesNumber = (TextView) view
					.findViewById(R.id.dialog_quesnumber);
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.dialog_question_options);

			// Shown as "Question: " plus the stored question number.
			String questionNumber = db2.getquestion_number(ques_id);

			quesNumber.setText("Question: " + questionNumber);
			String ques_url = db2.getQuestionName(ques_id);

			/** Question Layout Creation **/

			if (type.equalsIgnoreCase("text")) {
				TextView textView = new TextView(mContext);
				textView.setText(ques_url);
				textView.setTextColor(Color.BLACK);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(5, 5, 5, 10);
				textView.setLayoutParams(layoutParams);

				dialogQuesContentLayout.addView(textView);
			}

			if (type.equalsIgnoreCase("image")) {

				ImageView imageView = new ImageView(mContext);

				LinearLayout.LayoutParams layoutParams;

				// Sizes come from the bookmark at the same position as strings; non-numeric values
				// make parseInt throw, and a missing one falls back to full width and wrapped
				// height.
				String w = listBookMark.get(position).getImg_width();
				String h = listBookMark.get(position).getImg_height();

				if (w != null && h != null) {

					int wid = Integer.parseInt(w);
					int hei = Integer.parseInt(h);

					layoutParams = new LinearLayout.LayoutParams(wid, hei);
					layoutParams.setMargins(0, 0, 0, 0);
				} else {
					layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				}
				imageView.setLayoutParams(layoutParams);
				ImageLoader loader = new ImageLoader(mContext);

				String remSt = "http://media.example/testengine/images/questions/";
				String imagePath = ques_url.replace(remSt, "");
				imagePath = imagePath.trim();

				loader.DecodeAndDisplayImage(imagePath, imageView, listBookMark
						.get(position).getTest_id(), false);

				dialogQuesContentLayout.addView(imageView);

			}

			/** Answer Layout Creation **/

			String ans_exp = db2.getAnswerExplanation(ques_id);
			String ans_exp_type = db2.getAnswerExplanationType(ques_id);

			// The explanation type is matched case-sensitively; a null or unknown type only logs.
			if (ans_exp_type != null && ans_exp_type.equals("text")) {
				TextView textView = new TextView(mContext);
				if (ans_exp != null) {
					textView.setText(ans_exp.trim());
					Log.v("TAG", "" + ans_exp);
				} else
					textView.setText("");

				textView.setTextColor(Color.BLACK);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 10, 0);
				textView.setLayoutParams(layoutParams);
				dialogExplainationContentLayout.addView(textView);
			} else
				Log.v("TAG", "no ans axplanation type");

			if (ans_exp_type != null && ans_exp_type.equals("image")) {
				ImageView imageView = new ImageView(mContext);

				LinearLayout.LayoutParams layoutParams;
				String w = listBookMark.get(position)
						.getAnswer_explaination_img_width();
				String h = listBookMark.get(position)
						.getAnswer_explaination_img_heigth();

				if (w != null && h != null) {

					// Explanation images are scaled three times wider and twice taller, e.g.
					// 100x50 becomes 300x100.
					int wid = Integer.parseInt(w) * 3;
					int hei = Integer.parseInt(h) * 2;

					layoutParams = new LinearLayout.LayoutParams(wid, hei);
					layoutParams.setMargins(0, 0, 0, 0);
				} else {
					layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				}

				imageView.setLayoutParams(layoutParams);

				// Without an explanation value the sized ImageView is never added.
				if (ans_exp != null) {
					ImageLoader loader = new ImageLoader(mContext);

					String remSt = "http://media.example/testengine/images/questions/";
					String imagePath = ans_exp.replace(remSt, "");
					imagePath = imagePath.trim();

					loader.DecodeAndDisplayImage(imagePath, imageView, listBookMark
							.get(position).getTest_id(), false);

					dialogExplainationContentLayout.addView(imageView);
				} else {
					Log.v("TAG", "no ans axplanation image available");
				}
			} else
				Log.v("TAG", "no ans axplanation type");

		}


	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Runs once for each list view, so a return to the screen keeps the pages loaded so far.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Adding a footer before setListAdapter makes the ListView wrap the adapter for footers,
		// which lets onScroll add it again later; removing it at once means it shows only while a
		// page loads.
		getListView().addFooterView(footerView, null, false);

		// The first page is PAGESIZE rows from start 0.
		CustomBaseAdapter adapter = new CustomBaseAdapter(
				datasource.getData(0, PAGESIZE), getActivity(), widthOutsize,
				screenwidth, screenHeight);
		setListAdapter(adapter);

		getListView().removeFooterView(footerView);

		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Setting loading before the task starts makes further scroll callbacks during the
				// two-second wait get false from load.
				if (load(firstVisibleItem, visibleItemCount, totalItemCount)) {
					loading = true;
					getListView().addFooterView(footerView, null, false);
					new LoadNextPage().execute("");
				}
			}
		});

		// Shows the first count, e.g. 5 of the datasource total.
		updateDisplayingTextView();


	}



}
