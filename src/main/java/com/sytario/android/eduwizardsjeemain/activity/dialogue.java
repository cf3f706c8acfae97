/*
 * Runs a phone-verification dialog over an activity, then finishes a registration or profile edit
 * once the number is verified. The submit button works in two phases, switched by mobileNoSend.
 * First it sends the entered number for an OTP. After responseMethodsend sees flag 1, it sends the
 * entered code, and responseMethodverify reads that reply. A verified code is stored in the local
 * database and, depending on type, leads to a registration request answered in
 * onDataResponseFromService or an edit request answered in onGetSudentEditResponceMethod.
 * Preferences read in onCreate (login type, phone, student id) decide the terms-check rule and
 * whether a new user id gets saved.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.activity.adapters.DatabaseHandler;
import com.sytario.android.eduwizardsjeemain.loader.Utils;
import com.sytario.android.eduwizardsjeemain.services.GetStudentEditMethods;
import com.sytario.android.eduwizardsjeemain.services.GetStudentRegisteredMethods;
import com.sytario.android.eduwizardsjeemain.services.SendOTPServiceMethods;
import com.sytario.android.eduwizardsjeemain.services.VerifyOTPServiceMethods;
import com.sytario.android.utils.JsonUtils;

/**
 * Each service init call receives this instance together with the name of the method below that
 * reads its reply.
 */
public class dialogue extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Host activity; it supplies the preferences, resources and context for the services, the
     * database and any activity started from here.
     */
    public Activity c;
    public Dialog d;
    public Button btn_close, submit,resend;
    TextView textV, textView1, TncTextView;
    String type;

    /**
     * Preference file name and key strings, copied from resources in onCreate and used by
     * onDataResponseFromService to save a new user.
     */
    private String mPREFRENCE, USER_ID_Key, USER_LOGIN_TYPE;
    private String USER_NAME_KEY, USER_MOBILE_NO;

    SharedPreferences mPref, myPref;
    SharedPreferences.Editor editor;
    /**
     * uid and userID both hold the stored student id, or an empty string when there is none; uid
     * is what the services receive and what onDataResponseFromService tests. MobileNoGlobal keeps
     * the number from the send step, because textV holds the OTP by the time verification needs
     * the number.
     */
    String uid,MobileNoGlobal,userID;
    String LoginType, CellNo;
    String mobile_no, Otp_no;
    CheckBox TnCheckbox;
    /**
     * TnCChecked gates OTP verification. mobileNoSend stays false until a send reply carries flag
     * 1, and it selects which request the submit button makes.
     */
    Boolean TnCChecked;
    Boolean mobileNoSend;
    LinearLayout tncChecklayout;


    /**
     * Profile values given to the long constructor and passed on unchanged to the register or edit
     * request after verification.
     */
    String name;
    String mobile;
    String state;
    String userName;
    String password;
    String city;
    String pinCode;



    /**
     * Used for a Register or Edit flow; type chooses which request follows a verified OTP.
     */
    public dialogue(Activity a,String name,String mobile,String state,String userName,String password, String city,String PinCode,String type)
    {
        super(a);
        this.c = a;
        this.name=name;
        this.mobile=mobile;
        this.state=state;
        this.userName=userName;
        this.password=password;
        this.city=city;
        this.pinCode=PinCode;

        Log.v("dailog constructor ",""+pinCode);
        this.pinCode=PinCode;
        this.type=type;


    }
    /**
     * Leaves the profile fields null; with a type other than Register or Edit, a verified OTP just
     * closes the dialog.
     */
    public dialogue(Activity a, String type) {
        super(a);
        this.c = a;
        this.type = type;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, otherwise Android throws when
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialouge);
        // Both reads default to an empty string, so a missing login type never matches LoginFromFB
        // and a missing phone leaves the field blank.
        LoginType = c.getSharedPreferences(c.getResources().getString(R.string.MY_PREFRENCE), Context.MODE_PRIVATE).getString(c.getResources().getString(R.string.Pref_login_type), "");
        CellNo = c.getSharedPreferences(c.getResources().getString(R.string.MY_PREFRENCE), Context.MODE_PRIVATE).getString(c.getResources().getString(R.string.Pref_phno), "");
        textV = (TextView) findViewById(R.id.txt_dia);
        textView1 = (TextView) findViewById(R.id.textView1);
        TncTextView = (TextView) findViewById(R.id.tnc_tv);

        btn_close = (Button) findViewById(R.id.button1);
        submit = (Button) findViewById(R.id.btn_yes);
        resend = (Button) findViewById(R.id.btn_no);
        tncChecklayout = (LinearLayout) findViewById(R.id.tncChecklayout);
        TnCheckbox = (CheckBox) findViewById(R.id.tncCheckBox1);

        submit.setOnClickListener(this);
        resend.setOnClickListener(this);
        btn_close.setOnClickListener(this);

        TnCheckbox.setOnClickListener(this);

        // Resend and the terms checkbox stay hidden until a send reply with flag 1 reveals them.
        resend.setVisibility(View.GONE);
        tncChecklayout.setVisibility(View.GONE);

        // Terms acceptance is required only for login type LoginFromFB outside the Edit flow. For
        // example, LoginFromFB with type Register starts false and needs the checkbox, while any
        // other login type starts true and never needs it.
        if (LoginType.equalsIgnoreCase("LoginFromFB")) {
            if (type.equalsIgnoreCase("Edit")) {
                TnCChecked = true;
            } else TnCChecked = false;
        } else TnCChecked = true;
        mobileNoSend = false;

        textView1.setText("You have successfully registered. Please verify your mobile number.");
        // The field starts with the stored phone, so the user can send it as is or correct it.
        textV.setText(CellNo);
        TncTextView.setText(Html.fromHtml("I certify that I have read, understand and accept the <a href=\"https://www.learnsite.example/india/termsandconditions.php?event=TermsOfUse\">Terms of Use</a> and the <a href=\"https://www.learnsite.example/india/privacy.php\">Privacy Policy</a> ."));
        // LinkMovementMethod makes the links in the HTML text tappable.
        TncTextView.setMovementMethod(LinkMovementMethod.getInstance());

        mPref = c.getSharedPreferences(c.getResources().getString(R.string.MY_PREFRENCE), Context.MODE_PRIVATE);
        // An empty uid marks a user without a stored id; onDataResponseFromService saves the new
        // id only in that case.
        uid = mPref.getString(c.getResources().getString(R.string.Pref_stuID_Key), "");
        userID = c.getSharedPreferences(c.getResources().getString(R.string.MY_PREFRENCE), Context.MODE_PRIVATE).getString(c.getResources().getString(R.string.Pref_stuID_Key), "");


        myPref = c.getSharedPreferences(c.getResources().getString(R.string.MY_PREFRENCE), Context.MODE_PRIVATE);
        // editor writes into the same preference file; nothing is stored until a successful
        // registration commits it.
        editor = myPref.edit();

        USER_ID_Key = c.getResources().getString(R.string.Pref_stuID_Key);
        USER_LOGIN_TYPE = c.getResources().getString(R.string.Pref_login_type);
        USER_NAME_KEY = c.getResources().getString(R.string.Pref_usrname_Key);
        mPREFRENCE = c.getResources().getString(R.string.MY_PREFRENCE);

    }

    @Override
    public void onClick(View v) {

        SendOTPServiceMethods sosm = null;
        switch (v.getId()) {
            case R.id.button1:
                dismiss();
                break;
            case R.id.tncCheckBox1:
                // Only LoginFromFB users can change TnCChecked; for anyone else it stays true
                // whatever the box shows.
                if (LoginType.equalsIgnoreCase("LoginFromFB")) {
                    if (((CheckBox) v).isChecked()) {
                        TnCChecked = true;
                    } else
                        TnCChecked = false;
                }
                break;
            case R.id.btn_yes:
                // mobileNoSend true means an OTP was sent, so the field now holds the code to
                // verify.
                if (mobileNoSend) {
                    Otp_no = textV.getText().toString();
                    if (TnCChecked==true) {
                        VerifyOTPServiceMethods votps = new VerifyOTPServiceMethods();
                        // Verification sends uid, the entered code and the number saved at the
                        // send step.
                        votps.init(c, this, uid, Otp_no, MobileNoGlobal, "responseMethodverify");
                    }else
                        {
                            AlertDialog alertDialog = new AlertDialog.Builder(
                                    getContext()).create();
                            alertDialog.setMessage("Please check the Terms of Use and the Privacy Policy");
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                            alertDialog.show();
                            }
                } else {

                    mobile_no = textV.getText().toString();
                    MobileNoGlobal = mobile_no;
                    // Only the length is checked: a 10-character entry is sent, while a 9- or
                    // 11-character one shows the alert and sends nothing.
                    if (mobile_no.length() == 10) {
                         sosm = new SendOTPServiceMethods();
                        // The "0" argument goes with a send of the entered number;
                        // responseMethodsend reads the reply.
                        sosm.init(c, this, uid, mobile_no, "0", "responseMethodsend");
                    }
                    else
                        {

                        AlertDialog alertDialog = new AlertDialog.Builder(
                                getContext()).create();
                        alertDialog.setMessage("Invalid mobile number");
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    }
                            });

                            alertDialog.show();
                        Log.v("****","Please enter valid 10 digits number");
                            }
                }


                break;
            case R.id.btn_no:
                // In OTP mode, resend requests again with an empty number and "1" where the first
                // send passed "0". Before any send it only sets a hint.
                if (mobileNoSend) {
                     sosm = new SendOTPServiceMethods();
                    sosm.init(c, this, uid, "", "1", "responseMethodsend");
                } else
                    textV.setHint("Please Enter valid Mobile number");
                break;

            default:
                break;
        }

    }

    /**
     * Reads the reply to a send or resend. Flag 1 switches the dialog into OTP mode, and any other
     * flag keeps it in number mode. A JSON array reply is only printed and changes nothing.
     */
    public void responseMethodsend(RequestData requestDataObj) {
        Log.v("Response from moble no sent  ", "" + requestDataObj.responseData.toString());

        JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
        if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {

            JsonObject jsonObj = jsonUtilObj.getJsonObject();
            int flag = jsonObj.get("flag").getAsInt();

            if (flag == 1) {
                mobileNoSend = true;
                // Clearing the field makes room for the code; the number itself is kept in
                // MobileNoGlobal.
                textV.setText("");
                textV.setHint("Please enter OTP number");
                submit.setBackgroundResource(R.drawable.proceed);
                resend.setVisibility(View.VISIBLE);
                // Shows the terms checkbox in exactly the case where onCreate started TnCChecked
                // as false.
                if (LoginType.equalsIgnoreCase("LoginFromFB")) {
                    if (type.equalsIgnoreCase("Edit")) {
                        tncChecklayout.setVisibility(View.GONE);
                    } else tncChecklayout.setVisibility(View.VISIBLE);
                }
                textView1.setText("We've sent an OTP via sms, please enter it here to continue");
            } else {
                mobileNoSend = false;
                textV.setHint("Please Enter valid 10 digits number");
            }

        } else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {

            JsonArray jsonArr = jsonUtilObj.getJsonArray();
            System.out.println("!!!!response " + jsonArr.toString());
        }

    }

    /**
     * Reads the OTP check reply. Flag 1 records the code and continues the flow chosen by type.
     * Any other flag shows an alert and leaves the dialog open for another try.
     */
    public void responseMethodverify(RequestData requestDataObj) {
        Log.v("Response from moble no sent  ", "" + requestDataObj.responseData.toString());

        JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
        if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {

            JsonObject jsonObj = jsonUtilObj.getJsonObject();
            int flag = jsonObj.get("flag").getAsInt();

            if (flag == 1) {
                DatabaseHandler db1 = new DatabaseHandler(c);

                // The database is opened just for the insert and closed right after, so no handle
                // stays open across the request that follows.
                db1.open();
                db1.insertStudentOtpDetail(uid, Otp_no);
                db1.close();

                if (type.equalsIgnoreCase("Register")) {

                    Log.v("dailog GetStudentRegisteredMethods  ",""+pinCode);

                    GetStudentRegisteredMethods getStudentRegisteredMethods = new GetStudentRegisteredMethods();
                    // The register request sends the profile fields, blanks for the unused
                    // parameters, the fixed values "0" and "EWSJEEMAINAPP", and the value of
                    // Utils.getLocalIpAddress(); no handler name is passed here.
                    getStudentRegisteredMethods.init(c, this, name, mobile, "", "", state, "", userName, password, "0", "EWSJEEMAINAPP", city, pinCode, "", Utils.getLocalIpAddress());

                } else if (type.equalsIgnoreCase("Edit")) {
                    GetStudentEditMethods getStudentEditMethods = new GetStudentEditMethods();

                    // The edit request names onGetSudentEditResponceMethod to read its reply.
                    getStudentEditMethods.init(c, this, userName, name, mobile, "", password, state, "", "", city, pinCode, "", "onGetSudentEditResponceMethod");

                } else dismiss();
            }
            else
                {

                AlertDialog alertDialog = new AlertDialog.Builder(
                        getContext()).create();
                alertDialog.setMessage("Please enter valid OTP number");
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                alertDialog.show();
                    }

        } else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {

            JsonArray jsonArr = jsonUtilObj.getJsonArray();
            System.out.println("!!!!response " + jsonArr.toString());
        }
    }


    /**
     * Reads the registration reply. An "error" key shows its text as a toast. Otherwise a "result"
     * of "1" means success, and any other result closes this dialog and shows that text in an
     * alert.
     */
    public void onDataResponseFromService(RequestData requestDataObj) {
        JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
        if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {

            JsonObject jsonObj = jsonUtilObj.getJsonObject();

            if (jsonObj.has("error")) {
                Toast.makeText(c, jsonObj.get("error").getAsString(), Toast.LENGTH_SHORT).show();
            } else {
                String response = jsonObj.get("result").getAsString();
                String userId = jsonObj.get("user_id").getAsString();
                if (response.equals("1")) {
                    Toast.makeText(c, "Registration successful", Toast.LENGTH_SHORT).show();


                    // Only a user with no stored id gets the returned user_id, the name and login
                    // type LoginFromAPP saved; commit writes them synchronously before the next
                    // screen starts. A user who already had an id only sees the toast.
                    if (uid.length() == 0) {

                        editor.putString(USER_ID_Key, "" + userId);
                        editor.putString(USER_NAME_KEY, name);
                        editor.putString(USER_LOGIN_TYPE, "LoginFromAPP");
                        editor.commit();

                        Intent intent = new Intent(c, SubjectPackageLayer.class);
                        c.startActivity(intent);
                    }

                } else {

                    System.out.println("!!!!response " + jsonObj.toString());

                    // The dialog is dismissed before the alert is shown, so the alert remains on
                    // screen alone.
                    dismiss();
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            getContext()).create();
                    alertDialog.setMessage(response);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    alertDialog.show();
                }
            }
        } else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {

            JsonArray jsonArr = jsonUtilObj.getJsonArray();
            System.out.println("!!!!response " + jsonArr.toString());
        }
    }

    /**
     * Reads the edit reply. Result "1" closes the dialog and opens SubjectPackageLayer, and any
     * other result is shown as a long toast with the dialog left open. Both branches print the
     * reply object.
     */
    public void onGetSudentEditResponceMethod(RequestData requestDataObj) {
        JsonUtils jsonUtilObj = new JsonUtils(requestDataObj.responseData.toString());
        if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {

            JsonObject jsonObj = jsonUtilObj.getJsonObject();

            if (jsonObj.has("error")) {
                Toast.makeText(c, jsonObj.get("error").getAsString(), Toast.LENGTH_SHORT).show();
            } else {
                String response = jsonObj.get("result").getAsString();
                if (response.equals("1")) {
                    Toast.makeText(c, "Updated successfully", Toast.LENGTH_SHORT).show();
                    dismiss();
                    Intent intent = new Intent(c, SubjectPackageLayer.class);
                    c.startActivity(intent);
                } else {
                    Toast.makeText(c, response, Toast.LENGTH_LONG).show();

                }

                System.out.println("!!!!response " + jsonObj.toString());
            }

        } else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {

            JsonArray jsonArr = jsonUtilObj.getJsonArray();
            System.out.println("!!!!response " + jsonArr.toString());
        }
    }

}
