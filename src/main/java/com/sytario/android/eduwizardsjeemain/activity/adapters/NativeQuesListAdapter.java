/*
 * Builds each row of a list of answered test questions. For a row's position it reads the question
 * ID from the result map, loads that question through QuestionListFromGivenTestPOJO, and fills the
 * row with the question text and image, one line per option, and the explanation text and image.
 * Each option line marks the correct option or options and the user's choice. Images are fetched
 * by ImageDownloadTask, which shows a progress dialog until the drawable arrives. Tapping the
 * question or explanation area passes the row position, test ID and an image URL to
 * NativeAwesomeCardFragment.showQuesExplanation.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.NativeAwesomeCardFragment;
import com.sytario.android.eduwizardsjeemain.activity.pojo.QuestionListFromGivenTestPOJO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class NativeQuesListAdapter extends BaseAdapter {

	/**
	 * Both are reassigned on every getView call, so they hold data for whichever row was bound
	 * last.
	 */
	String[] ansExp; String right_opt;

	/**
	 * These per-option view arrays are reallocated for each bound row, so they only ever refer to
	 * the latest row's option views.
	 */
	LinearLayout[] dailog_single_option_layout;
	TextView[] choiceNumTexts, mOptionTexts, dialog_choiceNumTexts, mdialog_OptionTexts;

	ImageView[] correctImgs, yourAnsImgs, dialog_correctImgs, dialog_yourAnsImgs;

	/**
	 * aQuestionWiseResult has one map per question, and this class reads its QUESTION_ID and
	 * MY_ANS_ID keys; optionsList is replaced with the current question's options in each getView.
	 */
	private ArrayList<HashMap<String, String>> aQuestionWiseResult,optionsList;

	Context mContext;
	NativeAwesomeCardFragment cardFragment;
	String testID;
	/**
	 * Picks the text size of option lines: up to 500 gives 14, up to 750 gives 18, and above that
	 * 25.
	 */
	int screenWidth;
	
	public NativeQuesListAdapter(ArrayList<HashMap<String, String>> 
		questionWiseResult, Context context, String testid, int ww, NativeAwesomeCardFragment nacf) {
		aQuestionWiseResult = questionWiseResult;
		mContext = context;
		testID = testid;
		screenWidth=ww;
		cardFragment =nacf;
	}

	public int getCount() {
		return aQuestionWiseResult.size();
	}
	
	/**
	 * Returns the boxed position rather than the question map, so callers only get the index back.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Both layouts are fields that the next getView call overwrites; the click listeners do not
	 * use them.
	 */
	LinearLayout OptionContent;
	
	LinearLayout explainationContent;
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		View v=null;
		// A recycled row keeps its old children and listeners, so everything below is rebuilt or
		// reset on each call.
		if (convertView == null) {
			v= LayoutInflater.from(mContext).inflate(R.layout.ques_view_row, null, false);
			Log.i("NULL", position+"");
		} else {
			v=convertView;
			Log.i("NOTnull", position+"");
		} 
		
		RelativeLayout questionContent = (RelativeLayout)v.findViewById(R.id.questionView);
		explainationContent = (LinearLayout)v.findViewById(R.id.explainationview);
		OptionContent = (LinearLayout)v.findViewById(R.id.optionview);
		
		TextView tv_quesNo = (TextView)v.findViewById(R.id.quesno_txt);
		int questionNumber = position+1;
		tv_quesNo.setText("Question: "+questionNumber);
		
		
		// The delete control in the shared row layout is hidden for every row here.
		TextView deleteButton = (TextView)v.findViewById(R.id.buttonDelete);
		deleteButton.setVisibility(TextView.GONE);
		
		LayoutParams paramsL = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		questionContent.setLayoutParams(paramsL);
		// The position is stored in the tags so that each listener reads the row's current
		// position when tapped, even after the view has been recycled for another row.
		questionContent.setTag(position);
		explainationContent.setTag(position);
		
		questionContent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				
				// If the list is empty the loop never runs and url stays null; otherwise every
				// pass reads the same position, so url ends up as that question's image URL.
				String url = null;
				for (int count=0;count<aQuestionWiseResult.size();count++){
					String questionID = aQuestionWiseResult.get(position).get("QUESTION_ID");
					QuestionListFromGivenTestPOJO.getQuestion(questionID);
					url= QuestionListFromGivenTestPOJO.getQuestion()[1];
				}
				// The returned array is not used here.
				QuestionListFromGivenTestPOJO.getAnswerExplainData();
				
				cardFragment.showQuesExplanation(position,testID, url);
			
					}
		});
		
	 
		explainationContent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				String url = null;
				for (int count=0;count<aQuestionWiseResult.size();count++){
					String questionID = aQuestionWiseResult.get(position).get("QUESTION_ID");
					QuestionListFromGivenTestPOJO.getQuestion(questionID);
					// Unlike the question listener, this one sends the explanation's image URL
					// (index 1 of the explanation data).
					url= QuestionListFromGivenTestPOJO.getAnswerExplainData()[1];
				}
				
				cardFragment.showQuesExplanation(position,testID, url);
				
			}
		});
		
		// Clearing the three containers stops a recycled row from showing the previous question's
		// text, options and images next to the new ones.
		questionContent.removeAllViews();
		explainationContent.removeAllViews();
		OptionContent.removeAllViews();
		
		int ListSize = aQuestionWiseResult.size();
		Log.v("***adapter list size***", ListSize+"");
		
		for (int count=0;count<1;count++){ // the row shows its own question once
			String questionID = aQuestionWiseResult.get(position).get("QUESTION_ID");
			// getQuestion(questionID) is called before the no-argument getters below (question,
			// options, right option, explanation), and all of them are read for this row.
			QuestionListFromGivenTestPOJO.getQuestion(questionID);
			String[] question = QuestionListFromGivenTestPOJO.getQuestion();
			Log.v("***adapter list question***", question+"");
			
			// Index 0 is the question as HTML, index 1 an image URL, index 2 the image height and
			// index 3 its width; an empty string skips that part.
			if(!question[0].equals("")){
				TextView temp_quesText = new TextView(mContext);
				temp_quesText.setText(Html.fromHtml(question[0]));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(5, 5, 5, 10);
				temp_quesText.setLayoutParams(layoutParams);
				
				questionContent.addView(temp_quesText);
				
			}

			if(!question[1].equals("")){
					ImageView quesImageView = new ImageView(mContext);
																						
					ImageDownloadTask downImage = new ImageDownloadTask(quesImageView);
					downImage.execute(new String[]{question[1]});
					
					// Width comes from index 3 and height from index 2, as raw pixels; a
					// non-numeric value makes Integer.parseInt throw and the row fails to bind.
					RelativeLayout.LayoutParams paramsN = new RelativeLayout.LayoutParams(Integer.parseInt(question[3]),Integer.parseInt(question[2]));
					paramsN.setMargins(0, 50, 0, 0);
					quesImageView.setLayoutParams(paramsN);
					
					questionContent.addView(quesImageView);
				}

			optionsList = QuestionListFromGivenTestPOJO.getOptionsData();
			int sizeoptions = optionsList.size();

			// Each array has one slot per option, so index i refers to the same option's layout,
			// marks, number and text.
			dailog_single_option_layout = new LinearLayout[sizeoptions];
			dialog_correctImgs = new ImageView[sizeoptions];
			dialog_yourAnsImgs = new ImageView[sizeoptions];
			dialog_choiceNumTexts = new TextView[sizeoptions];
			mdialog_OptionTexts = new TextView[sizeoptions];
			
			OptionContent.removeAllViews();
			for (int i = 0; i < optionsList.size(); i++) {
				
				dailog_single_option_layout[i] = new LinearLayout(mContext);
				LinearLayout.LayoutParams layoutParams_new = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams_new.setMargins(0, 0, 0, 0);
				dailog_single_option_layout[i].setOrientation(LinearLayout.HORIZONTAL);
				dailog_single_option_layout[i].setGravity(Gravity.CENTER);
				dailog_single_option_layout[i].setLayoutParams(layoutParams_new);
			
				dialog_correctImgs[i] = new ImageView(mContext);
				dialog_choiceNumTexts[i] = new TextView(mContext);
				mdialog_OptionTexts[i] = new TextView(mContext);
				dialog_yourAnsImgs[i] = new ImageView(mContext);
				
				dialog_correctImgs[i].setImageResource(R.drawable.yesb);
				dialog_correctImgs[i].setVisibility(ImageView.VISIBLE);
				
				dialog_yourAnsImgs[i].setImageResource(R.drawable.your_answerimg);
				dialog_yourAnsImgs[i].setVisibility(ImageView.VISIBLE);
				
				dailog_single_option_layout[i].removeAllViews();
				LinearLayout.LayoutParams opt_corectImg_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, 1.0f);
				dialog_correctImgs[i].setLayoutParams(opt_corectImg_lp);
				dailog_single_option_layout[i].addView(dialog_correctImgs[i]);
				
				LinearLayout.LayoutParams opt_choiceNumText_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, 1.0f);
				opt_choiceNumText_lp.setMargins(15, 0, 0, 0);
				dialog_choiceNumTexts[i].setLayoutParams(opt_choiceNumText_lp);
				// Options are numbered from 1, so the third option (i = 2) is shown as "3.".
				int num = i+1;
				dialog_choiceNumTexts[i].setTextColor(Color.BLACK);
				// For example, a width of 720 fails the first test and passes the second, giving
				// size 18.
				if(screenWidth<=500){
					dialog_choiceNumTexts[i].setTextSize(14);
				}else if((screenWidth<=750)){
					dialog_choiceNumTexts[i].setTextSize(18);
				}else{
					dialog_choiceNumTexts[i].setTextSize(25);
				}
				dialog_choiceNumTexts[i].setText(num+".");
				dailog_single_option_layout[i].addView(dialog_choiceNumTexts[i]);
				
				
				LinearLayout.LayoutParams opt_text_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, 3.0f);
				mdialog_OptionTexts[i].setLayoutParams(opt_text_lp);
				mdialog_OptionTexts[i].setTextColor(Color.BLACK);
				if(screenWidth<=500){
					mdialog_OptionTexts[i].setTextSize(14);
				}else if((screenWidth<=750)){
					mdialog_OptionTexts[i].setTextSize(18);
				}else{
					mdialog_OptionTexts[i].setTextSize(25);
				}
				LinearLayout.LayoutParams opt_yourImg_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, 1.0f);
				opt_yourImg_lp.setMargins(10, 6, 0, 0);
				dialog_yourAnsImgs[i].setLayoutParams(opt_yourImg_lp);
				
				// Text wins over an image; if both text and image are empty, the line only has the
				// number and the marks.
				if (!optionsList.get(i).get("text").equals("")) {
					
					mdialog_OptionTexts[i].setText(Html.fromHtml(optionsList.get(i).get("text")));
					dailog_single_option_layout[i].addView(mdialog_OptionTexts[i]);
					
				} else if (!optionsList.get(i).get("image").equals("")) {
					
					ImageView tempoptionImg = new ImageView(mContext);
					// Option image width and height come from the imgWidth and imgHeight strings
					// and are parsed like the question image size.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Integer.parseInt(optionsList
							.get(i).get("imgWidth")), Integer.parseInt(optionsList.get(i).get("imgHeight")),
							3.0f);
					tempoptionImg.setLayoutParams(layoutParams);
					dailog_single_option_layout[i].addView(tempoptionImg);
					ImageDownloadTask downImage = new ImageDownloadTask(tempoptionImg);
					downImage.execute(new String[] { optionsList.get(i).get("image") });
				}

				dailog_single_option_layout[i].addView(dialog_yourAnsImgs[i]);
				OptionContent.addView(dailog_single_option_layout[i]);
				// INVISIBLE rather than GONE keeps the mark's space, so numbers and texts stay
				// aligned whether or not an option is marked.
				dialog_correctImgs[i].setVisibility(TextView.INVISIBLE);
			
			//RIGHT ANSWER
				
				String moptionListTemp = optionsList.get(i).get("OptionId");
				// Both values are read again for every option, though they come from the question
				// loaded for this row.
				String mRightOptionId = QuestionListFromGivenTestPOJO.getRightOptionID();
				right_opt = QuestionListFromGivenTestPOJO.getRightOptionNo();
				// Several correct options are joined with "~": with "12~15", the options whose
				// OptionId is 12 or 15 get the correct mark.
				if(mRightOptionId.contains("~")){
					String[] RTempOptchoose  = mRightOptionId.split("~");
                	
                	for(int i1=0; i1<RTempOptchoose.length; i1++){
    					if(RTempOptchoose[i1].equals(moptionListTemp)){
    						dialog_correctImgs[i].setVisibility(TextView.VISIBLE);
    					}
    				}
				}else if (mRightOptionId.equals(optionsList.get(i).get("OptionId"))) {
					dialog_correctImgs[i].setVisibility(TextView.VISIBLE);
				}
				
			//YOUR ANSWER
					
				dialog_yourAnsImgs[i].setVisibility(TextView.INVISIBLE);
				// The user's answer uses the same "~" format, so a multi-option answer marks each
				// chosen option.
				String mMyans = aQuestionWiseResult.get(position).get("MY_ANS_ID");
				if(mMyans.contains("~")){
					String[] TempOptchoose  = mMyans.split("~");
                	
                	for(int i1=0; i1<TempOptchoose.length; i1++){
    					if(TempOptchoose[i1].equals(optionsList.get(i).get("OptionId"))){
    	
    						dialog_yourAnsImgs[i].setVisibility(TextView.VISIBLE);
    					}
    				}
				}else if(mMyans.equals(optionsList.get(i).get("OptionId"))) {
    				dialog_yourAnsImgs[i].setVisibility(TextView.VISIBLE); 
    				
    			}
			}

			//For My Solution
			ansExp = QuestionListFromGivenTestPOJO.getAnswerExplainData();
			

			explainationContent.removeAllViews();
			// Explanation data uses the same layout as the question: HTML text at 0, image URL at
			// 1, height at 2 and width at 3.
			if(!ansExp[0].equals("")){
				TextView mExplanationText = new TextView(mContext);
				mExplanationText.setText(Html.fromHtml(ansExp[0]));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(5, 15, 5, 10);
				mExplanationText.setLayoutParams(layoutParams);
				
				explainationContent.addView(mExplanationText);
			}
			
			// Like the question image, the explanation image gets width from index 3 and height
			// from index 2.
			if(!ansExp[1].equals("")){
					ImageView mExplanationImage = new ImageView(mContext);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Integer.parseInt(ansExp[3]),
							Integer.parseInt(ansExp[2]));
					layoutParams.setMargins(0, 0, 0, 15);
					mExplanationImage.setLayoutParams(layoutParams);
					
					ImageDownloadTask imgTask = new ImageDownloadTask(mExplanationImage);
					imgTask.execute(new String[]{ansExp[1]});
					
					explainationContent.addView(mExplanationImage);
				}
		}
		return v;
	}

	/**
	 * Loads one image from a URL off the main thread and sets it on the ImageView given to the
	 * constructor; a new task is run for every image in a row.
	 */
	class ImageDownloadTask extends AsyncTask<String, Void, Drawable> {
		ImageView imageView = null;
		ProgressDialog ringPD;
		public ImageDownloadTask(ImageView imageViewAnsEx) {
			imageView = imageViewAnsEx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each task shows its own dialog using the adapter's context, so a row with several
			// images opens several dialogs.
			ringPD = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
			ringPD.setIndeterminate(false);
			ringPD.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			ringPD.setIndeterminateDrawable(mContext.getResources().getDrawable(R.anim.loader));
			ringPD.setMessage("loading...");
			ringPD.setCancelable(false);
			ringPD.show();
		}

		@Override
		protected Drawable doInBackground(String... params) {
			Drawable d = null;
			URL url;
			try {
				url = new URL(params[0]);
				// A bad URL or a failed read falls through to return null, which onPostExecute
				// treats as no image.
				d = Drawable.createFromStream(url.openStream(), "");
				return d;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			// On null the view keeps whatever drawable it had, which is none for the freshly
			// created views used here.
			if (result != null) {
				imageView.setImageDrawable(result);
			}
			// The dialog is not cancelable, so it must also go away when the download failed
			ringPD.dismiss();
		}
	}
}
