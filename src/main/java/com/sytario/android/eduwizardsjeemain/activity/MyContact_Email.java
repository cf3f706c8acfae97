/*
 * MyContact_Email holds a contact's name and email plus a selection flag that can be changed with
 * setSelected.
 */
package com.sytario.android.eduwizardsjeemain.activity;

public class MyContact_Email {
	 
	  public String contactEmail;
	  public String contactName;
	  public String URI;
	  public int contactMode;
	 
	  public static final int MODE_GENERAL = 0;
	  public static final int MODE_VIBRATE = 1;
	  public static final int MODE_SILENT = 2;
	 
	  boolean selected = false;
	 
	  /**
	   * URI and contactMode are not set here, so they stay null and 0, and 0 equals MODE_GENERAL.
	   */
	  public MyContact_Email(String contactName, String contactEmail,
	  boolean selected) {
	 
	  this.contactName = contactName;
	  this.contactEmail = contactEmail;
	 
	  this.selected = selected;
	  }
	 
	  public String getContactName() {
	  return contactName;
	  }
	 
	  public String getContactEmail() {
	  return contactEmail;
	  }
	 
	 
	  public boolean isSelected() {
	  return selected;
	  }
	 
	  public void setSelected(boolean selected) {
	  this.selected = selected;
	  }
	 }
