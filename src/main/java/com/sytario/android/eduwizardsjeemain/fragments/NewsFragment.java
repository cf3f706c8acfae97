/*
 * Shows up to seven news items in fixed rows, each with a title, date and time, and opens
 * NewsDetailsActivity for the row that is tapped. The constructor taking a list keeps the list and
 * also flattens it into the arguments. onCreate rebuilds the list from those arguments only when
 * the page is being re-created. onCreateView fills one row per list item. onClick sends the row's
 * displayed title with the matching item's details and time.
 */
package com.sytario.android.eduwizardsjeemain.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.NewsDetailsActivity;
import com.sytario.android.eduwizardsjeemain.activity.pojo.News;

import java.util.ArrayList;
import java.util.Collections;

@SuppressWarnings("ALL")
public class NewsFragment extends Fragment implements View.OnClickListener {

    static ArrayList<String> mtitlesList = new ArrayList<>();
    /**
     * Set in onCreateView; onClick reads the shown title back from tv1 to tv7.
     */
    TextView tv1, tv2,tv3,tv4,tv5,tv6,tv7;
    TextView date_tv1,date_tv2,date_tv3,date_tv4,date_tv5,date_tv6,date_tv7;
    TextView time_tv1,time_tv2,time_tv3,time_tv4,time_tv5,time_tv6,time_tv7;
    int fragVal;
    /**
     * Row k shows item k. The list starts empty and is filled either by the list constructor or,
     * on re-creation, by onCreate.
     */
    ArrayList<News> mNewsList = new ArrayList<>();

    /**
     * Android re-creates a fragment through its public no-argument constructor, so this page
     * starts with an empty list, which onCreate refills from the arguments.
     */
    public NewsFragment() {
    }

    /**
     * val and the news (title, details, date and time of each, in turn) go into the arguments, so a
     * page the system re-creates shows the same rows.
     */
    public NewsFragment(int val,ArrayList<News> newsList) {
        this.mNewsList = newsList;
        Bundle args = new Bundle();
        args.putInt("val", val);
        ArrayList<String> rows = new ArrayList<>();
        for (News news : newsList) {
            // Each item adds four strings in a fixed order, so two items give [title1, details1,
            // date1, time1, title2, details2, date2, time2]. onCreate reads the list back four
            // strings at a time.
            Collections.addAll(rows, news.getTitle(), news.getDetails(), news.getDate(), news.getTime());
        }
        args.putStringArrayList("news", rows);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "val" argument, or 1 when there are no arguments.
        fragVal = getArguments() != null ? getArguments().getInt("val") : 1;
        // A page the system re-creates takes its rows back from the arguments.
        ArrayList<String> rows = getArguments() != null ? getArguments().getStringArrayList("news") : null;
        // Runs only when savedInstanceState is non-null, that is, on re-creation. A freshly built
        // page already holds the constructor's list, and reading the arguments again would add
        // every item twice. For example, 8 strings give two items, read at positions 0 and 4.
        for (int row = 0; savedInstanceState != null && rows != null && row < rows.size(); row += 4) {
            // Fields are read back in the order they were written: title, details, date, time. The
            // first parameter gets an empty string, since the arguments do not carry it.
            mNewsList.add(new News("", rows.get(row), rows.get(row + 1), rows.get(row + 2), rows.get(row + 3)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.news_fragment, container, false);

        tv1 = (TextView)rootView.findViewById(R.id.news_title_text1);
        tv2 = (TextView)rootView.findViewById(R.id.news_title_text2);
        tv3 = (TextView)rootView.findViewById(R.id.news_title_text3);
        tv4 = (TextView)rootView.findViewById(R.id.news_title_text4);
        tv5 = (TextView)rootView.findViewById(R.id.news_title_text5);
        tv6 = (TextView)rootView.findViewById(R.id.news_title_text6);
        tv7 = (TextView)rootView.findViewById(R.id.news_title_text7);

        date_tv1 = (TextView)rootView.findViewById(R.id.news_date_tv1);
        date_tv2 = (TextView)rootView.findViewById(R.id.news_date_tv2);
        date_tv3 = (TextView)rootView.findViewById(R.id.news_date_tv3);
        date_tv4 = (TextView)rootView.findViewById(R.id.news_date_tv4);
        date_tv5 = (TextView)rootView.findViewById(R.id.news_date_tv5);
        date_tv6 = (TextView)rootView.findViewById(R.id.news_date_tv6);
        date_tv7 = (TextView)rootView.findViewById(R.id.news_date_tv7);

        time_tv1 = (TextView)rootView.findViewById(R.id.news_time_tv1);
        time_tv2 = (TextView)rootView.findViewById(R.id.news_time_tv2);
        time_tv3 = (TextView)rootView.findViewById(R.id.news_time_tv3);
        time_tv4 = (TextView)rootView.findViewById(R.id.news_time_tv4);
        time_tv5 = (TextView)rootView.findViewById(R.id.news_time_tv5);
        time_tv6 = (TextView)rootView.findViewById(R.id.news_time_tv6);
        time_tv7 = (TextView)rootView.findViewById(R.id.news_time_tv7);

        RelativeLayout row1 = (RelativeLayout)rootView.findViewById(R.id.news_row1);
        RelativeLayout row2 = (RelativeLayout)rootView.findViewById(R.id.news_row2);
        RelativeLayout row3 = (RelativeLayout)rootView.findViewById(R.id.news_row3);
        RelativeLayout row4 = (RelativeLayout)rootView.findViewById(R.id.news_row4);
        RelativeLayout row5 = (RelativeLayout)rootView.findViewById(R.id.news_row5);
        RelativeLayout row6 = (RelativeLayout)rootView.findViewById(R.id.news_row6);
        RelativeLayout row7 = (RelativeLayout)rootView.findViewById(R.id.news_row7);

        final TextView[] tv = new TextView[7];
        final TextView[] date_tv = new TextView[7];
        final TextView[] time_tv = new TextView[7];
        RelativeLayout[] rows = new RelativeLayout[7];

        tv[0] = tv1; tv[1] = tv2; tv[2] = tv3; tv[3] = tv4; tv[4] = tv5; tv[5] = tv6; tv[6] = tv7;

        date_tv[0] = date_tv1; date_tv[1] = date_tv2; date_tv[2] = date_tv3; date_tv[3] = date_tv4;
        date_tv[4] = date_tv5; date_tv[5] = date_tv6; date_tv[6] = date_tv7;

        time_tv[0] = time_tv1; time_tv[1] = time_tv2; time_tv[2] = time_tv3; time_tv[3] = time_tv4;
        time_tv[4] = time_tv5; time_tv[5] = time_tv6; time_tv[6] = time_tv7;

        rows[0] = row1;
        rows[1] = row2;
        rows[2] = row3;
        rows[3] = row4;
        rows[4] = row5;
        rows[5] = row6;
        rows[6] = row7;

        // INVISIBLE keeps each row's space in the layout, unlike GONE. Every row gets this
        // fragment as its click listener.
        for(int row = 0; row < 7; row ++){
            rows[row].setVisibility(View.INVISIBLE);
            rows[row].setOnClickListener(this);
        }

        // Item k fills row k and makes it visible, so 3 items show rows 1 to 3 and leave rows 4 to
        // 7 invisible.
        for(int c_val=0; c_val < mNewsList.size(); c_val++){
            rows[c_val].setVisibility(View.VISIBLE);
            tv[c_val].setText(mNewsList.get(c_val).getTitle());
            date_tv[c_val].setText(mNewsList.get(c_val).getDate());
            time_tv[c_val].setText(mNewsList.get(c_val).getTime());
        }

        return rootView;
    }

    /**
     * Finds the tapped row by its view ID; the seven checks test different IDs, so at most one
     * runs. Row k sends item k-1's details and time.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_row1) {

            Intent mIntent = new Intent(getActivity(), NewsDetailsActivity.class);
            // The title comes from the text view, which onCreateView filled with this same item's
            // title, while details and time come from mNewsList.
            mIntent.putExtra("title_key", tv1.getText().toString());
            mIntent.putExtra("news_detail", mNewsList.get(0).getDetails());
            mIntent.putExtra("news_time", mNewsList.get(0).getTime());
            getActivity().startActivity(mIntent);

        }

        if (v.getId() == R.id.news_row2) {

            Intent mIntent = new Intent(getActivity(), NewsDetailsActivity.class);
            mIntent.putExtra("title_key", tv2.getText().toString());
            mIntent.putExtra("news_detail", mNewsList.get(1).getDetails());
            mIntent.putExtra("news_time", mNewsList.get(1).getTime());
            getActivity().startActivity(mIntent);

        }

        if (v.getId() == R.id.news_row3) {

            Intent mIntent = new Intent(getActivity(), NewsDetailsActivity.class);
            mIntent.putExtra("title_key", tv3.getText().toString());
            mIntent.putExtra("news_detail", mNewsList.get(2).getDetails());
            mIntent.putExtra("news_time", mNewsList.get(2).getTime());
            getActivity().startActivity(mIntent);

        }

        if (v.getId() == R.id.news_row4) {

            Intent mIntent = new Intent(getActivity(), NewsDetailsActivity.class);
            mIntent.putExtra("title_key", tv4.getText().toString());
            mIntent.putExtra("news_detail", mNewsList.get(3).getDetails());
            mIntent.putExtra("news_time", mNewsList.get(3).getTime());
            getActivity().startActivity(mIntent);

        }

        if (v.getId() == R.id.news_row5) {

            Intent mIntent = new Intent(getActivity(), NewsDetailsActivity.class);
            mIntent.putExtra("title_key", tv5.getText().toString());
            mIntent.putExtra("news_detail", mNewsList.get(4).getDetails());
            mIntent.putExtra("news_time", mNewsList.get(4).getTime());
            getActivity().startActivity(mIntent);

        }

        if (v.getId() == R.id.news_row6) {

            Intent mIntent = new Intent(getActivity(), NewsDetailsActivity.class);
            mIntent.putExtra("title_key", tv6.getText().toString());
            mIntent.putExtra("news_detail", mNewsList.get(5).getDetails());
            mIntent.putExtra("news_time", mNewsList.get(5).getTime());
            getActivity().startActivity(mIntent);

        }

        if (v.getId() == R.id.news_row7) {

            Intent mIntent = new Intent(getActivity(), NewsDetailsActivity.class);
            mIntent.putExtra("title_key", tv7.getText().toString());
            mIntent.putExtra("news_detail", mNewsList.get(6).getDetails());
            mIntent.putExtra("news_time", mNewsList.get(6).getTime());
            getActivity().startActivity(mIntent);
        }

    }
}
