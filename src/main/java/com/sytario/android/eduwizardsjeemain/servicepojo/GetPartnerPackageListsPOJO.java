/*
 * Built whole by the constructor, which takes nine strings in a fixed order. Since all nine share
 * one type, a call that passes them in another order still compiles. Only packageImage can be read
 * back through this class, and price is kept as text.
 */
package com.sytario.android.eduwizardsjeemain.servicepojo;

/**
 * A package offered in the store.
 */
public class GetPartnerPackageListsPOJO {

	private String packageId;
	private String packageTitle;
	private String gradeId;
	private String gradeName;
	private String packageKeyFeatures;
	private String packageImage;
	private String packageAuthor;
	private String packagePublisher;
	private String price;

	public GetPartnerPackageListsPOJO(String packageId, String packageTitle, String gradeId, String gradeName,
			String packageKeyFeatures, String packageImage, String packageAuthor, String packagePublisher, String price) {
		this.packageId = packageId;
		this.packageTitle = packageTitle;
		this.gradeId = gradeId;
		this.gradeName = gradeName;
		this.packageKeyFeatures = packageKeyFeatures;
		this.packageImage = packageImage;
		this.packageAuthor = packageAuthor;
		this.packagePublisher = packagePublisher;
		this.price = price;
	}

	public String getPackageImage() {
		return packageImage;
	}
}
