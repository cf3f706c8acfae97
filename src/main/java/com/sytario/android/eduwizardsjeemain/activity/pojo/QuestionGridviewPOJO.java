/*
 * Keeps a palette cell's state in three plain fields, and nothing checks that status is one of the
 * four listed values. A new cell starts at status 0, so it counts as answered until its status is
 * set.
 */
package com.sytario.android.eduwizardsjeemain.activity.pojo;

/**
 * A cell of the question palette. Status: 0 answered, 1 marked, 2 skipped or visited, 3 not
 * visited.
 */
public class QuestionGridviewPOJO {

	private int status;
	private int quesNo;
	private boolean isRed;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getQuesNo() {
		return quesNo;
	}

	public void setQuesNo(int quesNo) {
		this.quesNo = quesNo;
	}

	public boolean getIsRed() {
		return isRed;
	}

	public void setIsRed(boolean isRed) {
		this.isRed = isRed;
	}
}
