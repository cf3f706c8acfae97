/*
 * Holds one log-in reply, fixed at construction: name, numeric id, flag, message and school id, of
 * which only the message can be read back.
 */
package com.sytario.android.eduwizardsjeemain.servicepojo;

/**
 * The log-in service's answer: the student and the message ("User Authenticated" on success).
 */
public class StudentLoginAuthPOJO {

	private String name;
	private int stuId;
	private int flag;
	private String message;
	private String schoolId;

	public StudentLoginAuthPOJO(String name, int stuId, int flag, String message, String schoolId) {
		this.name = name;
		this.stuId = stuId;
		this.flag = flag;
		this.message = message;
		this.schoolId = schoolId;
	}

	public String getMessage() {
		return message;
	}
}
