/*
 * Store detail screen that lists five fixed "20 sets" rows through StoreDetailAdapter; the back
 * button calls onBackPressed.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.StoreDetailAdapter;

import java.util.ArrayList;

public class StoreDetailActivity extends Activity implements View.OnClickListener
{
	private Button backButton, buyButton;

	private ListView mListView;
	private ArrayList<String> mList;
	private StoreDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail_screen);

		backButton = (Button) findViewById(R.id.store_detail_back_button);
		backButton.setOnClickListener(this);
		buyButton = (Button) findViewById(R.id.store_detail_buy_button);
		buyButton.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.store_sets_listview);

		mList = new ArrayList<>();
		// The rows are built here, not from any intent data, so every detail screen shows the same
		// five entries.
		for (int count = 0; count < 5; count++)
		{
			mList.add("20 sets");
		}
		adapter = new StoreDetailAdapter(this, mList);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view)
	{
		if (view == backButton)
			onBackPressed();
	}

}
