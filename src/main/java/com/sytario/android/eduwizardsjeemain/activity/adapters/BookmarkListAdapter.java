/*
 * Renders each bookmarked question as a list row showing the question text and images, the
 * numbered options with markers for the right and the chosen answer, and the explanation. getView
 * inflates or reuses a row, tags its views with the position and clears them, then draws the
 * question and calls loadOptions, which in turn calls loadExplanation. The option and explanation
 * containers are shared fields that getView points at the current row, so both helpers must run
 * after that assignment. While drawing, the code reads the stored bookmark state and chosen option
 * from DatabaseHandler, and writes bookmark metadata and option and explanation strings back into
 * each QuestionDetailPOJO.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.SuperAwesomeCardFragment;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionDetailPOJO;
import com.sytario.android.eduwizardsjeemain.loader.ImageLoader;
import com.sytario.android.utils.FragmentUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BookmarkListAdapter extends BaseAdapter {

	/**
	 * Accumulate every option value and its kind joined by "~"; for example, text options "A" and
	 * "B" give "A~B~" and "text~text~". Both are rebuilt on each loadOptions call.
	 */
	StringBuilder OptionBuilder;
	StringBuilder OptionBuilderType;
	String OptionBuilderString;
	String OptionBuilderStringType;
	ImageView[] correctImgs;
	/**
	 * s1 to s5 hold option values one to five and s11 to s55 their kinds ("text" or "image");
	 * loadOptions resets all ten to null before refilling them.
	 */
	String s1;
	String s2;
	String s3;
	String s4;
	String s5;
	String s11;
	String s22;
	String s33;
	String s44;
	String s55;
	Button bookmark_button;
	LayoutInflater mInflater;
	/**
	 * Question image size recorded during getView; it is written only into the bookmark strings,
	 * not into the image layout.
	 */
	int height;
	int width;
	ArrayList<String> SubjectNameList;
	ImageView[] yourAnsImgs;
	String right_opt;
	int sizeoptions;

	String ans_explanation;
	String ans_explanation_type;
	String ans_exp_img_w, ans_exp_img_h;

	String ques_id;
	String ques_name;
	String ques_type;
	String bookmark_id;
	String testid_getview;
	String bookmark_date;
	TextView[] mOptionTexts;
	TextView[] choiceNumTexts;

	Context mContext;
	QuestionDetailPOJO currentQues;



	/**
	 * Reassigned on every getView to the containers of the row being bound; loadOptions and
	 * loadExplanation draw into whatever these point to at that moment.
	 */
	LinearLayout OptionContent, explainationContent;
	int index;
	/**
	 * Picks the option text size in loadOptions: 500 or less gives 14, 501 to 750 gives 18, and
	 * wider screens give 25.
	 */
	int WidthScreen;

	Boolean bookmark_clicked;
	/**
	 * Collects the questions that addItemsinLists fills in.
	 */
	List<QuestionDetailPOJO> mListDB;
	String bookmark_img_width;
	String bookmark_img_height;
	String TestName;

	List<QuestionDetailPOJO> listBookMark;
	SuperAwesomeCardFragment cardFragment;

	/**
	 * Opens dbHandler once here, and loadOptions opens it again before its reads. SubjectNameList
	 * is indexed by row position, so it must be at least as long as listBookMark.
	 */
	public BookmarkListAdapter(List<QuestionDetailPOJO> listBookMark, Context mContext,
			String testid_getview, String TestName,ArrayList<String> SubjectNameList, SuperAwesomeCardFragment cardFragment,int WidthScreen) {

		this.listBookMark = listBookMark;
		this.WidthScreen=WidthScreen;
		this.mContext = mContext;
		this.testid_getview = testid_getview;
		this.TestName = TestName;
		this.SubjectNameList = SubjectNameList;
		this.cardFragment=cardFragment;
		dbHandler = new DatabaseHandler(mContext);
		dbHandler.open();

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Leaves every field unset, including listBookMark, mContext and the inflater.
	 */
	public BookmarkListAdapter() {

	}

	public int getCount() {

		return listBookMark.size();
	}

	/**
	 * Returns the position boxed as an Integer rather than the question, so callers index
	 * listBookMark themselves.
	 */
	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, final ViewGroup parent) {
		final View v;

		// A recycled row keeps its old children and tags, which is why both are reset further
		// down.
		if (convertView == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.ques_view_row,
					null, false);
			Log.i("NULL", position + "");
		} else {
			v = convertView;

			Log.i("NOTnull", position + "");
		}
		final RelativeLayout questionContent = (RelativeLayout) v
				.findViewById(R.id.questionView);
		explainationContent = (LinearLayout) v
				.findViewById(R.id.explainationview);
		OptionContent = (LinearLayout) v.findViewById(R.id.optionview);
		bookmark_button = (Button) v.findViewById(R.id.buttonDelete);

		TextView tv_quesNo = (TextView) v.findViewById(R.id.quesno_txt);
		int quesNo_tv = position + 1;
		tv_quesNo.setText("Question: " + quesNo_tv);


		// Reads the tag at click time instead of capturing position, so a recycled row reports the
		// row it currently shows; the tag is rewritten on each bind.
		bookmark_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final int ID = (Integer) v.getTag();
				Log.v("adapter LOG", "flag1==" + bookmark_clicked);
				cardFragment.onDeleteButtonClick(ID);

			}
		});



		// Loops over the question-text count but reads the question-image list, so that list must
		// be at least as long. img ends as the last entry, for example "q.png" from ["", "q.png"],
		// or null when there is no text entry.
		questionContent.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final int ID = (Integer) v.getTag();

				int position = ID;
				String img=null;
				for (int i = 0; i < listBookMark.get(position).getQuestionText().size(); i++) {

					img = listBookMark.get(position).getQuestionImage()
							.get(i);
				}

				Log.v("adapter LOG", "flag1==" + bookmark_clicked);
				cardFragment.showQuesExplanation(ID, listBookMark
						.get(position).getTest_id(), img
						);
			}
		});

		// Same as the question listener, but takes the last explanation image, still bounded by
		// the question-text count.
		explainationContent.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final int ID = (Integer) v.getTag();

				int position = ID;
				String img=null;
				for (int i = 0; i < listBookMark.get(position).getQuestionText().size(); i++) {
					img = listBookMark.get(position).getExplainationImage()
							.get(i);
				}

				Log.v("adapter LOG", "flag1==" + bookmark_clicked);
				cardFragment.showQuesExplanation(ID, listBookMark
						.get(position).getTest_id(), img
						);
			}
		});


		bookmark_button.setTag(position);
		questionContent.setTag(position);
		explainationContent.setTag(position);

		// Clears the leftovers from the question this view showed before being recycled.
		questionContent.removeAllViews();
		explainationContent.removeAllViews();
		OptionContent.removeAllViews();

		LayoutParams paramsL = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		questionContent.setLayoutParams(paramsL);

		// Shared field, overwritten by every bind.
		currentQues = this.listBookMark.get(position);

		// Sets an initial look from the object's colour number; the stored state read below
		// replaces it.
		if (currentQues.getB_color_no() == 1) {
			bookmark_button.setBackgroundResource(R.drawable.bookmark_fill);

		} else {
			bookmark_button.setBackgroundResource(R.drawable.bookmark_stroke);
		}


		// Opens a separate handler just for this lookup and closes it right after.
		DatabaseHandler db1 = new DatabaseHandler(mContext);
		db1.open();
		ques_id = currentQues.getQuestionId();
		// The id is drawn fresh on each bind, from "B0" to "B9999", so the same question gets a
		// new id each time it is shown.
		Random randomGenerator = new Random();
		int idext = randomGenerator.nextInt(10000);
		bookmark_id="B"+idext;
		currentQues.setBookmark_state("green");
		currentQues.setBookmark_date(TestName);
		currentQues.setTest_id(testid_getview);
		currentQues.setBookmark_id(bookmark_id);
		currentQues.setQuestionId(ques_id);
		currentQues.setSubject(SubjectNameList.get(position));


		// the stored bookmark state overrides the colour set above
		String bookmarkState=db1.getBookmarkState(ques_id);
		db1.close();

		// Any stored value other than "green", in any case, gives the outline icon and colour
		// number 0.
		if(bookmarkState.equalsIgnoreCase("green")){
			bookmark_button.setBackgroundResource(R.drawable.bookmark_fill);
			currentQues.setB_color_no(1);
		}
		else{
			bookmark_button.setBackgroundResource(R.drawable.bookmark_stroke);
			currentQues.setB_color_no(0);
		}

		// Question text and image lists run in parallel by index; one entry can contribute a text
		// view, an image view, or both.
		for (int i = 0; i < listBookMark.get(position).getQuestionText().size(); i++) {

			if (listBookMark.get(position).getQuestionText().size() != 0) {
				TextView tv = new TextView(mContext);
				RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params11.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params11.setMargins(0, 50, 0, 0);
				tv.setLayoutParams(params11);
				tv.setText(Html.fromHtml(listBookMark.get(position)
						.getQuestionText().get(i).toString()));

				// Stores the plain text of the rendered HTML; when the same entry also has an
				// image, the URL written below replaces it.
				ques_name = tv.getText().toString();
				ques_type = "text";
				currentQues.setQues_name(ques_name);
				currentQues.setQues_type(ques_type);

				questionContent.addView(tv);
			}
			if (!listBookMark.get(position).getQuestionImage().get(i)
					.equals("")) {
				ImageView image = new ImageView(mContext);

				// Layout size comes from the per-entry width and height lists, which must hold
				// integer strings or parseInt throws.
				RelativeLayout.LayoutParams paramsN = new RelativeLayout.LayoutParams(
						Integer.parseInt(listBookMark.get(position)
								.getQuestionImageWidth().get(i)),
						Integer.parseInt(listBookMark.get(position)
								.getQuestionImageHeight().get(i)));
				paramsN.setMargins(0, 50, 0, 0);
				image.setLayoutParams(paramsN);
				ImageLoader il = new ImageLoader(mContext);

				String url = listBookMark.get(position).getQuestionImage()
						.get(i);
				// When the question-level size is absent, the FILL_PARENT and WRAP_CONTENT
				// constants (-1 and -2) are stored instead, giving "-1" and "-2".
				if(listBookMark.get(position).getImg_width()!=null
						&& listBookMark.get(position).getImg_height()!=null){
					width=(Integer.parseInt(listBookMark.get(position).getImg_width()));
					height=(Integer.parseInt(listBookMark.get(position).getImg_height()));
				}
				else{
					width = FrameLayout.LayoutParams.FILL_PARENT;
					height = FrameLayout.LayoutParams.WRAP_CONTENT;
				}
				ques_name = url;
				ques_type = "image";
				bookmark_img_width = ""+width;
				bookmark_img_height = ""+height;
				currentQues.setQues_name(ques_name);
				currentQues.setQues_type(ques_type);
				currentQues.setImg_width(bookmark_img_width);
				currentQues.setImg_height(bookmark_img_height);
				// Strips a fixed URL prefix so the loader receives the remaining relative path;
				// URLs without that prefix pass through unchanged.
				String urlq = url.replace(
						"http://media.example/testengine/images/questions/", "");


				il.DecodeAndDisplayImage(urlq.trim(),
						image, testid_getview, FragmentUtils.getSdCardState());
				questionContent.addView(image);
			}

			// Runs once per question-text entry, and each call clears OptionContent first, so only
			// the last pass stays on screen; a question with no text entries shows no options.
			loadOptions(listBookMark.get(position));
		}

		return v;
	}

	/**
	 * Builds one horizontal row per option id into OptionContent, fills the s and OptionBuilder
	 * fields and the object's option setters, shows the right and chosen markers, and then loads
	 * the explanation.
	 */
	private void loadOptions(QuestionDetailPOJO currentQues) {
		// getOptionImage and getOptionText are read at the same indices, so both arrays must be at
		// least as long as this one.
		final String sizeOpt[] = currentQues.getOptionId();
		int lenghtOPt = sizeOpt.length;
		Log.v("TAG ", "" + lenghtOPt);

		sizeoptions = lenghtOPt;
		String[] optionMap = new String[sizeoptions];
		String[] optionMapType = new String[sizeoptions];
		OptionBuilder = new StringBuilder();
		OptionBuilderType = new StringBuilder();

		// Reset so that a five-option question does not leave its fifth value on a later
		// four-option one.
		s55 = null;
		s44 = null;
		s33 = null;
		s22 = null;
		s11 = null;
		s5 = null;
		s4 = null;
		s3 = null;
		s2 = null;
		s1 = null;

		LinearLayout[] single_option_layout = new LinearLayout[sizeoptions];
		correctImgs = new ImageView[sizeoptions];
		yourAnsImgs = new ImageView[sizeoptions];
		choiceNumTexts = new TextView[sizeoptions];
		mOptionTexts = new TextView[sizeoptions];

		OptionContent.removeAllViews();

		// Each row holds the correct marker, the "n." number, the option text or image, and the
		// your-answer marker, with layout weights 1, 1, 3 and 1.
		for (int i = 0; i < sizeoptions; i++) {
			// recreate and allocate all objects for dynamic creation

			single_option_layout[i] = new LinearLayout(mContext);

			LinearLayout.LayoutParams layoutParams_new = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			single_option_layout[i].setOrientation(LinearLayout.HORIZONTAL);
			single_option_layout[i].setLayoutParams(layoutParams_new);

			correctImgs[i] = new ImageView(mContext);
			choiceNumTexts[i] = new TextView(mContext);
			mOptionTexts[i] = new TextView(mContext);

			yourAnsImgs[i] = new ImageView(mContext);
			correctImgs[i].setImageResource(R.drawable.yesb);
			correctImgs[i].setVisibility(View.VISIBLE);
			yourAnsImgs[i].setImageResource(R.drawable.your_answerimg);
			yourAnsImgs[i].setVisibility(View.VISIBLE);
			single_option_layout[i].removeAllViews();

			LinearLayout.LayoutParams opt_corectImg_lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1.0f);
			correctImgs[i].setLayoutParams(opt_corectImg_lp);
			single_option_layout[i].addView(correctImgs[i]);

			LinearLayout.LayoutParams opt_choiceNumText_lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1.0f);

			int j = i + 1;
			opt_choiceNumText_lp.setMargins(15, 0, 0, 0);
			choiceNumTexts[i].setLayoutParams(opt_choiceNumText_lp);
			choiceNumTexts[i].setTextColor(Color.BLACK);

			if(WidthScreen <=500){
				choiceNumTexts[i].setTextSize(14);
			}else if(WidthScreen <=750){
				choiceNumTexts[i].setTextSize(18);
			}else {
				choiceNumTexts[i].setTextSize(25);
			}

			choiceNumTexts[i].setText(j + ".");
			single_option_layout[i].addView(choiceNumTexts[i]);

			LinearLayout.LayoutParams opt_text_lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 3);
			mOptionTexts[i].setLayoutParams(opt_text_lp);
			mOptionTexts[i].setTextColor(Color.BLACK);
			if(WidthScreen <=500){
				mOptionTexts[i].setTextSize(14);
			}else if(WidthScreen <=750){
				mOptionTexts[i].setTextSize(18);
			}else {
				mOptionTexts[i].setTextSize(25);
			}

			LinearLayout.LayoutParams opt_yourImg_lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1.0f);
			opt_yourImg_lp.setMargins(10, 6, 0, 0);
			yourAnsImgs[i].setLayoutParams(opt_yourImg_lp);

			// An empty image string marks the option as text.
			if (!currentQues.getOptionImage()[i].equals("")) {
				// option given as an image
				optionMap[i] = currentQues.getOptionImage()[i];
				OptionBuilder.append(currentQues.getOptionImage()[i]);
				OptionBuilder.append("~");

				OptionBuilderString = OptionBuilder.toString();

				OptionBuilderType.append("image");
				OptionBuilderType.append("~");

				OptionBuilderStringType = OptionBuilderType.toString();

				optionMapType[i] = "image";

				// Reads fixed slots 0 to 3 on every pass, which needs at least four options; slots
				// not yet filled read as null, and the values from the last pass are the ones
				// kept.
				s1 = optionMap[0];
				s2 = optionMap[1];
				s3 = optionMap[2];
				s4 = optionMap[3];
				// Slot 4 exists only for a fifth option and is read only on its own pass.
				if (i == 4) {
					s5 = optionMap[4];
				}

				s11 = optionMapType[0];
				s22 = optionMapType[1];
				s33 = optionMapType[2];
				s44 = optionMapType[3];
				if (i == 4) {
					s55 = optionMapType[4];
				}
				// opt_1 receives the whole joined string of all options so far, while opt_2 to
				// opt_5 receive single values.
				currentQues.setOpt_1(OptionBuilderString);
				currentQues.setOpt_2(s2);
				currentQues.setOpt_3(s3);
				currentQues.setOpt_4(s4);
				currentQues.setOpt_5(s5);

				currentQues.setOpt_11(OptionBuilderStringType);
				currentQues.setOpt_22(s22);
				currentQues.setOpt_33(s33);
				currentQues.setOpt_44(s44);
				currentQues.setOpt_55(s55);

				mOptionTexts[i].setText("");

				ImageView img_new = new ImageView(mContext);
				ImageLoader il = new ImageLoader(mContext);
				LinearLayout.LayoutParams opt_img_lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, 3);
				img_new.setLayoutParams(opt_img_lp);

				String urlq = currentQues.getOptionImage()[i];

				String customnewurl = urlq
						.replace(
								"http://media.example/testengine/images/questions/",
								"");
				il.DecodeAndDisplayImage(customnewurl.trim(), img_new,
						testid_getview, FragmentUtils.getSdCardState());
				single_option_layout[i].addView(img_new);

			} else {
				// option given as text
				optionMap[i] = currentQues.getOptionText()[i].toString();
				optionMapType[i] = "text";
				OptionBuilder.append(currentQues.getOptionText()[i].toString());
				OptionBuilder.append("~");

				OptionBuilderString = OptionBuilder.toString();

				OptionBuilderType.append("text");
				OptionBuilderType.append("~");

				OptionBuilderStringType = OptionBuilderType.toString();

				s1 = optionMap[0];
				s2 = optionMap[1];
				s3 = optionMap[2];
				s4 = optionMap[3];
				if (i == 4) {
					s5 = optionMap[4];
				}
				s11 = optionMapType[0];
				s22 = optionMapType[1];
				s33 = optionMapType[2];
				s44 = optionMapType[3];
				if (i == 4) {
					s55 = optionMapType[4];
				}
				currentQues.setOpt_1(OptionBuilderString);
				currentQues.setOpt_2(s2);
				currentQues.setOpt_3(s3);
				currentQues.setOpt_4(s4);
				currentQues.setOpt_5(s5);

				currentQues.setOpt_11(OptionBuilderStringType);
				currentQues.setOpt_22(s22);
				currentQues.setOpt_33(s33);
				currentQues.setOpt_44(s44);
				currentQues.setOpt_55(s55);

				String optionText = currentQues.getOptionText()[i].toString();
				mOptionTexts[i].setText(Html.fromHtml(optionText));
				single_option_layout[i].addView(mOptionTexts[i]);

			}

			// add single options to single option layout
			single_option_layout[i].addView(yourAnsImgs[i]);

			// add single options to option layout
			OptionContent.addView(single_option_layout[i]);

		}
		// Hides every marker first so that only the matches below are shown.
		for (int m = 0; m < sizeoptions; m++) {

			correctImgs[m].setVisibility(View.INVISIBLE);
			yourAnsImgs[m].setVisibility(View.INVISIBLE);

		}
		dbHandler.open();

		for (int i = 0; i < sizeoptions; i++) {

			// Queries with the same question id on every pass, so each pass gets the same chosen
			// option id.
			String optionChoose = dbHandler.getOptionChoose2(currentQues
					.getQuestionId());

			String mRightOptionId = currentQues.getRightOptionID();
			String testt = currentQues.getOptionId()[i];

			// Matches by option id. For example, right "O3" and chosen "O2" mark row 3 correct and
			// row 2 as your answer; when both ids are equal, the two markers share one row.
			if (mRightOptionId.equals(currentQues.getOptionId()[i])) {
				correctImgs[i].setVisibility(View.VISIBLE);

			}
			if (optionChoose
					.equals(currentQues.getOptionId()[i])) {
				yourAnsImgs[i].setVisibility(View.VISIBLE);

			}
		}
		// Runs last, so the explanation is drawn after the options on each pass.
		loadExplanation(currentQues);

	}

	/**
	 * Adds one view per explanation-text entry. getExplainationImage must be at least as long as
	 * that list. When an entry has both text and an image, the image's values are written second
	 * and win. An image view is added when the explanation image at i is not empty.
	 */
	private void loadExplanation(QuestionDetailPOJO currentQues) {
		explainationContent.removeAllViews();
		for (int i = 0; i < currentQues.getExplainationText().size(); i++) {
			SpannableStringBuilder textques = currentQues.getExplainationText()
					.get(i);
			String url_imge = currentQues.getExplainationImage().get(i);
			// Takes the question image size, not an explanation-specific size, for image
			// explanations.
			String ans_imge_w = currentQues.getImg_width();
			String ans_imge_h = currentQues.getImg_height();
			// Copies the right option into a field so addItemsinLists can store it later.
			String right_option= currentQues.getRight_opt();
			right_opt=right_option;
			currentQues.setRight_opt(right_opt);


			if (textques.length() != 0) {
				Log.d("bookmark stuff txt ques ", textques.toString() + " = "
						+ i);
				ans_explanation = textques.toString();
				ans_explanation_type = "text";
				// Text explanations record their size as "0".
				ans_exp_img_w = "0";
				ans_exp_img_h = "0";
				currentQues.setAnswer_explaination(ans_explanation);
				currentQues.setAnswer_explaination_type(ans_explanation_type);
				currentQues.setAnswer_explaination_img_width(ans_exp_img_w);
				currentQues.setAnswer_explaination_img_heigth(ans_exp_img_h);
			}
			if (url_imge.length() != 0) {
				Log.d("bookmark stuff  url_imge", url_imge.toString() + " = "
						+ i);
				ans_explanation = url_imge;
				ans_explanation_type = "image";
				ans_exp_img_w = ans_imge_w;
				ans_exp_img_h = ans_imge_h;
				currentQues.setAnswer_explaination(ans_explanation);
				currentQues.setAnswer_explaination_type(ans_explanation_type);
				currentQues.setAnswer_explaination_img_width(ans_exp_img_w);
				currentQues.setAnswer_explaination_img_heigth(ans_exp_img_h);
			}

			if (!currentQues.getExplainationText().get(i).equals("")) {
				TextView tv = new TextView(mContext);

				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);

				String txt = currentQues.getExplainationText().get(i)
						.toString();
				tv.setText(Html.fromHtml(txt));
				explainationContent.addView(tv);
			}

			if (i < currentQues.getExplainationImage().size()) {

				if (!currentQues.getExplainationImage().get(i).equals("")) {
					ImageView image = new ImageView(mContext);

					LayoutParams params1 = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);

					image.setLayoutParams(params1);
					ImageLoader il = new ImageLoader(mContext);
					String url = currentQues.getExplainationImage().get(i);
					// Strips the same URL prefix as the question images before loading.
					String urlq = url.replace(
							"http://media.example/testengine/images/questions/", "");
					il.DecodeAndDisplayImage(urlq.trim(), image, testid_getview,
							FragmentUtils.getSdCardState());
					explainationContent.addView(image);
				}
			}

		}

	}

	/**
	 * Opened in the constructor and reopened in loadOptions for the chosen-option lookup.
	 */
	private DatabaseHandler dbHandler;

	/**
	 * Copies the scratch fields left by the most recent bind into q, so q receives that row's
	 * options and explanation unless it was the row just drawn. It gives q a new random id and the
	 * subject "testuser", then appends it to mListDB.
	 */
	private void addItemsinLists(QuestionDetailPOJO q) {
		this.bookmark_date = TestName;
		Random randomGenerator = new Random();
		int id = randomGenerator.nextInt(10000);
		bookmark_id="B"+id;

		q.setBookmark_id(bookmark_id);
		q.setQuestionId(ques_id);
		q.setQues_type(ques_type);
		q.setQues_name(ques_name);
		q.setSubject("testuser");

		q.setOpt_1(OptionBuilderString);
		q.setOpt_2(s2);
		q.setOpt_3(s3);
		q.setOpt_4(s4);
		q.setOpt_5(s5);

		q.setOpt_11(OptionBuilderStringType);

		q.setOpt_22(s22);

		q.setOpt_33(s33);
		q.setOpt_44(s44);
		q.setOpt_55(s55);

		q.setRight_opt(right_opt);

		q.setAnswer_explaination(ans_explanation);
		q.setAnswer_explaination_type(ans_explanation_type);
		q.setAnswer_explaination_img_width(ans_exp_img_w);
		q.setAnswer_explaination_img_heigth(ans_exp_img_h);
		q.setImg_width(bookmark_img_width);
		q.setImg_height(bookmark_img_height);

		q.setBookmark_state("green");
		q.setBookmark_date(this.bookmark_date);
		q.setTest_id(this.testid_getview);

		mListDB.add(q);
		Log.v("mListDB", "mListDBvmListDB" + mListDB);
	}

	/**
	 * Fetches an image from the URL in params[0] on a background thread and, on the UI thread,
	 * sets it on the ImageView it was built with.
	 */
	class Task extends AsyncTask<String, Void, Drawable> {

		ImageView imageView;

		public Task(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(params[0]);
			try {
				HttpResponse response = client.execute(request);
				InputStream is = response.getEntity().getContent();
				// Returns the stream as a drawable; any protocol or I/O error is printed, and the
				// method then returns null.
				return Drawable.createFromStream(is, "");

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			// A failed download leaves the ImageView showing what it had before.
			if (result != null) {
				imageView.setImageDrawable(result);
			}
		}
	}


}
