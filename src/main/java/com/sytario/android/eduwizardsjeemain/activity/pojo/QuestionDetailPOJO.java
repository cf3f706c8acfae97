/*
 * Carries one question between the code that loads it and the screens that draw it, with each
 * value in a plain field that has a getter and a setter. No method checks, converts or derives
 * anything, so every rule about what a field may hold lives with the callers. Most values are kept
 * as text just as they were given, counts, sizes and ids among them. A field nobody sets stays
 * null and b_color_no stays 0, so a bookmark read back from the local table carries only the few
 * fields its reader fills in.
 */
package com.sytario.android.eduwizardsjeemain.activity.pojo;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;

/**
 * A question of a test as the screens show it: its text, images and options, the student's answer,
 * and, for a bookmark, the stored copy of it. b_color_no is 1 when the question is bookmarked.
 */
public class QuestionDetailPOJO {

	/**
	 * The bookmark source fills this field first and then copies it into its own id list in step
	 * with the objects, so its id list and object list line up by index.
	 */
	private String questionId;
	private String sectionId;
	private String sectionName;
	private String levelName;
	/**
	 * Flags and the chosen answer are held as text. Nothing here limits them to a set of values,
	 * so the loader's own convention passes through unchanged.
	 */
	private String marked;
	private String skipped;
	private String optionChoose;
	private String questionTimeTaken;
	/**
	 * This field and rightOptionNo are stored side by side and never compared here. A caller that
	 * changes one and reads the other must keep them in step itself.
	 */
	private String rightOptionID;
	private String rightOptionNo;
	private String answerId;
	private String opt_type;
	private String ques_name;
	private String ques_type;
	private String ques_number;
	private String subject;
	private String test_id;
	private String right_opt;
	private String bookmark_id;
	private String bookmark_state;
	private String bookmark_date;
	/**
	 * Held as text, not a number. The bookmark source stores it already shrunk to the list width,
	 * e.g. 1500x600 in a list 1000 wide becomes 1000x400. Values that are not all digits are
	 * stored as they were read.
	 */
	private String img_width;
	private String img_height;
	private String answer_explaination;
	private String answer_explaination_type;
	private String answer_explaination_img_width;
	/**
	 * These are separate slots with their own accessors. Nothing copies between them and the
	 * option arrays below, so setting one does not change the other.
	 */
	private String opt_1;
	private String opt_2;
	private String opt_3;
	private String opt_4;
	private String opt_5;
	private String opt_11;
	private String opt_22;
	private String opt_33;
	private String opt_44;
	private String opt_55;
	private String answer_explaination_img_heigth;
	private String questionMarks;
	private String questionnegativeMarks;
	/**
	 * Defaults to 0 on a new object, so a question counts as not bookmarked until a caller sets 1.
	 */
	private int b_color_no;
	/**
	 * The option arrays are independent of one another and nothing checks that their lengths
	 * match. Code that reads an option's id, image, size and text by one index relies on the
	 * loader filling all of them together.
	 */
	private String[] optionId;
	private String[] optionImage;
	private String[] optionImageWidth;
	private String[] optionImageHeight;
	/**
	 * SpannableStringBuilder is mutable and is stored by reference. Appending to a builder taken
	 * from the getter changes the text every other reader of this object sees.
	 */
	private SpannableStringBuilder[] optionText;
	/**
	 * The question's image addresses, widths and heights sit in three separate lists. A reader
	 * that pairs them by index depends on each image adding one entry to all three.
	 */
	private ArrayList<String> questionImage;
	private ArrayList<String> questionImageWidth;
	private ArrayList<String> questionImageHeight;
	private ArrayList<String> explainationImage;
	private ArrayList<SpannableStringBuilder> questionText;
	private ArrayList<SpannableStringBuilder> explainationText;

	public String getQuestionId() {
		return questionId;
	}

	/**
	 * Setters only assign: a null or empty value is kept as it is, and the last call wins.
	 */
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getMarked() {
		return marked;
	}

	public void setMarked(String marked) {
		this.marked = marked;
	}

	public String getSkipped() {
		return skipped;
	}

	public void setSkipped(String skipped) {
		this.skipped = skipped;
	}

	public String getOptionChoose() {
		return optionChoose;
	}

	public void setOptionChoose(String optionChoose) {
		this.optionChoose = optionChoose;
	}

	public String getQuestionTimeTaken() {
		return questionTimeTaken;
	}

	public void setQuestionTimeTaken(String questionTimeTaken) {
		this.questionTimeTaken = questionTimeTaken;
	}

	public String getRightOptionID() {
		return rightOptionID;
	}

	public void setRightOptionID(String rightOptionID) {
		this.rightOptionID = rightOptionID;
	}

	public String getRightOptionNo() {
		return rightOptionNo;
	}

	public void setRightOptionNo(String rightOptionNo) {
		this.rightOptionNo = rightOptionNo;
	}

	public String getAnswerId() {
		return answerId;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	public String getOpt_type() {
		return opt_type;
	}

	public void setOpt_type(String opt_type) {
		this.opt_type = opt_type;
	}

	public String getQues_name() {
		return ques_name;
	}

	public void setQues_name(String ques_name) {
		this.ques_name = ques_name;
	}

	public String getQues_type() {
		return ques_type;
	}

	public void setQues_type(String ques_type) {
		this.ques_type = ques_type;
	}

	public String getQues_number() {
		return ques_number;
	}

	public void setQues_number(String ques_number) {
		this.ques_number = ques_number;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTest_id() {
		return test_id;
	}

	public void setTest_id(String test_id) {
		this.test_id = test_id;
	}

	public String getRight_opt() {
		return right_opt;
	}

	public void setRight_opt(String right_opt) {
		this.right_opt = right_opt;
	}

	public String getBookmark_id() {
		return bookmark_id;
	}

	public void setBookmark_id(String bookmark_id) {
		this.bookmark_id = bookmark_id;
	}

	public String getBookmark_state() {
		return bookmark_state;
	}

	public void setBookmark_state(String bookmark_state) {
		this.bookmark_state = bookmark_state;
	}

	public String getBookmark_date() {
		return bookmark_date;
	}

	public void setBookmark_date(String bookmark_date) {
		this.bookmark_date = bookmark_date;
	}

	public String getImg_width() {
		return img_width;
	}

	public void setImg_width(String img_width) {
		this.img_width = img_width;
	}

	public String getImg_height() {
		return img_height;
	}

	public void setImg_height(String img_height) {
		this.img_height = img_height;
	}

	public String getAnswer_explaination() {
		return answer_explaination;
	}

	public void setAnswer_explaination(String answer_explaination) {
		this.answer_explaination = answer_explaination;
	}

	public String getAnswer_explaination_type() {
		return answer_explaination_type;
	}

	public void setAnswer_explaination_type(String answer_explaination_type) {
		this.answer_explaination_type = answer_explaination_type;
	}

	public String getAnswer_explaination_img_width() {
		return answer_explaination_img_width;
	}

	public void setAnswer_explaination_img_width(String answer_explaination_img_width) {
		this.answer_explaination_img_width = answer_explaination_img_width;
	}

	public String getOpt_1() {
		return opt_1;
	}

	public void setOpt_1(String opt_1) {
		this.opt_1 = opt_1;
	}

	public String getOpt_2() {
		return opt_2;
	}

	public void setOpt_2(String opt_2) {
		this.opt_2 = opt_2;
	}

	public String getOpt_3() {
		return opt_3;
	}

	public void setOpt_3(String opt_3) {
		this.opt_3 = opt_3;
	}

	public String getOpt_4() {
		return opt_4;
	}

	public void setOpt_4(String opt_4) {
		this.opt_4 = opt_4;
	}

	public String getOpt_5() {
		return opt_5;
	}

	public void setOpt_5(String opt_5) {
		this.opt_5 = opt_5;
	}

	public String getOpt_11() {
		return opt_11;
	}

	public void setOpt_11(String opt_11) {
		this.opt_11 = opt_11;
	}

	public String getOpt_22() {
		return opt_22;
	}

	public void setOpt_22(String opt_22) {
		this.opt_22 = opt_22;
	}

	public String getOpt_33() {
		return opt_33;
	}

	public void setOpt_33(String opt_33) {
		this.opt_33 = opt_33;
	}

	public String getOpt_44() {
		return opt_44;
	}

	public void setOpt_44(String opt_44) {
		this.opt_44 = opt_44;
	}

	public String getOpt_55() {
		return opt_55;
	}

	public void setOpt_55(String opt_55) {
		this.opt_55 = opt_55;
	}

	public String getAnswer_explaination_img_heigth() {
		return answer_explaination_img_heigth;
	}

	public void setAnswer_explaination_img_heigth(String answer_explaination_img_heigth) {
		this.answer_explaination_img_heigth = answer_explaination_img_heigth;
	}

	public void setQuestionMarks(String questionMarks) {
		this.questionMarks = questionMarks;
	}

	public void setQuestionnegativeMarks(String questionnegativeMarks) {
		this.questionnegativeMarks = questionnegativeMarks;
	}

	public int getB_color_no() {
		return b_color_no;
	}

	public void setB_color_no(int b_color_no) {
		this.b_color_no = b_color_no;
	}

	/**
	 * Arrays and lists are returned as stored, not copied, and are null until their setter has
	 * run, so callers should check for null before indexing.
	 */
	public String[] getOptionId() {
		return optionId;
	}

	public void setOptionId(String[] optionId) {
		this.optionId = optionId;
	}

	public String[] getOptionImage() {
		return optionImage;
	}

	public void setOptionImage(String[] optionImage) {
		this.optionImage = optionImage;
	}

	public String[] getOptionImageWidth() {
		return optionImageWidth;
	}

	public void setOptionImageWidth(String[] optionImageWidth) {
		this.optionImageWidth = optionImageWidth;
	}

	public String[] getOptionImageHeight() {
		return optionImageHeight;
	}

	public void setOptionImageHeight(String[] optionImageHeight) {
		this.optionImageHeight = optionImageHeight;
	}

	public SpannableStringBuilder[] getOptionText() {
		return optionText;
	}

	public void setOptionText(SpannableStringBuilder[] optionText) {
		this.optionText = optionText;
	}

	public ArrayList<String> getQuestionImage() {
		return questionImage;
	}

	public void setQuestionImage(ArrayList<String> questionImage) {
		this.questionImage = questionImage;
	}

	public ArrayList<String> getQuestionImageWidth() {
		return questionImageWidth;
	}

	public void setQuestionImageWidth(ArrayList<String> questionImageWidth) {
		this.questionImageWidth = questionImageWidth;
	}

	public ArrayList<String> getQuestionImageHeight() {
		return questionImageHeight;
	}

	public void setQuestionImageHeight(ArrayList<String> questionImageHeight) {
		this.questionImageHeight = questionImageHeight;
	}

	public ArrayList<String> getExplainationImage() {
		return explainationImage;
	}

	public void setExplainationImage(ArrayList<String> explainationImage) {
		this.explainationImage = explainationImage;
	}

	public ArrayList<SpannableStringBuilder> getQuestionText() {
		return questionText;
	}

	public void setQuestionText(ArrayList<SpannableStringBuilder> questionText) {
		this.questionText = questionText;
	}

	public ArrayList<SpannableStringBuilder> getExplainationText() {
		return explainationText;
	}

	/**
	 * This setter is named setExplanationText, while the field and the getter spell it
	 * explaination; all three refer to the same value.
	 */
	public void setExplanationText(ArrayList<SpannableStringBuilder> explainationText) {
		this.explainationText = explainationText;
	}
}
