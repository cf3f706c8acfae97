/*
 * Built whole by its constructor and never changed, since it has no setters. Date and time stay
 * separate strings exactly as supplied, and nothing here parses or formats them.
 */
package com.sytario.android.eduwizardsjeemain.activity.pojo;

/**
 * A news item from the news service.
 */
public class News {

	private String id;
	private String title;
	private String details;
	private String date;
	private String time;

	public News(String id, String title, String details, String date, String time) {
		this.id = id;
		this.title = title;
		this.details = details;
		this.date = date;
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public String getDetails() {
		return details;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}
}
