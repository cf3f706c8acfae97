/*
 * Set once through the constructor and read only through getters, so a test keeps the values it
 * was built with. All five constructor arguments are strings the compiler cannot tell apart, so
 * their order must match the fields.
 */
package com.sytario.android.eduwizardsjeemain.activity.pojo;

/**
 * A test of a package to download: its id, name, image and the address of its JSON.
 */
public class MyTestPojo {

	private String id;
	private String name;
	private String imageUrl;
	private String jasonUrl;
	private String sectionName;

	public MyTestPojo(String id, String name, String imageUrl, String jasonUrl, String sectionName) {
		this.id = id;
		this.name = name;
		this.imageUrl = imageUrl;
		this.jasonUrl = jasonUrl;
		this.sectionName = sectionName;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getJasonUrl() {
		return jasonUrl;
	}

	public String getSectionName() {
		return sectionName;
	}
}
