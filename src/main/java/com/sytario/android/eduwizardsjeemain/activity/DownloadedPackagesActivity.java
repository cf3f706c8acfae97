/*
 * Builds the list in two ordered passes over two databases. loadTests collects the package names
 * of test records that TestDBHelper returns for "no". loadData then walks the PackageDbHelper
 * package list and keeps only names found in that collection, in package-table order. loadTests
 * must therefore run first. An empty result hides the list and shows the no-record text.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DownloadedPkg_Adapter;
import com.sytario.android.eduwizardsjeemain.activity.adapters.PackageDbHelper;
import com.sytario.android.eduwizardsjeemain.activity.adapters.TestDBHelper;

import java.util.ArrayList;

/**
 * Lists downloaded packages that still have unsynced tests. Tapping one opens DownloadsDetailsActivity
 * for that package.
 */
public class DownloadedPackagesActivity extends Activity implements View.OnClickListener{
	
	Button backBtn, homeBtn;
	ArrayList<String> packages = new ArrayList<String>();
	/**
	 * Holds one entry per unsynced test, so a name can appear several times. loadData only tests
	 * membership, so repeats do not add rows.
	 */
	ArrayList<String> unSyncedpackages = new ArrayList<String>();
	TestDBHelper myHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloaded_packages);
		
		ListView lv = (ListView)findViewById(R.id.downloaded_packages_title_listView);
		
		backBtn = (Button)findViewById(R.id.downloaded_packages_title_back_button);
		homeBtn = (Button)findViewById(R.id.downloaded_packages_title_home_button);
		
		
		TextView norecordText=(TextView)findViewById(R.id.norecord_textview);
		backBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		// Opened in onResume and closed in onPause, so it follows the visible part of the
		// lifecycle.
		myHelper = new TestDBHelper(this);

		
		loadTests();
		loadData();


		if(packages.size() !=0){
		// The adapter and the click handler share the same packages list, so a row's position maps
		// directly to its package name.
		lv.setAdapter(new DownloadedPkg_Adapter(this, packages));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent(DownloadedPackagesActivity.this,
						DownloadsDetailsActivity.class);
				intent.putExtra("package_name", packages.get(position));
				// Also stores the choice in the static DashboardActivityData, so later screens can
				// read it without the intent extra.
				DashboardActivityData.setPackage_name(packages.get(position));
				startActivity(intent);
				
			}
		});
		}else{
			norecordText.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}

	}

	//load all the data
		public void loadData(){
			PackageDbHelper packageDbHelper=new PackageDbHelper(this);
			Cursor cursor=packageDbHelper.getPackageslist();
			if(cursor!=null){
				// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
				// runs.
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
									
				String packageName=cursor.getString(cursor.getColumnIndex("package_name"));
				// Example: if unsynced tests exist for A and C and the package table lists A, B
				// and C, the list shows A and C.
				if(unSyncedpackages.contains(packageName)){
				packages.add(packageName);
					}
				cursor.moveToNext();
				}
				cursor.close();
			}
		}

		
		//load all unsynced tests
		private void loadTests() {


			Cursor cursor=myHelper.getTestRecordList("no");
			cursor.getColumnCount();
			
			if(cursor!=null){
				 cursor.moveToFirst();
				cursor.getPosition();
				int count=0;
				while(!cursor.isAfterLast() ){
					String packagename=cursor.getString(cursor.getColumnIndex("package_name"));
					unSyncedpackages.add(packagename);				
					count++;
					cursor.moveToNext();
				}
				
				
				cursor.close();
						
			}
		}
		
		
		@Override
		protected void onResume() {
			super.onResume();
			myHelper.open();
		}

		@Override
		protected void onPause() {
			super.onPause();
			myHelper.close();
		}
		
		private void launchActivity(Class<?> className) {
			Intent intent = new Intent(this, className);
			startActivity(intent);
		}

		@Override
		public void onClick(View v) {
			// Both buttons start a new EduWizardActivity instead of returning to an existing
			// screen.
			if (v == homeBtn) {
				launchActivity(EduWizardActivity.class);
			}
			if (v == backBtn) {
				launchActivity(EduWizardActivity.class);
			}

		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			    switch (keyCode) {
			    case KeyEvent.KEYCODE_BACK:
			      // onBackPressed finishes this activity before EduWizardActivity is launched.
			      // Returning true stops the default key handling.
			      onBackPressed();
			      launchActivity(EduWizardActivity.class);
			      return true;
			    }

			    return super.onKeyDown(keyCode, event);
			  
		}


		
}
