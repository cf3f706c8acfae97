// Stand-in for the Facebook Android SDK 3.x GraphUser (a sign-in service, not rebuilt): a user's
// profile fields, under their Graph API names ("id", "first_name", "email", ...).
package com.facebook.model;

import java.util.Map;

/**
 * The SDK's GraphUser is an interface, while this is a class over a map.
 */
public class GraphUser {

	private final Map<String, Object> mFields;

	public GraphUser(Map<String, Object> fields) {
		mFields = fields;
	}

	public Map<String, Object> asMap() {
		return mFields;
	}

	public String getId() {
		return (String) mFields.get("id");
	}

	public String getFirstName() {
		return (String) mFields.get("first_name");
	}

	public String getLastName() {
		return (String) mFields.get("last_name");
	}

	public String getLink() {
		return (String) mFields.get("link");
	}

	public String getBirthday() {
		return (String) mFields.get("birthday");
	}
}
