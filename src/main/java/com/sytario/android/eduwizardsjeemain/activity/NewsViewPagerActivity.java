/*
 * Shows news items in a scrolling list inside a fragment, either from a list stored by an earlier
 * search or from a fresh service request. onCreateView wires the search box, the floating action
 * menu and a login footer, then calls initializePaging directly for a searched list, or calls
 * callNewsService, whose reply reaches responseMethod to fill newsList and count pages. A search
 * filters newsList, stores the matches through FragmentUtils and restarts a container activity
 * with isSearched set. The footer view and its two animations are static, so hidefooter and
 * showfooter only work after onCreateView has assigned them.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.NewsListViewAdapter;
import com.sytario.android.eduwizardsjeemain.activity.pojo.News;
import com.sytario.android.eduwizardsjeemain.services.GetNewsDetailMethods;
import com.sytario.android.utils.FragmentUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsViewPagerActivity extends Fragment implements
		View.OnClickListener, CustomViewAbove.OnPageChangeListener,
		ViewPager.OnPageChangeListener,
		FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

	private static final int LOGIN_FRAGMENT = 8;

	/**
	 * Sent as the frag_id extra when a search restarts a container activity.
	 */
	private static final int NEWS_FRAGMENT = 5;

	ListView news_listView;

	ArrayList<News> newsList = new ArrayList<News>();

	ImageView refreshBtn, searchBtn, clearSearchFeild;

	private static float MIN_SCALE = 0.85f;

	/**
	 * Reset to 1 on every onCreateView.
	 */
	int pageNumber = 1;

	FloatingActionButton actionA, actionB, actionC, actionD, actionE;

	EditText SearchNews;

	/**
	 * Chooses the data source in onCreateView: true uses the list stored by a search, false asks
	 * the service.
	 */
	boolean isSearched = false;

	TextView pageNumber_tv;

	FloatingActionsMenu menuMultipleActions;

	LinearLayout addFabLayoutContainer;

	RelativeLayout search_layout, Rel1;

	/**
	 * Empty string when the preference is missing. This choice decides whether the footer and
	 * floating menu show and which container a search opens.
	 */
	private String USER_ID;

	AlertDialog alertDialog;

	/**
	 * Static so the static hidefooter and showfooter can use them. Every onCreateView overwrites
	 * them, so the latest view's animations are the ones used.
	 */
	static Animation animShow, animHide;

	static int state = NEWS_FRAGMENT;

	/**
	 * Static for the same reason as the animations: the static footer methods reach it without an
	 * instance.
	 */
	static LinearLayout loginlayout;

	SharedPreferences.Editor editor;

	public NewsViewPagerActivity() {

	}

	/**
	 * Passing true makes onCreateView show the list stored by FragmentUtils instead of calling the
	 * service.
	 */
	public NewsViewPagerActivity(boolean isSearched) {
		this.isSearched = isSearched;
	}

	View rootView;

	ViewPager viewPager;

	PagerAdapter_News pagerAdapter;

	PagerContainer container;

	/**
	 * Set only in responseMethod, so it stays 0 for a searched list.
	 */
	int totalPages;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.news_viewpager_layout, container,
				false);

		pageNumber = 1;

		addFabLayoutContainer = (LinearLayout) rootView
				.findViewById(R.id.addFabLayoutContainer);

		menuMultipleActions = (FloatingActionsMenu) rootView
				.findViewById(R.id.multiple_actions);

		searchBtn = (ImageView) rootView.findViewById(R.id.news_search_btn);
		Rel1 = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout1);

		search_layout = (RelativeLayout) rootView
				.findViewById(R.id.searchlayout);
		clearSearchFeild = (ImageView) rootView
				.findViewById(R.id.imageButtonSearch);
		SearchNews = (EditText) rootView.findViewById(R.id.editTextSearch);

		loginlayout = (LinearLayout) rootView.findViewById(R.id.loginlayout);

		animShow = AnimationUtils.loadAnimation(getActivity(),
				R.anim.showanim);

		animHide = AnimationUtils.loadAnimation(getActivity(),
				R.anim.hideanim);
		SearchNews.addTextChangedListener(searchWatcher);

		search_layout.setVisibility(View.GONE);

		clearSearchFeild.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		pageNumber_tv = (TextView) rootView
				.findViewById(R.id.news_pageNo_tv);
		pageNumber_tv.setVisibility(View.GONE);

		SharedPreferences mPref = getActivity().getSharedPreferences(
				getResources().getString(R.string.MY_PREFRENCE),
				Context.MODE_PRIVATE);
		USER_ID = mPref.getString(
				getResources().getString(R.string.Pref_stuID_Key), "");
		editor = mPref.edit();
		news_listView = (ListView) rootView.findViewById(R.id.news_list);

		actionA = (FloatingActionButton) rootView.findViewById(R.id.action_a);
		actionB = (FloatingActionButton) rootView.findViewById(R.id.action_b);

		actionC = (FloatingActionButton) rootView.findViewById(R.id.action_c);
		actionD = (FloatingActionButton) rootView.findViewById(R.id.action_d);

		actionE = (FloatingActionButton) rootView.findViewById(R.id.action_e);

		menuMultipleActions.setOnFloatingActionsMenuUpdateListener(this);

		actionA.setIconDrawable(getResources().getDrawable(
				R.drawable.tutor_search));
		actionB.setIconDrawable(getResources()
				.getDrawable(R.drawable.fmt));

		actionC.setIconDrawable(getResources().getDrawable(
				R.drawable.write_to_us));
		actionD.setIconDrawable(getResources()
				.getDrawable(R.drawable.call_us));
		actionE.setIconDrawable(getResources()
				.getDrawable(R.drawable.emails_icons));

		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// Rebuilds dpi from the density scale, which is dpi divided by 160. For example, density
		// 1.5 gives 240 and density 2.0 gives 320.
		int densityDpi = (int) (metrics.density * DisplayMetrics.DENSITY_DEFAULT);

		// On screens up to 260 dpi the floating menu and footer show only for a logged-in user.
		// Above that they are always hidden, whatever USER_ID holds.
		if (densityDpi <= 260) {

			if (USER_ID.equals("")) {
				addFabLayoutContainer.setVisibility(View.GONE);
				loginlayout.setVisibility(View.GONE);
			} else {
				addFabLayoutContainer.setVisibility(View.VISIBLE);
				loginlayout.setVisibility(View.VISIBLE);
			}
		} else {

			addFabLayoutContainer.setVisibility(View.GONE);
			loginlayout.setVisibility(View.GONE);
		}

		actionA.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SubjectPackageLayer.goTosearchtutor(getActivity());
			}
		});

		loginlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SubjectPackageLayer.goTofindtutor(getActivity());

			}
		});
		actionB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SubjectPackageLayer.goTofindtutor(getActivity());
			}
		});

		actionC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SubjectPackageLayer.mailus(getActivity());
			}
		});

		actionD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SubjectPackageLayer.callus(getActivity());

			}
		});

		actionE.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SubjectPackageLayer.messageus(getActivity());

			}
		});

		// A searched list skips the service, so pageNumber_tv is never filled and stays hidden.
		if (isSearched) {

			newsList = FragmentUtils.getNewsList();

			initializePaging();
		}

		else {
			callNewsService();
		}

		SearchNews.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Only the keyboard's search action is handled and consumed. Every other action
				// returns false so default handling goes on.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String news = SearchNews.getText().toString().trim();
					ArrayList<News> arrayList = new ArrayList<News>();

					for (int i = 0; i < newsList.size(); i++) {
						String mainNews = newsList.get(i).getDetails();
						String titleNews = newsList.get(i).getTitle();
						System.err.println("Main News=" + mainNews);
						System.out.println("search=" + news);

						// StringUtils.containsIgnoreCase is false when either side is null, so a
						// null title or detail never matches through that side. An empty query is
						// contained in any non-null text, so it matches every such item.
						if (StringUtils.containsIgnoreCase(mainNews, news) || StringUtils.containsIgnoreCase(titleNews, news)) {
							arrayList.add(newsList.get(i));
						}
					}
					// Both branches store the matches first and then finish this activity. Only
					// the container differs: LoginContainer when no user ID is stored,
					// EduwizardsContainer otherwise.
					if (arrayList.size() > 0) {

						if (USER_ID.length() == 0) {
							FragmentUtils.storeNewsList(arrayList);
							Intent intent = new Intent(getActivity(),
									LoginContainer.class);
							intent.putExtra("isSearched", true);
							intent.putExtra("frag_id", NEWS_FRAGMENT);
							startActivity(intent);
							getActivity().finish();
						}

						else {
							FragmentUtils.storeNewsList(arrayList);
							Intent intent = new Intent(getActivity(),
									EduwizardsContainer.class);
							intent.putExtra("isSearched", true);
							intent.putExtra("frag_id", NEWS_FRAGMENT);
							startActivity(intent);
							getActivity().finish();
						}

					} else {
						Toast.makeText(getActivity(), "No match found.",
								Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				return false;
			}
		});

		return rootView;
	}

	/**
	 * Binds newsList to the list view. Clicks read newsList by the clicked position, so newsList
	 * must stay in the order the adapter shows.
	 */
	private void initializePaging() {

		NewsListViewAdapter adapter = new NewsListViewAdapter(newsList,
				getActivity());

		news_listView.setAdapter(adapter);

		news_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						NewsDetailsActivity.class);
				intent.putExtra("title_key", newsList.get(position).getTitle());
				intent.putExtra("news_detail", newsList.get(position)
						.getDetails());
				intent.putExtra("news_time", newsList.get(position).getTime());

				getActivity().startActivity(intent);
			}
		});
		// Stops parent views from taking the touch stream while the list is touched. Returning
		// false lets the list still scroll and handle clicks itself.
		news_listView.setOnTouchListener(new View.OnTouchListener() {
			// Setting on Touch Listener for handling the touch inside ScrollView
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of child view
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

	}

	/**
	 * The search button is hidden while the box holds text and shown again once it is empty,
	 * including after the clear button empties it.
	 */
	private final TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (SearchNews.getText().toString().length() == 0)
				searchBtn.setVisibility(View.VISIBLE);
			else
				searchBtn.setVisibility(View.INVISIBLE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};

	/**
	 * The search button swaps the list for the search layout. Nothing shown here swaps them back;
	 * a search restarts the activity instead.
	 */
	@Override
	public void onClick(View v) {
		if (v == searchBtn) {
			news_listView.setVisibility(View.INVISIBLE);
			search_layout.setVisibility(View.VISIBLE);
		}

		if (v == clearSearchFeild) {
			SearchNews.setText("");
		}
	}

	/**
	 * The three page callbacks only log the value they receive.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		Log.v("onPageScrollStateChanged", "" + state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		Log.v("onPageScrolled", "" + position);

	}

	@Override
	public void onPageSelected(int position) {

		Log.v("onPageSelected", "" + position);

	}

	/**
	 * Expects the response text to be a JSON array of objects, each with news_id, news_title,
	 * news_desc, date and time. A missing key or non-array text throws JSONException. That jumps
	 * to the catch, leaving newsList partly filled, with no page count or adapter set.
	 */
	public void responseMethod(RequestData requestDataObj) {
		try {
			JSONArray jsonArray = new JSONArray(
					requestDataObj.responseData.toString());

			// The reply holds all the news, so it replaces what newsList held, also when the view
			// is created again and asks once more.
			newsList.clear();
			for (int count = 0; count < jsonArray.length(); count++) {

				JSONObject newsObject = jsonArray.getJSONObject(count);

				String newsId = newsObject.getString("news_id");

				String newsTitle = newsObject.getString("news_title");

				String newsDetail = newsObject.getString("news_desc");

				String newsDate = newsObject.getString("date");
				String newsTime = newsObject.getString("time");

				newsList.add(new News(newsId, newsTitle, newsDetail, newsDate,
						newsTime));

			}

			// seven news items per page
			float remainder = newsList.size() % 7;

			// For example, 15 items give remainder 1, so 15 / 7 + 1 = 3 pages, while 14 items give
			// exactly 2.
			if (remainder == 0)
				totalPages = newsList.size() / 7;
			else
				totalPages = newsList.size() / 7 + 1;

			// No items means zero pages. The dialog's OK button opens EduWizardActivity, but the
			// empty list is still bound below.
			if (totalPages == 0) {

				pageNumber_tv.setText("0/" + totalPages);

				AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
						.create();

				alertDialog.setMessage("No News yet!");

				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						final Intent intent = new Intent(getActivity(),
								EduWizardActivity.class);
						startActivity(intent);
						dialog.cancel();
					}
				});
				alertDialog.show();
			}

			else if (totalPages > 0)
				pageNumber_tv.setText("1/" + totalPages);

			initializePaging();

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Errors are only printed, so newsList and the screen keep whatever they held before.
	 */
	public void onErrorServiceCallback(RequestData requestDataObj) {
		System.out.println("error");
	}

	public void callNewsService() {

		GetNewsDetailMethods getNewsDetailMethods = new GetNewsDetailMethods();
		// Passes this fragment and the name of responseMethod as a string. The string and the
		// method name must change together.
		getNewsDetailMethods.init(getActivity(), this, "responseMethod");

	}

	/**
	 * Dims the container and makes it clickable, so a tap outside the buttons collapses the menu.
	 * It also hides the footer.
	 */
	@Override
	public void onMenuExpanded() {
		addFabLayoutContainer.setBackgroundResource(R.drawable.whiteopq);
		hidefooter();
		addFabLayoutContainer.setClickable(true);
		addFabLayoutContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuMultipleActions.collapse();

			}
		});

	}

	/**
	 * Undoes onMenuExpanded: clears the dim, brings the footer back and stops the container taking
	 * clicks.
	 */
	@Override
	public void onMenuCollapsed() {
		addFabLayoutContainer.setBackgroundColor(Color.TRANSPARENT);
		showfooter();
		addFabLayoutContainer.setClickable(false);

	}

	/**
	 * Starts the hide animation and then sets GONE at once. It relies on the static fields set in
	 * onCreateView.
	 */
	public static void hidefooter() {

		loginlayout.startAnimation(animHide);
		loginlayout.setVisibility(View.GONE);

	}

	/**
	 * Makes the footer visible before animating, so the show animation plays on a visible view.
	 */
	public static void showfooter() {
		loginlayout.setVisibility(View.VISIBLE);
		loginlayout.startAnimation(animShow);
	}

}
