/*
 * Defines the on-device SQLite schema for stored tests, per-question answers, result analytics,
 * bookmarks, package activation, OTPs and state and city lists, and builds it through Android's
 * SQLiteOpenHelper. The framework calls onCreate when testsManager.db is new and onUpgrade when
 * its stored version is lower than DATABASE_VERSION. Both run lazily on the first
 * getReadableDatabase or getWritableDatabase call, not in the constructor. Every column is TEXT,
 * and each CREATE statement is put together from shared column-name constants, so many names recur
 * across tables. Public getters give these names to other classes, so their queries reuse the same
 * strings instead of their own literals.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper that creates and upgrades the local test database.
 * <p>
 * Questions table have fields: 1. status 2. question_id (primary key) 3. questions_marks 4. questions_negativemarks 5.
 * test_id 6. difficulty_level 7. section_id 8. section_name 9. chapter_name 10. rightOption 11. rightOptionNo 12.
 * option_choose 13. option_sno 14. question_time 15. level_name 16. marked 17. stu_id 18. stu_name 19. stu_school_id 20.
 * skipped 21. answer_id 22. attempt_percentage 23. correct_percentage 24. incorrect_percentage
 */

public class DatabaseHelper extends SQLiteOpenHelper {

    //Logging values
    private final String TAG = "DatabaseHelper";
    // Database Version
    private static final int DATABASE_VERSION = 3;
    // Database Name
    private static final String DATABASE_NAME = "testsManager.db";
    // QUESTIONS table tableName
    public String getTableName() {
        // Returns "questions", the only table here whose question_id column is a primary key, so
        // it holds at most one row per question_id no matter which test or student the row belongs
        // to.
        return TABLE_QUESTIONS;
    }
    /**
     * Table names are part of the on-disk schema. onCreate runs only for a new database file, so
     * changing one of these strings without raising DATABASE_VERSION leaves existing installs with
     * the old table and queries under the new name fail.
     */
    private static final String TABLE_QUESTIONS = "questions";
    // login table name
    private static final String TABLE_LOGIN = "login";
    /**
     * Returns the login table name. onUpgrade drops this table, but none of the CREATE statements
     * in this class builds it.
     */
    public String getTableLogin() {
        return TABLE_LOGIN;
    }
    /**
     * Holds one row per submitted attempt with its marks, rank and percentile; its columns are
     * listed in the statement built inside onCreate.
     */
    private static final String TABLE_OFFLINE_SYNC = "offlineSync";
    public String getTableOfflineSync() {
        return TABLE_OFFLINE_SYNC;
    }
    private static final String TABLE_TOPPERS = "toppers";
    public String getTableToppers() {
        return TABLE_TOPPERS;
    }
    /**
     * Stores one row per marks range, pairing marksRangeText with rangeNoStudent for a given
     * test_id and given_test_id.
     */
    private static final String TABLE_MARKS_DISTRIBUTION = "marksDistribution";
    public String getTableMarksDistribution() {
        return TABLE_MARKS_DISTRIBUTION;
    }
    private static final String TABLE_SECTION_SUMMARY = "sectionSummary";
    public String getTableSectionSummary() {
        return TABLE_SECTION_SUMMARY;
    }
    /**
     * Holds per-section marks for the student next to the section's total, average and topper
     * marks.
     */
    private static final String TABLE_SECTION_PERFORMANCE = "sectionPerformance";
    public String getTableSectionPerformance() {
        return TABLE_SECTION_PERFORMANCE;
    }
    /**
     * The stored table name is exactly "sectionComparision". Queries must use this getter or the
     * same spelling, or they will address a table that does not exist.
     */
    private static final String TABLE_SECTION_COMPARISION = "sectionComparision";
    public String getTableSectionComparision() {
        return TABLE_SECTION_COMPARISION;
    }
    //Difficulty table name
    private static final String TABLE_DIFFICULTY = "difficulty";
    //Getter table name
    public String getTableDifficulty() {
        return TABLE_DIFFICULTY;
    }
    /**
     * Holds topper scores split by difficulty, one row per topper, named by the userName column.
     */
    private static final String TABLE_DIFFICULTY_TOPPERS = "difficultyToppers";
    public String getTableDifficultyToppers() {
        return TABLE_DIFFICULTY_TOPPERS;
    }
    //Negative marks
    private static final String TABLE_NEGATIVE_MARKING = "negativeMarking";
    //Getter for table
    public String getTableNegativeMarking() {
        return TABLE_NEGATIVE_MARKING;
    }
    //Table fields for Table Difficulty and the other result tables
    private static final String KEY_AVGMARKSHARD = "avgmarksHard";
    /**
     * Difficulty results keep easy, medium and hard values in separate columns rather than one row
     * per level. Adding a level means adding columns to the difficulty CREATE statement and
     * raising DATABASE_VERSION.
     */
    private static final String KEY_AVGMARKSMEDIUM = "avgmarksMedium";
    private static final String KEY_AVGMARKSEASY = "avgmarksEasy";
    private static final String KEY_TOTALMARKSHARD = "totalmarksHard";
    private static final String KEY_TOTALMARKSMEDIUM = "totalmarksMedium";
    private static final String KEY_TOTALMARKSEASY = "totalmarksEasy";
    private static final String KEY_MYMARKSHARD = "mymarksHard";
    private static final String KEY_MYMARKSMEDIUM = "mymarksMedium";
    private static final String KEY_MYMARKSEASY = "mymarksEasy";
    private static final String KEY_TOPPERSMARKSHARD = "toppersmarksHard";
    private static final String KEY_TOPPERSMARKSMEDIUM = "toppersmarksMedium";
    private static final String KEY_TOPPERSMARKSEASY = "toppersmarksEasy";
    private static final String KEY_SCORING_SCHEME = "scoring_scheme";
    private static final String KEY_STATUS = "status";
    private static final String KEY_AVERAGE_MARKS = "avg_marks";
    private static final String KEY_CORRECT_PERCENT = "correct_percent";
    private static final String KEY_NOT_ATTEMPTED_PERCENT = "not_attempted_percent";
    private static final String KEY_ACCURACY = "accuracy";
    private static final String KEY_INCORRECT_PERCENT = "incorrect_percent";
    private static final String KEY_SECTION_ID = "section_id";
    private static final String KEY_SECTION_NAME = "section_name";
    /**
     * TopperName is shared by the toppers and sectionComparision tables, so one constant names the
     * column in both.
     */
    private static final String KEY_TOPPER_NAME = "TopperName";
    /**
     * sectionComparision has exactly five fixed section columns, Section1 to Section5. A test with
     * a sixth section has no column to hold it.
     */
    private static final String KEY_SECTION_1 = "Section1";
    private static final String KEY_SECTION_2 = "Section2";
    private static final String KEY_SECTION_3 = "Section3";
    private static final String KEY_SECTION_4 = "Section4";
    private static final String KEY_SECTION_5 = "Section5";
    /**
     * Because every column is TEXT, numeric values such as toppers_marks compare as strings in SQL
     * unless cast. For example, ORDER BY on "9" and "10" puts "10" first because '1' sorts before
     * '9'.
     */
    private static final String KEY_TOPPERS_MARKS = "toppers_marks";
    private static final String KEY_TOT_STUDENTS = "tot_students";
    private static final String KEY_MAX_MARKS = "max_marks";
    private static final String KEY_OVERALL_RANK = "overall_rank";
    private static final String KEY_OVERALL_PERCENTILE = "overall_percentile";
    /**
     * given_test_id appears alongside test_id in every result table, so rows can be told apart per
     * submitted attempt as well as per test.
     */
    private static final String KEY_GIVEN_TEST_ID = "given_test_id";
    private static final String KEY_SUBMITTED_ON = "submitted_On";
    private static final String KEY_MY_MARKS = "my_marks";
    private static final String KEY_TOTAL_MARKS = "total_marks";
    /**
     * stu_id, stu_name and stu_school_id are repeated in the questions table and in every result
     * table, so each stored row carries the student it belongs to.
     */
    private static final String KEY_LOGIN_STU_ID = "stu_id";
    private static final String KEY_LOGIN_USERNAME = "username";
    private static final String KEY_LOGIN_STU_NAME = "stu_name";
    private static final String KEY_LOGIN_STU_SCHOOL_ID = "stu_school_id";
    /**
     * Returns the column name "_id" through getLoginId. None of the tables created in this class
     * declares a column by this name.
     */
    private static final String KEY_LOGIN_ID = "_id";
    private static final String KEY_TOPPER_SCORE = "TopperScore";
    //Table markDistrubition fields
    private static final String KEY_RANGE_STUDENT = "rangeNoStudent";
    /**
     * Paired with rangeNoStudent: one text label for a marks range and the count stored for it.
     */
    private static final String KEY_RANGE_TEXT = "marksRangeText";
    //Table difficulty Toppers fields
    private static final String KEY_HARD_SCORE = "hardScore";
    private static final String KEY_MEDIUM_SCORE = "mediumScore";
    private static final String KEY_EASY_SCORE = "easyScore";
    /**
     * Names the topper in difficultyToppers, while hardScore, mediumScore and easyScore hold that
     * topper's per-level scores.
     */
    private static final String KEY_USER_NAME = "userName";
    // Table NegativeMarking Toppers
    private static final String KEY_NEGATIVE_TOPPER_Hard = "nTopperHard";
    private static final String KEY_NEGATIVE_TOPPER_Medium = "nTopperMedium";
    private static final String KEY_NEGATIVE_TOPPER_Easy = "nTopperEasy";
    private static final String KEY_NEGATIVE_MYMARKS_HARD = "negativeHard";
    private static final String KEY_NEGATIVE_MYMARKS_MEDIUM = "negativeMedium";
    private static final String KEY_NEGATIVE_MYMARKS_EASY = "negativeEasy";
    /**
     * The negative-marking topper table mirrors difficultyToppers but uses the n-prefixed columns,
     * so the two tables share no score column names.
     */
    private static final String KEY_NEGATIVE_TOPPER_NAME = "nTopperName";
    // Table name for Negative Marking Toppers
    private static final String TABLE_NEGATIVE_MARKING_TOPPER = "negativeMarkingTopper";
    //Getter for table name
    public String getTableNegativeMarkingToppers() {
        return TABLE_NEGATIVE_MARKING_TOPPER;
    }
    //Table name for scoring scheme
    private static final String TABLE_SCORING_SCHEME = "scoringScheme";
    //Getter for table name
    public String getTableScoringScheme() {
        return TABLE_SCORING_SCHEME;
    }

    /**
     * authenticatedPackages stores a package id with its activation and authentication keys, with
     * no primary key, so inserting the same package twice stores two rows.
     */
    private static final String KEY_PACKAGE_ID = "packages_id";
    private static final String KEY_ACTIVATION_KEY = "activation_key";
    private static final String KEY_AUTHENTICATION_KEY = "authentication_key";

    //Questions table fields
    private static final String KEY_quesID = "question_id";
    /**
     * Question marks and negative marks are stored as TEXT, so any arithmetic on them has to parse
     * or cast the values first.
     */
    private static final String KEY_QUES_MARKS = "questions_marks";
    private static final String KEY_QUES_NEGATIVE_MARKS = "questions_negativemarks";
    private static final String KEY_DIFFICULTY_LEVEL = "difficulty_level";
    /**
     * The questions table keeps both rightOption and rightOptionNo. The bookmark table instead
     * uses right_opt (KEY_RIGHT_OPTION_NO), so the two tables name their correct-option columns
     * differently.
     */
    private static final String KEY_RIGHT_OPTION_ID = "rightOption";
    private static final String KEY_RIGHT_OPTION = "rightOptionNo";
    /**
     * option_choose and option_sno hold the student's chosen option alongside rightOption and
     * rightOptionNo in the same row, so an answer can be checked against the correct option within
     * one row.
     */
    private static final String KEY_OPTION_CHOOSE = "option_choose";
    private static final String KEY_OPTION_CHOOSE_SNO = "option_sno";
    private static final String KEY_QUESTION_TIME = "question_time";
    private static final String KEY_LEVEL_NAME = "level_name";
    /**
     * marked and skipped are TEXT flags, so their meaning depends on whatever strings the writers
     * store.
     */
    private static final String KEY_MARKED = "marked";
    private static final String KEY_SKIPPED = "skipped";
    private static final String KEY_ANSWER_ID = "answer_id";

    //Bookmark table field
    private static final String KEY_BOOKMARK_ID = "bookmark_id";
    /**
     * Bookmark rows copy the full question content, including text, five options, their types,
     * explanation and image sizes, so a bookmark can be shown without reading the questions table.
     */
    private static final String KEY_QUESTION_NUMBER = "question_number";
    private static final String KEY_OPT_1 = "opt_1";
    private static final String KEY_OPT_2 = "opt_2";
    private static final String KEY_OPT_3 = "opt_3";
    /**
     * The stored column names are "OPt_4" and "OPt_5", with an upper-case P. Code that builds
     * column names by hand from "opt_" plus a number will not produce this exact string, so use
     * these constants.
     */
    private static final String KEY_OPT_4 = "OPt_4";
    private static final String KEY_OPT_5 = "OPt_5";
    private static final String KEY_OPT_1_TYPE = "opt_1_type";
    private static final String KEY_OPT_2_TYPE = "opt_2_type";
    private static final String KEY_OPT_3_TYPE = "opt_3_type";
    private static final String KEY_OPT_4_TYPE = "opt_4_type";
    private static final String KEY_OPT_5_TYPE = "opt_5_type";
    /**
     * right_opt exists only in the bookmark table and differs from rightOptionNo in the questions
     * table.
     */
    private static final String KEY_RIGHT_OPTION_NO = "right_opt";
    private static final String KEY_ANSWER_EXPLAINATION = "answer_explaination";
    private static final String KEY_ANSWER_EXPLAINATION_TYPE = "ans_exp_type";
    private static final String KEY_ANSWER_EXPLAINATION_IMG_WIDTH = "ans_exp_img_width";
    private static final String KEY_ANSWER_EXPLAINATION_IMG_HEIGHT = "ans_exp_img_height";
    private static final String KEY_QUES_TYPE = "ques_type";
    private static final String KEY_QUES_NAME = "ques_name";
    private static final String KEY_QUES_IMG_WIDTH = "ques_img_width";
    private static final String KEY_QUES_IMG_HEIGTH = "ques_img_height";
    private static final String KEY_SUBJECT_NAME = "subject_name";
    /**
     * The value stored here is exposed through getRowBookmarkState so other classes can read or
     * update a bookmark's state by column name.
     */
    private static final String KEY_BOOKMARK_STATE = "bookmark_state";
    private static final String KEY_TEST_ID = "test_id";
    /**
     * These three names are used both as question-table columns and in the bookmark key group, but
     * only the questions table declares them.
     */
    private static final String KEY_CORRECT_PERCENTAGE = "correct_percentage";
    private static final String KEY_INCORRECT_PERCENTAGE = "incorrect_percentage";
    private static final String KEY_ATTEMPT_PERCENTAGE = "attempt_percentage";
    /**
     * bookmark_date is TEXT. If it is used for ordering, the stored format must sort correctly as
     * a string.
     */
    private static final String KEY_BOOKMARK_DATE = "bookmark_date";


    //Table bookmark
    private static final String TABLE_BOOKMARK = "bookmark";

     //City Table
    private static final String TABLE_CITY = "city";
     //State table
    private static final String TABLE_STATES = "states";

    /**
     * student_otp pairs student_id with otp_id and has no key, so each insert adds a row.
     */
    private static final String TABLE_STUDENT_OTP = "student_otp";

    /**
     * Name of the table created from CREATE_TABLE_AUTHENTICATED_PACKAGES.
     */
    private static final String TABLE_AUTHENTICATED_PACKAGES = "authenticatedPackages";

    /**
     * Maps pack_id to a name and pack_count, and is exposed through getTablePackInfo.
     */
    private static final String TABLE_PACAKAGE_INFO = "package_info";

    /**
     * state_id is the shared column that links rows in city to rows in states. No foreign key is
     * declared, so SQLite does not enforce the link.
     */
    private static final String STATE_ID = "state_id";
    private static final String STATE_NAME = "state_name";

    private static final String CITY_ID = "city_id";
    private static final String CITY_NAME = "city_name";



    /**
     * Column names for the student_otp table.
     */
    private static final String STUDENT_ID = "student_id";
    private static final String OTP_ID = "otp_id";

    /**
     * pack_count is stored as TEXT like every other column.
     */
    private static final String KEY_PACK_ID = "pack_id";
    private static final String KEY_PACK_NAME = "pack_name";
    private static final String KEY_PACK_CHAPTER_COUNT = "pack_count";

    /**
     * chapter_name is a column only of the questions table, placed after section_name in its
     * CREATE statement.
     */
    private static final String CHAPTER_NAME = "chapter_name";



    /**
     * Only records the name and version through super. No database file is opened or created until
     * a getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {

        // Passing null as the cursor factory makes SQLiteOpenHelper use its default cursors. The
        // version passed here is what decides whether onCreate or onUpgrade runs on first open.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Logs once per helper instance, so the log shows how often helpers are constructed.
        Log.i(TAG, "Object created.");

    }

    /**
     * Creates all tables of the database.
     *
     * @param db SQLiteDatabase type object through which we will execute commands for creating,deleting,editing table
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {

        // create questions table
        String CREATE_TABLE = "CREATE TABLE " + TABLE_QUESTIONS + "(" + KEY_STATUS + " TEXT, " + KEY_quesID + " TEXT PRIMARY KEY, " +
                KEY_QUES_MARKS + " TEXT, " + KEY_QUES_NEGATIVE_MARKS + " TEXT, " + KEY_TEST_ID + " TEXT, " + KEY_DIFFICULTY_LEVEL +
                " TEXT, " + KEY_SECTION_ID + " TEXT, " + KEY_SECTION_NAME + " TEXT," + CHAPTER_NAME + " TEXT, " +KEY_RIGHT_OPTION_ID +
                " TEXT, " + KEY_RIGHT_OPTION + " TEXT, " + KEY_OPTION_CHOOSE + " TEXT, " + KEY_OPTION_CHOOSE_SNO + " TEXT, " +
                KEY_QUESTION_TIME + " TEXT, " + KEY_LEVEL_NAME + " TEXT, " + KEY_MARKED + " TEXT, " + KEY_LOGIN_STU_ID + " TEXT, " +
                KEY_LOGIN_STU_NAME + " TEXT, " + KEY_LOGIN_STU_SCHOOL_ID + " TEXT, " + KEY_SKIPPED + " TEXT, " + KEY_ANSWER_ID +
                " TEXT, " + KEY_ATTEMPT_PERCENTAGE + " TEXT, " + KEY_CORRECT_PERCENTAGE + " TEXT, " + KEY_INCORRECT_PERCENTAGE + " TEXT)";

        // Built locally like CREATE_TABLE, while the other statements are static fields. All of
        // them depend only on compile-time constant names, so their order in the class does not
        // matter.
        String CREATE_TABLE_OFFLINE_SYNC = "CREATE TABLE " + TABLE_OFFLINE_SYNC + "(" + KEY_TEST_ID + " TEXT, " + KEY_GIVEN_TEST_ID + " TEXT, " +
                KEY_MAX_MARKS + " TEXT, " + KEY_SUBMITTED_ON + " TEXT, " + KEY_MY_MARKS + " TEXT, " + KEY_TOT_STUDENTS + " TEXT, " +
                KEY_LOGIN_STU_ID + " TEXT, " + KEY_LOGIN_STU_NAME + " TEXT, " + KEY_LOGIN_STU_SCHOOL_ID + " TEXT, " + KEY_OVERALL_RANK + " TEXT, " +
                KEY_OVERALL_PERCENTILE + " TEXT)";

        // Runs first and creates the questions table, the one with a primary key. After that,
        // every execSQL here is a plain CREATE TABLE, so a table that already exists would throw
        // and abort onCreate.
        db.execSQL(CREATE_TABLE);

        db.execSQL(CREATE_TABLE_OFFLINE_SYNC);
        // The remaining tables come from static strings that are set up at class initialization,
        // which finishes before the constructor, so none of them is null here.
        db.execSQL(CREATE_TABLE_TOPPERS);
        db.execSQL(CREATE_TABLE_MARKS_DISTRIBUTION);
        db.execSQL(CREATE_TABLE_SECTION_SUMMARY);
        db.execSQL(CREATE_TABLE_SECTION_PERFORMANCE);
        db.execSQL(CREATE_TABLE_SECTION_COMPARISION);
        db.execSQL(CREATE_TABLE_DIFFICULTY);
        db.execSQL(CREATE_TABLE_DIFFICULTY_TOPPER);
        db.execSQL(CREATE_TABLE_NEGATIVE_MARKING);
        db.execSQL(CREATE_TABLE_NEGATIVE_MARKING_TOPPER);
        db.execSQL(CREATE_TABLE_SCORING_SCHEME);
        db.execSQL(CREATE_TABLE_AUTHENTICATED_PACKAGES);
        db.execSQL(CREATE_TABLE_BOOKMARK);
        // Creates the OTP table named by TABLE_STUDENT_OTP, which getStudentOtp returns.
        db.execSQL(CREATE_STUDENT_OTP);
        db.execSQL(CREATE_TABLE_CITY);
        db.execSQL(CREATE_TABLE_STATES);
        // package_info is the last of the eighteen tables this method creates.
        db.execSQL(CREATE_TABLE_PACK_INFO);

    }

    /**
     * Drops the existing tables and creates them again, discarding all old data.
     *
     * @param db         SQLiteDatabase type object through which we will execute commands for creating,deleting,editing
     *                   table
     * @param oldVersion int value for old version of the database
     * @param newVersion int value for new version of the database
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        Log.w(DatabaseHelper.class.getName(), "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // Drop older table if existed
        db.execSQL("Drop table if exists " + TABLE_QUESTIONS);
        // The drops run for any version pair, so every upgrade erases every table's data. Going
        // from version 2 to 3, for example, drops all nineteen listed tables and then calls
        // onCreate. "if exists" lets the drop succeed when a table is absent from the old file.
        db.execSQL("Drop table if exists " + TABLE_DIFFICULTY);
        db.execSQL("Drop table if exists " + TABLE_DIFFICULTY_TOPPERS);
        // The login table is dropped here like the others.
        db.execSQL("Drop table if exists " + TABLE_LOGIN);
        db.execSQL("Drop table if exists " + TABLE_MARKS_DISTRIBUTION);
        db.execSQL("Drop table if exists " + TABLE_NEGATIVE_MARKING);
        db.execSQL("Drop table if exists " + TABLE_NEGATIVE_MARKING_TOPPER);
        db.execSQL("Drop table if exists " + TABLE_OFFLINE_SYNC);
        db.execSQL("Drop table if exists " + TABLE_SCORING_SCHEME);
        db.execSQL("Drop table if exists " + TABLE_SECTION_COMPARISION);
        db.execSQL("Drop table if exists " + TABLE_SECTION_PERFORMANCE);
        db.execSQL("Drop table if exists " + TABLE_SECTION_SUMMARY);
        db.execSQL("Drop table if exists " + TABLE_TOPPERS);
        db.execSQL("Drop table if exists " + TABLE_BOOKMARK);
        db.execSQL("Drop table if exists " + TABLE_STUDENT_OTP);
        // No foreign keys are declared anywhere, so the order of these drops does not matter.
        db.execSQL("Drop table if exists " + TABLE_PACAKAGE_INFO);
        db.execSQL("Drop table if exists " + TABLE_AUTHENTICATED_PACKAGES);
        db.execSQL("Drop table if exists " + TABLE_CITY);
        db.execSQL("Drop table if exists " + TABLE_STATES);
        // Create tables again
        onCreate(db);

    }

    /**
     * Getters like this one let callers pass table names to SQLiteDatabase query, insert and
     * delete calls without repeating the literal.
     */
    public String getTableAuthenticatedPackages() {
        return TABLE_AUTHENTICATED_PACKAGES;
    }


    /**
     * Returns "bookmark", whose bookmark_id column is the primary key, so each bookmark_id can
     * appear only once.
     */
    public String getTableBookmark(){
        return TABLE_BOOKMARK;
    }
    /**
     * Returns question_id, the primary-key column of the questions table, for callers that address
     * one question row.
     */
    public String getRowIdName()
    {
        return KEY_quesID;
    }
    /**
     * Returns the bookmark_state column name used in the bookmark table.
     */
    public String getRowBookmarkState(){return KEY_BOOKMARK_STATE;}
    public String getLoginId()
    {
        return KEY_LOGIN_ID;
    }
    /**
     * Returns bookmark_id, the primary-key column of the bookmark table.
     */
    public String getBookmarkId()
    {
        return KEY_BOOKMARK_ID;
    }

    /**
     * Despite its name, this returns the table name "student_otp", not an OTP value.
     */
    public String getStudentOtp() {
        return TABLE_STUDENT_OTP;
    }

    /**
     * Returns "city". Rows there carry state_id, so cities can be filtered by the state chosen
     * from the states table.
     */
    public String getTableCity() {
        return TABLE_CITY;
    }


    /**
     * Returns "package_info", which is dropped on upgrade and created again by onCreate.
     */
    public String getTablePackInfo() {
        return TABLE_PACAKAGE_INFO;
    }


    /**
     * Returns "states", the table holding state_id and state_name pairs.
     */
    public String getTableState() {
        return TABLE_STATES;
    }




    /**
     * city keeps state_id first, then city_id and city_name. Positional cursor reads depend on
     * this order.
     */
    private static String CREATE_TABLE_CITY = "CREATE TABLE "+ TABLE_CITY + "("+ STATE_ID + " TEXT, " + CITY_ID + " TEXT, "+CITY_NAME +" TEXT)";

    /**
     * states has no key, so loading the same list twice stores duplicate rows unless the caller
     * clears the table first.
     */
    private static String CREATE_TABLE_STATES = "CREATE TABLE "+ TABLE_STATES + "("+ STATE_ID + " TEXT, " +  STATE_NAME + " TEXT)";

    /**
     * Built from STUDENT_ID and OTP_ID. Both columns are TEXT and neither is unique.
     */
    private static String CREATE_STUDENT_OTP = "CREATE TABLE "+ TABLE_STUDENT_OTP + "("+ STUDENT_ID + " TEXT, " +
            OTP_ID + " TEXT)";

    /**
     * package_info keeps one TEXT row per insert, with pack_count stored as text like every other
     * column.
     */
    private static String CREATE_TABLE_PACK_INFO = "CREATE TABLE "+ TABLE_PACAKAGE_INFO + "("+ KEY_PACK_ID + " TEXT, " +
            KEY_PACK_NAME + " TEXT, "+KEY_PACK_CHAPTER_COUNT+" TEXT)";


    // Table Create Statements for bookmark
    private static String CREATE_TABLE_BOOKMARK = "CREATE TABLE " + TABLE_BOOKMARK + "(" + KEY_BOOKMARK_ID + " TEXT PRIMARY KEY, " +
            KEY_quesID + " TEXT, " + KEY_QUES_TYPE +  " TEXT, " + KEY_QUES_NAME + " TEXT, " + KEY_SUBJECT_NAME + " TEXT, " + KEY_QUESTION_NUMBER +
            " TEXT," + KEY_OPT_1 + " TEXT, " + KEY_OPT_2 + " TEXT, " + KEY_OPT_3 + " TEXT, " + KEY_OPT_4 + " TEXT, " + KEY_OPT_5 + " TEXT, " +
            KEY_OPT_1_TYPE + " TEXT, " + KEY_OPT_2_TYPE + " TEXT, " + KEY_OPT_3_TYPE + " TEXT, " + KEY_OPT_4_TYPE + " TEXT, " + KEY_OPT_5_TYPE + " TEXT, " +
            KEY_RIGHT_OPTION_NO + " TEXT, " + KEY_ANSWER_EXPLAINATION + " TEXT, " + KEY_ANSWER_EXPLAINATION_TYPE + " TEXT, " + KEY_ANSWER_EXPLAINATION_IMG_WIDTH +
            " TEXT, " + KEY_ANSWER_EXPLAINATION_IMG_HEIGHT + " TEXT, "+ KEY_QUES_IMG_WIDTH + " TEXT, " + KEY_QUES_IMG_HEIGTH + " TEXT, "+ KEY_BOOKMARK_STATE +
            " TEXT, " + KEY_TEST_ID + " TEXT, " + KEY_BOOKMARK_DATE + " TEXT)";



    //Table create statement for authenticatedPackages
    private static String CREATE_TABLE_AUTHENTICATED_PACKAGES = "CREATE TABLE " + TABLE_AUTHENTICATED_PACKAGES + "(" + KEY_PACKAGE_ID + " TEXT, " +
            KEY_ACTIVATION_KEY + " TEXT, " + KEY_AUTHENTICATION_KEY + " TEXT)";


    //Table create statement for Scoring Scheme
    private static String CREATE_TABLE_SCORING_SCHEME = "CREATE TABLE " + TABLE_SCORING_SCHEME + "(" + KEY_TEST_ID + " TEXT, " +
            KEY_GIVEN_TEST_ID + " TEXT, " + KEY_LOGIN_STU_ID + " TEXT, " + KEY_LOGIN_STU_NAME + " TEXT, " + KEY_LOGIN_STU_SCHOOL_ID + " TEXT, " +
            KEY_SCORING_SCHEME + " TEXT)";

    //Table create statement for table Negative Marking toppers
    private static String CREATE_TABLE_NEGATIVE_MARKING_TOPPER = "CREATE TABLE " + TABLE_NEGATIVE_MARKING_TOPPER + "(" + KEY_TEST_ID + " TEXT, " +
            KEY_GIVEN_TEST_ID + " TEXT, " + KEY_NEGATIVE_TOPPER_NAME + " TEXT, " + KEY_NEGATIVE_TOPPER_Easy + " TEXT, " + KEY_LOGIN_STU_ID + " TEXT, " + KEY_LOGIN_STU_NAME + " TEXT, " + KEY_LOGIN_STU_SCHOOL_ID + " TEXT, " +
            KEY_NEGATIVE_TOPPER_Medium + " TEXT, " + KEY_NEGATIVE_TOPPER_Hard + " TEXT)";


    //Table create statement for table Negative Marking
    private static String CREATE_TABLE_NEGATIVE_MARKING = "CREATE TABLE " + TABLE_NEGATIVE_MARKING + "(" + KEY_TEST_ID + " TEXT, " +
            KEY_GIVEN_TEST_ID + " TEXT, " + KEY_NEGATIVE_MYMARKS_EASY + " TEXT, " + KEY_NEGATIVE_MYMARKS_MEDIUM + " TEXT, " + KEY_LOGIN_STU_ID + " TEXT, " + KEY_LOGIN_STU_NAME + " TEXT, " + KEY_LOGIN_STU_SCHOOL_ID + " TEXT, " +
            KEY_NEGATIVE_MYMARKS_HARD + " TEXT)";

    //Table create statement for Difficulty toppers
    private static String CREATE_TABLE_DIFFICULTY_TOPPER = "CREATE TABLE " + TABLE_DIFFICULTY_TOPPERS + "(" + KEY_TEST_ID + " TEXT, " +
            KEY_GIVEN_TEST_ID + " TEXT, " + KEY_USER_NAME + " TEXT, " + KEY_EASY_SCORE + " TEXT, " + KEY_LOGIN_STU_ID + " TEXT, " + KEY_LOGIN_STU_NAME + " TEXT, " + KEY_LOGIN_STU_SCHOOL_ID + " TEXT, " +
            KEY_MEDIUM_SCORE + " TEXT, " + KEY_HARD_SCORE + " TEXT)";


    //Table create statement for Toppers
    private static String CREATE_TABLE_TOPPERS = "CREATE TABLE " + TABLE_TOPPERS + "(" + KEY_TEST_ID + " TEXT, " +
            KEY_GIVEN_TEST_ID + " TEXT , "+ KEY_LOGIN_STU_ID + " TEXT, " + KEY_LOGIN_STU_NAME + " TEXT, " + KEY_LOGIN_STU_SCHOOL_ID + " TEXT, " + KEY_TOPPER_NAME + " TEXT, " +
             KEY_TOPPER_SCORE + " TEXT)";

    //Table create statement for Difficulty
    private static String CREATE_TABLE_DIFFICULTY = "CREATE TABLE " + TABLE_DIFFICULTY + "(" + KEY_TEST_ID + " TEXT, " +
            KEY_GIVEN_TEST_ID + " TEXT, " + KEY_MYMARKSEASY + " TEXT, " + KEY_MYMARKSMEDIUM + " TEXT, " + KEY_MYMARKSHARD + " TEXT, " + KEY_TOTALMARKSEASY + " TEXT, " + KEY_TOTALMARKSMEDIUM + " TEXT, " +
            KEY_TOTALMARKSHARD + " TEXT, " + KEY_AVGMARKSEASY + " TEXT, " + KEY_AVGMARKSMEDIUM + " TEXT, " + KEY_AVGMARKSHARD + " TEXT, " + KEY_TOPPERSMARKSEASY + " TEXT, " + KEY_LOGIN_STU_ID + " TEXT, " + KEY_LOGIN_STU_NAME + " TEXT, " + KEY_LOGIN_STU_SCHOOL_ID + " TEXT, " +
            KEY_TOPPERSMARKSMEDIUM + " TEXT, " + KEY_TOPPERSMARKSHARD + " TEXT)";

    //Table create statement for SectionComparision
    private static String CREATE_TABLE_SECTION_COMPARISION = "CREATE TABLE " + TABLE_SECTION_COMPARISION + "(" + KEY_TEST_ID + " TEXT, " +
            KEY_GIVEN_TEST_ID + " TEXT, " + KEY_TOPPER_NAME + " TEXT, " + KEY_SECTION_1 + " TEXT, " + KEY_SECTION_2 + " TEXT, " +
            KEY_SECTION_3 + " TEXT, " + KEY_LOGIN_STU_ID + " TEXT, " + KEY_LOGIN_STU_NAME + " TEXT, " + KEY_LOGIN_STU_SCHOOL_ID + " TEXT, " +
            KEY_SECTION_4 + " TEXT, " + KEY_SECTION_5 + " TEXT)";

    //Table create statement for SectionPerformance
    private static String CREATE_TABLE_SECTION_PERFORMANCE = "CREATE TABLE " + TABLE_SECTION_PERFORMANCE + "(" + KEY_TEST_ID + " TEXT, " +
            KEY_GIVEN_TEST_ID + " TEXT, " + KEY_SECTION_NAME + " TEXT, " + KEY_MY_MARKS + " TEXT, " + KEY_TOTAL_MARKS + " TEXT, " +
            KEY_AVERAGE_MARKS + " TEXT, " + KEY_LOGIN_STU_ID + " TEXT, " + KEY_LOGIN_STU_NAME + " TEXT, " + KEY_LOGIN_STU_SCHOOL_ID + " TEXT, " +
            KEY_TOPPERS_MARKS + " TEXT)";

    //Table create statement for SectionSummary
    private static String CREATE_TABLE_SECTION_SUMMARY = "CREATE TABLE " + TABLE_SECTION_SUMMARY + "(" + KEY_GIVEN_TEST_ID + " TEXT, " +
            KEY_TEST_ID + " TEXT, " + KEY_SECTION_NAME + " TEXT, " + KEY_SECTION_ID + " TEXT, " + KEY_ACCURACY + " TEXT, " +
            KEY_CORRECT_PERCENT + " TEXT, " + KEY_LOGIN_STU_ID + " TEXT, " + KEY_LOGIN_STU_NAME + " TEXT, " + KEY_LOGIN_STU_SCHOOL_ID + " TEXT, " +
            KEY_INCORRECT_PERCENT + " TEXT, " + KEY_NOT_ATTEMPTED_PERCENT + " TEXT)";

    //Table create statement for markdistrubtion
    private static String CREATE_TABLE_MARKS_DISTRIBUTION = "CREATE TABLE " + TABLE_MARKS_DISTRIBUTION + "(" + KEY_TEST_ID + " TEXT, " +
            KEY_GIVEN_TEST_ID + " TEXT, " + KEY_LOGIN_STU_ID + " TEXT, " + KEY_LOGIN_STU_NAME + " TEXT, " + KEY_LOGIN_STU_SCHOOL_ID + " TEXT, " +
            KEY_RANGE_TEXT + " TEXT, " + KEY_RANGE_STUDENT + " TEXT)";

}
