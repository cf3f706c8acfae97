/*
 * Displays one news item, taking title, body and time either from notification extras (FLAG,
 * TITLE, MESSAGE, TIME) or from list extras (title_key, news_detail, news_time), and renders the
 * body as HTML with tappable links. It also loads the stored student id into StudentInfo, and the
 * back and home buttons choose their target by whether that id is empty.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.utils.StudentInfo;

public class NewsDetailsActivity extends Activity implements OnClickListener{
	
	ImageView backBtn;
	String flag,title,msg;
	TextView title_tv1,title_tv2,newsTextView, time_tv;
	String time;
	private String USER_ID;
	SharedPreferences.Editor editor;
	ImageView homeBtn;
	Context context;
	
	private static final int NEWS_FRAGMENT     	= 5;
	private static final int LOGIN_FRAGMENT = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_layout);

		context = this;
		
		title_tv1 = (TextView) findViewById(R.id.news_details_title_main);
		title_tv2 = (TextView) findViewById(R.id.news_details_title);
		newsTextView = (TextView) findViewById(R.id.news_details_text);
		// The movement method makes links in the HTML tappable, and the auto-link mask also turns
		// plain web addresses, emails and phone numbers in the text into links.
		newsTextView.setMovementMethod(LinkMovementMethod.getInstance());
		newsTextView.setAutoLinkMask(Linkify.ALL);
		time_tv = (TextView) findViewById(R.id.news_details_time);
		backBtn=(ImageView)findViewById(R.id.news_details_backBtn);
		homeBtn=(ImageView)findViewById(R.id.news_details_home_button);
		
		Bundle extras = getIntent().getExtras();
		
		// With no extras, a toast is shown and flag stays null, so the list branch below runs and
		// reads null extras.
		if (extras == null) {
			Toast.makeText(context, "no value from notification", Toast.LENGTH_SHORT).show();
		}
		else
		{
			flag = extras.getString("FLAG");
			title=extras.getString("TITLE");
			msg=extras.getString("MESSAGE");
			time=extras.getString("TIME");
		}
		SharedPreferences mPref = this.getSharedPreferences(
				getResources().getString(R.string.MY_PREFRENCE), MODE_PRIVATE);
		USER_ID = mPref.getString(getResources().getString(R.string.Pref_stuID_Key), "");
		editor = mPref.edit();
		// Overwrites the id held in StudentInfo with the stored one, or "" when none is stored.
		StudentInfo.setUSER_ID(USER_ID);

		// Only whether FLAG is present matters here, not its value.
		if (flag == null) {
			String title = getIntent().getStringExtra("title_key");
			String details = getIntent().getStringExtra("news_detail");
			String time = getIntent().getStringExtra("news_time");
			
			// With no news_detail extra the text stays empty.
			newsTextView.setText(Html.fromHtml(details == null ? "" : details));
			time_tv.setText(time);
			title_tv1.setText(title);
			title_tv2.setText(title);
		} else {
			newsTextView.setText(Html.fromHtml(msg));
			time_tv.setText(time);
			title_tv1.setText(title);
			title_tv2.setText(title);
		}

		backBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);	
	}

	@Override
	public void onClick(View v) {

		// Back opens the news fragment (5) in LoginContainer or EduwizardsContainer, depending on
		// login, and does not finish, so this screen stays on the stack; home finishes.
		if(v==backBtn){
			if (USER_ID.length() == 0) {
				Intent intent = new Intent(NewsDetailsActivity.this, LoginContainer.class);
				intent.putExtra("frag_id",NEWS_FRAGMENT);
				startActivity(intent);
			} else {
				Intent intent = new Intent(NewsDetailsActivity.this, EduwizardsContainer.class);
				intent.putExtra("frag_id",NEWS_FRAGMENT);
				startActivity(intent);
			}
		}
		if(v==homeBtn){
			if (USER_ID.length() == 0) {
				Intent intent = new Intent(NewsDetailsActivity.this, LoginContainer.class);
				intent.putExtra("frag_id",LOGIN_FRAGMENT);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(NewsDetailsActivity.this, EduWizardActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

}
