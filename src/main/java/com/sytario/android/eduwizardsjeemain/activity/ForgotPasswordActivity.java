/*
 * Lets a student request a password-reset mail. onClick checks that the typed address contains
 * both "@" and ".", then hands it to ForgetPasswordMethods, whose reply comes back through
 * onDataResponseFromService. The address sent is kept in mMailedEmail, so that when the reply's
 * respos field is "1" exactly that address is saved in StudentInfo before the screen closes. Any
 * other value shows a retry toast and keeps the screen open.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.R;
import com.sytario.android.eduwizardsjeemain.services.ForgetPasswordMethods;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.StudentInfo;

public class ForgotPasswordActivity extends ParentActivity implements
		View.OnClickListener {

	private EditText mEmailEditText;
	// the address the last request asked a mail for
	private String mMailedEmail;
	private RelativeLayout mSubmitButton;
	 private LinearLayout forgot_back_button;
	 /**
	  * Reply field that carries the outcome; only a value equal to MAIL_SENT counts as success.
	  */
	 private static final String RESPOS = "respos";
	 private static final String MAIL_SENT = "1";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forgot_password_screen);

		mEmailEditText = (EditText) findViewById(R.id.forgot_pwd_email_editText);
		mSubmitButton = (RelativeLayout) findViewById(R.id.forgot_pwd_submit_button);

		mSubmitButton.setOnClickListener(this);
		forgot_back_button=(LinearLayout)findViewById(R.id.forgot_back_button);
		 forgot_back_button.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == mSubmitButton) {

			// Only looks for both characters anywhere in the text: "a.b@c" passes, "name@host"
			// fails for lack of a dot, and an empty field fails and shows the dialog below.
			if (mEmailEditText.getText().toString().contains("@")
					&& mEmailEditText.getText().toString().contains(".")) {

				ForgetPasswordMethods mForgetPasswordMethods = new ForgetPasswordMethods();
				mMailedEmail = mEmailEditText.getText().toString();
				// The activity is passed as both of the first two arguments; the reply arrives in
				// onDataResponseFromService.
				mForgetPasswordMethods.init(this, this, mMailedEmail);
			} else {

				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setMessage("Please enter a valid Email Address");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The OK button only dismisses the dialog; the field keeps its text for
						// correction.
						return;
					}
				});
				alertDialog.show();

			}
		}
		// A separate check rather than else-if; a view can equal at most one of the two buttons,
		// so only one branch acts per click.
		if(v == forgot_back_button){
			finish();
		}
	}

	private void launchActivity(Class<?> className) {
		Intent intent = new Intent(this, className);
		startActivity(intent);

	}

	@Override
	public void onDataResponseFromService(RequestData requestDataObj) {
		JsonUtils jsonUtilObj = new JsonUtils(
				requestDataObj.responseData.toString());

		if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson) {

			JsonObject jsonObj = jsonUtilObj.getJsonObject();

			// Compared as a string, so "1" succeeds while any other text, such as "0", takes the
			// failure toast and leaves the screen open.
			if(jsonObj.get(RESPOS).getAsString().equals(MAIL_SENT)){
				// The address the mail went to is stored, not the field's text, which may have
				// changed while waiting.
				StudentInfo.setSTUDENT_EMAIL(mMailedEmail);
				Toast.makeText(getBaseContext(), "Mail sent to your Email Id.", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(getBaseContext(), "Unable to send mail. Please try again", Toast.LENGTH_SHORT).show();
			}
			

			System.out.println("!!!!response " + jsonObj.toString());

		} else if (jsonUtilObj.getType() == JsonUtils.JSON_OBJ_OR_ARRY.Json_Arr_gson) {
			JsonArray jsonArr = jsonUtilObj.getJsonArray();

			System.out.println("!!!!response " + jsonArr.toString());

		}
	}

	/**
	 * Service errors are ignored here, so the screen stays as it was with no message.
	 */
	@Override
	public void onErrorServiceCallback(RequestData requestDataObj) {

	}

}
