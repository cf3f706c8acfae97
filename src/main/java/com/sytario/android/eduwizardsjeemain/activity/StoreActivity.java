/*
 * Landscape store screen that requests the partner package list through
 * GetPartnerPackageListsMethods and shows package images in a grid. An array response handled in
 * onDataResponseFromService becomes GetPartnerPackageListsPOJO entries. populateView then pads
 * their image strings into mList for StoreAdapter. Tapping any cell opens StoreDetailActivity, and
 * the back button calls onBackPressed.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.StoreAdapter;
import com.sytario.android.eduwizardsjeemain.servicepojo.GetPartnerPackageListsPOJO;
import com.sytario.android.eduwizardsjeemain.services.GetPartnerPackageListsMethods;
import com.sytario.android.utils.JsonUtils;

import java.util.ArrayList;

public class StoreActivity extends ParentActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private Button backButton, buyButton;

	/**
	 * Image strings for the grid, padded with empty strings; created once in onCreate and never
	 * cleared, so a second array response appends another set.
	 */
	private ArrayList<String> mList;
	private StoreAdapter adapter;
	private GridView mGridView;
	private ArrayList<GetPartnerPackageListsPOJO> mServiceList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partner_store_screen);

		backButton = (Button) findViewById(R.id.partner_store_back_button);
		backButton.setOnClickListener(this);
		buyButton = (Button) findViewById(R.id.partner_store_buy_button);
		buyButton.setOnClickListener(this);

		// Locking the orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		mGridView = (GridView) findViewById(R.id.store_gridview);
		mList = new ArrayList<>();

		// item click listener to be set
		mGridView.setOnItemClickListener(this);

		// Loading web service and data
		GetPartnerPackageListsMethods getPartnerPackageListsMethodsService = new GetPartnerPackageListsMethods();
		// Both arguments are this activity; the response is handled by the
		// onDataResponseFromService override.
		getPartnerPackageListsMethodsService.init(this, this);
	}

	private void populateView()
	{
		// pad the grid to at least 12 cells and to full rows of 4
		int size = mServiceList.size();
		int max;
		// Example: 5 packages give 12 cells, 12 give 12, 13 give (13/4+1)*4 = 16, and 16 give 16;
		// the extra cells get empty strings.
		if (size < 12)
		{
			max = 12;
		} else if (size % 4 == 0)
		{
			max = size;
		} else
			max = (size / 4 + 1) * 4;

		for (int count = 0; count < max; count++)
		{
			if (count < size)
				mList.add(mServiceList.get(count).getPackageImage());
			else
				mList.add("");
		}
		adapter = new StoreAdapter(this, mList);
		mGridView.setAdapter(adapter);
	}

	@Override
	public void onDataResponseFromService(RequestData requestDataObj)
	{
		mServiceList = new ArrayList<>();
		JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
		// An object response is only printed; the grid is built only from an array response.
		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson)
		{
			JsonObject jsonObj = jsonUtilObj.getJsonObject();
			System.out.println("!!!!response " + jsonObj.toString());
		} else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson)
		{
			JsonArray jsonArr = jsonUtilObj.getJsonArray();
			for (int count = 0; count < jsonArr.size(); count++)
			{
				JsonObject item = jsonArr.get(count).getAsJsonObject();
				// Every field must be present in each item; a missing key makes get return null
				// and getAsString throw.
				String packageId = item.get("package_id").getAsString();
				String packageTitle = item.get("package_title").getAsString();
				String gradeId = item.get("grade_id").getAsString();
				String gradeName = item.get("grade_name").getAsString();
				String packageKeyFeatures = item.get("package_key_features").getAsString();
				String packageImage = item.get("package_image").getAsString();
				String packageAuthor = item.get("package_author").getAsString();
				String packagePublisher = item.get("package_publisher").getAsString();
				String price = item.get("price").getAsString();

				mServiceList.add(new GetPartnerPackageListsPOJO(packageId, packageTitle, gradeId,
						gradeName, packageKeyFeatures, packageImage, packageAuthor,
						packagePublisher, price));
			}
			populateView();
			System.out.println("!!!!response " + jsonArr.toString());
		}
	}

	@Override
	public void onErrorServiceCallback(RequestData requestDataObj)
	{

	}

	@Override
	public void onClick(View view)
	{
		if (view == backButton)
			onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// No extras are added, so the tapped position doesn't reach the detail screen.
		Intent storeDetailIntent = new Intent(this, StoreDetailActivity.class);
		startActivity(storeDetailIntent);
	}
}
