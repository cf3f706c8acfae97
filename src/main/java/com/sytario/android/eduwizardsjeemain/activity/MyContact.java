/*
 * MyContact holds one phone contact: its name, number, URI and a ring mode meant to be one of the
 * three MODE_ constants. It also keeps a selection flag that stays changeable through setSelected
 * after construction.
 */
package com.sytario.android.eduwizardsjeemain.activity;

public class MyContact {
	 
	  public String contactNumber;
	  public String contactName;
	  public String URI;
	  /**
	   * Expected to hold MODE_GENERAL, MODE_VIBRATE or MODE_SILENT; the constructor stores any int
	   * without checking.
	   */
	  public int contactMode;
	 
	  public static final int MODE_GENERAL = 0;
	  public static final int MODE_VIBRATE = 1;
	  public static final int MODE_SILENT = 2;
	 
	  /**
	   * The false default is always overwritten by the constructor argument.
	   */
	  boolean selected = false;
	 
	  public MyContact(String contactName, String contactNumber, int contactMode, String URI,
	  boolean selected) {
	 
	  this.contactName = contactName;
	  this.contactNumber = contactNumber;
	  this.contactMode = contactMode;
	  this.URI = URI;
	  this.selected = selected;
	  }
	 
	  public String getContactName() {
	  return contactName;
	  }
	 
	  public String getContactNumber() {
	  return contactNumber;
	  }
	 
	  public int getContactMode() {
	  return contactMode;
	  }
	 
	  public String getContactUri() {
	  return URI;
	  }
	 
	  public boolean isSelected() {
	  return selected;
	  }
	 
	  public void setSelected(boolean selected) {
	  this.selected = selected;
	  }
	 }
