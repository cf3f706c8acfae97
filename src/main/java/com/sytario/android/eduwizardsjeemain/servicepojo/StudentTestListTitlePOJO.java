/*
 * Holds one package row as eleven strings set once by the constructor. Dates, flags and counts all
 * arrive as text, and nothing here parses or checks them.
 */
package com.sytario.android.eduwizardsjeemain.servicepojo;

/**
 * A package the student holds, as listed on the My Tests screen.
 */
public class StudentTestListTitlePOJO {

	private String sno;
	private String packageID;
	private String isFree;
	private String gradeId;
	private String packagePurchaseOn;
	private String packageExpriedOn;
	private String packageGrade;
	private String imageUrl;
	private String isPurchased;
	private String packagePurchase;
	private String is_full_purchase;

	/**
	 * Arguments are assigned in order to the matching fields. Since every parameter is a String,
	 * two swapped arguments still compile, so call sites must keep this exact order.
	 */
	public StudentTestListTitlePOJO(String sno, String packageID, String isFree, String gradeId, String packagePurchaseOn,
			String packageExpriedOn, String packageGrade, String imageUrl, String isPurchased, String packagePurchase,
			String is_full_purchase) {
		this.sno = sno;
		this.packageID = packageID;
		this.isFree = isFree;
		this.gradeId = gradeId;
		this.packagePurchaseOn = packagePurchaseOn;
		this.packageExpriedOn = packageExpriedOn;
		this.packageGrade = packageGrade;
		this.imageUrl = imageUrl;
		this.isPurchased = isPurchased;
		this.packagePurchase = packagePurchase;
		this.is_full_purchase = is_full_purchase;
	}

	public String getPackageID() {
		return packageID;
	}

	/**
	 * Getter names follow the fields' spelling and casing, such as the lower-case p here, so a
	 * caller must use them exactly as written.
	 */
	public String getpackageGrade() {
		return packageGrade;
	}

	public String getPackageExpriedOn() {
		return packageExpriedOn;
	}

	public String getPackagePurchaseOn() {
		return packagePurchaseOn;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getIsPurchased() {
		return isPurchased;
	}

	public String getIs_full_purchase() {
		return is_full_purchase;
	}

	public String getPackagePurchase() {
		return packagePurchase;
	}
}
