/*
 * Fills a grid from a list of image URLs through the shared Universal Image Loader instance. The
 * loader fetches each image off the UI thread and sets it on the cell later. The constructor
 * initialises that singleton with a default configuration on first use only. The configuration is
 * built from the application context, so it keeps no Activity.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sytario.android.eduwizardsjeemain.R;

import java.util.ArrayList;

/**
 * Grid of store package images, one cell per image URL. An empty URL is a blank cell that only
 * pads the grid.
 */
public class StoreAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<String> mImageUrls;
	ImageLoader imageLoader;

	public StoreAdapter(Context context, ArrayList<String> imageUrls) {
		mContext = context;
		mImageUrls = imageUrls;
		imageLoader = ImageLoader.getInstance();
		// isInited guards the one-time init, so creating several adapters reuses the first
		// configuration.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context
					.getApplicationContext()));
		}
	}

	@Override
	public int getCount() {
		return mImageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.store_adapter_item, parent, false);
		}
		ImageView image = (ImageView) v.findViewById(R.id.store_adapter_image);
		// A recycled cell must not keep the image of its earlier position.
		imageLoader.cancelDisplayTask(image);
		// Clearing also leaves padding cells blank, since they skip the load below.
		image.setImageDrawable(null);
		if (mImageUrls.get(position).length() > 0) {
			imageLoader.displayImage(mImageUrls.get(position), image);
		}
		return v;
	}
}
