/*
 * Shows one question image full screen and closes when the close icon is tapped. onCreate sets up
 * the Universal Image Loader singleton and then branches on the "onlineResult" extra. For "yes",
 * the url is loaded through Universal Image Loader at once and again three seconds later through a
 * Handler. Any other non-null value strips a fixed URL prefix and decodes the remaining file name
 * with the app's own loader, together with testid. A null "onlineResult" shows no image. The
 * nested AsyncTask downloads a bitmap behind a progress dialog.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sytario.android.eduwizardsjeemain.R;

import java.io.InputStream;
import java.net.URL;

public class CustomImageVIew extends Activity {

	ImageView imageView1;
	ImageView closeicon;
	String testid;
	String url;
	RelativeLayout Webview;
	Context mContext;

	ImageLoader imageLoaderUniversal;
	DisplayImageOptions optionsuil;

	private Handler mHandler;



	String screentype;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customimageview);
		mContext = this;

		// Universal image loader
		// -----------------------------------------------------

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// init is called on the global ImageLoader singleton each time this activity is created.
		// The disc cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache())
				.discCacheSize(100 * 1024 * 1024).build();

		ImageLoader.getInstance().init(config);

		imageLoaderUniversal = ImageLoader.getInstance();

		// These per-call options show the blk drawable while loading, for an empty URI and on
		// failure. resetViewBeforeLoading clears the previous image first.
		optionsuil = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.blk)
				.showImageOnFail(R.drawable.blk)
				.showImageOnLoading(R.drawable.blk).build();

		// ---------------------------------------------------------------------

		Webview = (RelativeLayout) findViewById(R.id.webView1_web);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		closeicon = (ImageView) findViewById(R.id.closeicon);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The extras are read without a check, so the starting intent must carry a Bundle with
		// url, testid and onlineResult.
		url = extras.getString("url");
		testid = extras.getString("testid");
		 screentype=extras.getString("onlineResult");

		if (screentype != null){
		// The comparison ignores case, so "YES" also takes this branch.
		if(screentype.equalsIgnoreCase("yes")){

			imageLoaderUniversal.displayImage(url, imageView1, optionsuil);


			mHandler = new Handler();
			// After 3000 ms the runnable repeats the same displayImage call into imageView1, which
			// can now be served from the memory or disc cache.
			mHandler.postDelayed(runnable, 3000);

		}else{


			com.sytario.android.eduwizardsjeemain.loader.ImageLoader imgLoader = new com.sytario.android.eduwizardsjeemain.loader.ImageLoader(this);


			String  removeString = "http://media.example/testengine/images/questions/";


			// Only the literal prefix is removed. Example: the prefix followed by "q12.png" leaves
			// "q12.png", while a url without the prefix passes through unchanged apart from trim.
			String replace = url.replace(removeString, "");
			String imageFileName =	replace.trim();

			imgLoader.DecodeAndDisplayImage(imageFileName, imageView1,testid,false);

		}



		}

		closeicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Reads the url and imageView1 fields when it runs, so it uses whatever values they hold 3000
	 * ms after posting.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			imageLoaderUniversal.displayImage(url, imageView1, optionsuil);
		}

	};


	/**
	 * Downloads the bitmap at its first String parameter off the UI thread and sets it on the
	 * ImageView given to the constructor.
	 */
	class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

		ProgressDialog ringPD;
		ImageView imageView = null;

		public ImageDownloadTask(ImageView imageViewAnsEx) {
			imageView = imageViewAnsEx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is built on mContext, which onCreate sets, and shown before the
			// background work starts.
			ringPD = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
			ringPD.setIndeterminate(false);
			ringPD.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			ringPD.setIndeterminateDrawable(mContext.getResources().getDrawable(R.anim.loader));
			ringPD.setMessage("loading...");
			ringPD.setCancelable(false);
			ringPD.show();

		}

		@Override
		protected Bitmap doInBackground(String... params) {

			String imageURL = params[0];

			Bitmap bitmap = null;
			try {
				new URL(imageURL).openStream();
				// Download and decode the image
				bitmap = BitmapFactory.decodeStream((InputStream) new URL(params[0]).getContent());

			} catch (Exception e) {
				// Any failure during the download or decode is printed, and the method returns
				// null.
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null bitmap leaves the ImageView as it was.
			if (result != null) {
				imageView.setImageBitmap(result);

				ringPD.dismiss();
			}

		}

	}
}
