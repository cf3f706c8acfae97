/*
 * Keeps the currently chosen package and test details as public static strings with static getters
 * and setters. Any class can read or write them, and each value lasts until it is overwritten or
 * the process ends.
 */
package com.sytario.android.eduwizardsjeemain.activity;

public class DashboardActivityData {

	/**
	 * Every field starts as null. DownloadedPackagesActivity sets the package name when a row is
	 * tapped. The accessor and field names differ in places: setPurchaseOn writes mpurchasedOn,
	 * and setPackage_imageUrl and getPackage_ImageUrl use image_url.
	 */
	public static String mExpriedOn,mPackageID,mTestName,mpackage_name,mpurchasedOn,is_purchased,image_url,Sub_name,is_full_purchased;

	public static String getIs_full_purchased() {
		return is_full_purchased;
	}
	public static void setIs_full_purchased(String is_full_purchased) {
		DashboardActivityData.is_full_purchased = is_full_purchased;
	}
	
	public static String getSub_name() {
		return Sub_name;
	}
	public static void setSub_name(String sub_name) {
		Sub_name = sub_name;
	}
	public static void setPurchaseOn(String purchaseOn) {
		mpurchasedOn = purchaseOn;
	}

	public static void setExpriedOn(String ExpriedOn){
		mExpriedOn=ExpriedOn;
	}
	public static void setPackageID(String PackageID){
		mPackageID=PackageID;
	}
	public static void setTestName(String TestName){
		mTestName=TestName;
	}
	public static void setPackage_name(String package_name){
		mpackage_name=package_name;
	}
	public static void setPackage_imageUrl(String imageUrl){
		image_url=imageUrl;
	}
	public static String getPurchaseOn(){
		return mpurchasedOn;
	}
	public static String getExpriedOn(){
		return mExpriedOn;
	}
	public static String getPackageID(){
		return mPackageID;
	}
	public static String getTestName(){
		return mTestName;
	}
	public static String  getPackage_name(){
		return mpackage_name;
	}
	public static String  getPackage_ImageUrl(){
		return image_url;
	}
	
	public static void setIsPurchased(String isPurchased){
		is_purchased=isPurchased;
	}
	
	public static String getIsPurchased(){
		return is_purchased;
	}
}
