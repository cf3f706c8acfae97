/*
 * Adapter that turns a list of bookmarked questions into list rows. getView reuses or inflates a
 * row layout, clears its three containers, and fills them with newly built views: a hidden
 * question-number line, subject and chapter-name lines sized by screen width, and the question
 * itself as text or as an image handed to ImageLoader. Fields such as width, height, url, qName
 * and TestIDQUES are shared instance state that each getView call overwrites. Taps on the delete
 * icon or the question area go to a new BookmarkEndlessPagination, and the tapped view carries its
 * row position as its tag.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionDetailPOJO;
import com.sytario.android.eduwizardsjeemain.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CustomBaseAdapter extends ArrayAdapter<QuestionDetailPOJO> {

	private LayoutInflater layoutInflater;
	/**
	 * The same list is handed to the ArrayAdapter superclass, so the adapter's row count and these
	 * direct lookups by position read one collection.
	 */
	List<QuestionDetailPOJO> listBookMark;
	Context mContext;
	LayoutInflater mInflater;
	int width_layout;
	String[] url = null;
	int height, screenwidth, width, screenHeight;
	String qName, url1;
	String[] urlArr;
	List<String> urlList = new ArrayList<String>();
	String TestIDQUES;

	public CustomBaseAdapter(List<QuestionDetailPOJO> listBookMark, Context mContext,
			int width, int sreenwidth1, int screenHeight) {
		super(mContext, 0, listBookMark);
		this.listBookMark = listBookMark;
		this.mContext = mContext;
		this.width = width;
		// 85 percent of the given width, using integer math: 1000 gives 850, and 999 gives 84915 /
		// 100 = 849.
		this.width_layout = (width * 85) / 100;
		this.screenwidth = sreenwidth1;
		this.screenHeight = screenHeight;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled convertView is reused as is; only a fresh row is inflated, with no parent
		// attached.
		if (convertView == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(R.layout.bookmark_row, null, false);
			Log.i("NULL", position + "");

		} else {
			v = convertView;

			Log.i("NOTnull", position + "");

		}

		RelativeLayout questionNumberLayout = (RelativeLayout) v.findViewById(R.id.questionNumberView);
		LinearLayout questionContent = (LinearLayout) v.findViewById(R.id.questionView);
		RelativeLayout subjectDateContent = (RelativeLayout) v.findViewById(R.id.sujectDateView);
		ImageView deleteButton = (ImageView) v.findViewById(R.id.buttonDelete);
		TextView sno = (TextView) v.findViewById(R.id.sno_bkmrk);
		// Positions start at 0, so the first row shows "S.No. - 1".
		sno.setText("S.No. - " + (position + 1));
		RelativeLayout.LayoutParams paramsL = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// setMargins takes raw pixels, so these offsets are not scaled for screen density.
		paramsL.setMargins(0, 150, 0, 10);
				
		questionContent.setLayoutParams(paramsL);
		url = null;
		// The position is stored as a tag because the click handlers receive only the view and
		// must read the row index from it.
		deleteButton.setTag(position);
		questionContent.setTag(position);

		// Recycled rows still hold the children added for an earlier position, so clearing is
		// needed or views would pile up on every rebind.
		questionNumberLayout.removeAllViews();
		questionContent.removeAllViews();
		subjectDateContent.removeAllViews();
		// A null entry is read only by the hidden-row branch below.
		if (listBookMark.get(position) != null) {
			TestIDQUES = listBookMark.get(position).getTest_id();
			final TextView tv3 = new TextView(mContext);
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv3.setLayoutParams(params3);
			tv3.setTextSize(15f);
			tv3.setTextColor(Color.BLACK);
			tv3.setText("Question : " + (listBookMark.get(position).getQues_number()));
			// The question-number line is built and added but set to GONE, so it takes no space in
			// the row.
			tv3.setVisibility(View.GONE);
			questionNumberLayout.addView(tv3);
		}

		if (listBookMark.get(position) != null) {
			final TextView tv1 = new TextView(mContext);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.setMargins(0, 15, 0, 0);
			tv1.setLayoutParams(params);
			tv1.setTextColor(Color.BLACK);
			tv1.setText("Subject : " + listBookMark.get(position).getSubject());

			subjectDateContent.addView(tv1);
			final TextView tv2 = new TextView(mContext);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params1.setMargins(0, 65, 0, 0);
			tv2.setLayoutParams(params1);

			tv2.setTextColor(Color.BLACK);
			tv2.setText("Chapter Name : " + listBookMark.get(position).getBookmark_date());

			subjectDateContent.addView(tv2);

			Log.v("fghzscreenwidth" + "fghzb", "" + screenwidth);
			// Tiers: up to 500 gives 14sp, exactly 600 gives 20sp, other values up to 750 (such as
			// 550 or 720) give 16sp, and anything larger (such as 800) gives 25sp.
			if (screenwidth <= 500) {
				tv1.setTextSize(14f);
				tv2.setTextSize(14f);
			}

			else

			if (screenwidth == 600) {
				tv1.setTextSize(20f);
				tv2.setTextSize(20f);
			} else if (screenwidth <= 750) {
				tv1.setTextSize(16f);
				tv2.setTextSize(16f);
			} else {
				tv1.setTextSize(25f);
				tv2.setTextSize(25f);

			}

			// The comparison ignores case, so "TEXT" also takes the text branch; any other type is
			// treated as an image.
			if (listBookMark.get(position).getQues_type().equalsIgnoreCase("text")) {

				final TextView quesTV = new TextView(mContext);

				RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				params11.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params11.setMargins(0, 80, 0, 0);
				quesTV.setLayoutParams(params11);
				quesTV.setTextSize(14f);
				quesTV.setTextColor(Color.BLACK);
				quesTV.setText(listBookMark.get(position).getQues_name());
				questionContent.addView(quesTV);
			} else {
				String quesName = listBookMark.get(position).getQues_name();				
					Log.v("urllist items", "position " + position + " url " + quesName);

				qName = listBookMark.get(position).getQues_name();

				// A name such as "a~b" splits into {"a", "b"}; without a "~", url stays null from
				// the reset above.
				if (quesName.contains("~")) {

					url = quesName.split("~");

				}

				final ImageView quesImageView = new ImageView(mContext);

				// Both dimensions must be whole numbers to be parsed. Otherwise width and height hold
				// the negative layout flag constants, not pixel sizes. Either way this overwrites the
				// width passed to the constructor, but width_layout was already derived from it.
				if (listBookMark.get(position).getImg_width() != null && listBookMark.get(position).getImg_height() != null
						&& listBookMark.get(position).getImg_width().matches("\\d+") && listBookMark.get(position).getImg_height().matches("\\d+")) {
					width = Integer.parseInt(listBookMark.get(position).getImg_width());
					height = Integer.parseInt(listBookMark.get(position).getImg_height());

				} else {
					width = LinearLayout.LayoutParams.MATCH_PARENT;
					height = LinearLayout.LayoutParams.WRAP_CONTENT;
				}

				final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Same width tiers as the text sizes: for example, a screen width of 720 gives an
				// 80 px top margin and 800 gives none.
				if (screenwidth <= 500) {
					layoutParams.setMargins(0, 20, 0, 0);
				}

				else if (screenwidth == 600) {
					layoutParams.setMargins(0, 40, 0, 0);
				} else if (screenwidth <= 750) {
					layoutParams.setMargins(0, 80, 0, 0);
				} else {
					layoutParams.setMargins(0, 0, 0, 0);
				}
				quesImageView.setLayoutParams(layoutParams);

				// A new loader is created each time an image row is bound.
				ImageLoader loader = new ImageLoader(mContext);

				// strip the server prefix so only the image file name is passed to the loader
				String imageName;
				if (qName.contains("http://media.example/testengine/images/questions/"))
					imageName = qName.replace("http://media.example/testengine/images/questions/", "").trim();
				else
					imageName = qName.replace("http://media.example/testengine/images/questions/", "").trim();

				// The loader gets the stripped file name, the row's test id and a false flag, and
				// fills quesImageView itself.
				loader.DecodeAndDisplayImage(imageName, quesImageView, listBookMark.get(position).getTest_id(),false);

				questionContent.addView(quesImageView);
			}

		} else {
			// A null entry hides the question, subject and delete views of this row.
			Log.i("hi", "list is null");

			questionContent.setVisibility(View.GONE);
			subjectDateContent.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		}

		// Listeners are set again on every bind, so a recycled view's old listener is replaced
		// rather than added to.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A fresh BookmarkEndlessPagination instance handles the click; it receives only
				// the tapped view, whose tag holds the row position.
				BookmarkEndlessPagination b = new BookmarkEndlessPagination();
				b.onDeleteButtonClick(v);

			}
		});


		questionContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BookmarkEndlessPagination b = new BookmarkEndlessPagination();
				// The list is read at click time through the captured position, so the test id
				// comes from whatever entry sits at that index then.
				b.onQueslayoutClick(v, listBookMark.get(position).getTest_id());
			}
		});

		return v;
	}
}
