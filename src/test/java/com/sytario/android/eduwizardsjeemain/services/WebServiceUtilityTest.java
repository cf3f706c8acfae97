package com.sytario.android.eduwizardsjeemain.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.sytario.android.utils.JsonUtils;
import com.sytario.android.utils.StudentInfo;

import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebServiceUtilityTest {

	/** A target like LoginActivity's: reached by reflection, under a method name with a non-ASCII letter. */
	public static class Target {
		RequestData reply, error;

		public void ÖnLoginResponseMethods(RequestData requestDataObj) {
			reply = requestDataObj;
		}

		public void onGetStatesListResponceMethod(RequestData requestDataObj) {
			reply = requestDataObj;
		}

		public void onErrorServiceCallback(RequestData requestDataObj) {
			error = requestDataObj;
		}
	}

	@Before
	public void startBackEnd() throws Exception {
		TestBackEnd.start();
	}

	@Test
	public void loginWithTheStoredPasswordIsAuthenticatedAndWithAWrongOneIsRefused() throws Exception {
		JsonObject ok = login("asha@example.com", "asha1234");
		// The fields LoginActivity reads on flag 1, read the way it reads them.
		assertEquals(1, ok.get("flag").getAsInt());
		assertEquals("User Authenticated", ok.get("Message").getAsString());
		assertEquals("Asha Verma", ok.get("stu_name").getAsString());
		assertEquals(1, ok.get("stu_id").getAsInt());
		assertEquals(501, ok.get("stu_id_in").getAsInt());
		assertEquals("1", ok.get("is_mobile_verify").getAsString());
		assertEquals("9876543210", ok.get("cell_phone").getAsString());
		assertEquals("301", ok.get("stu_school_id").getAsString());
		assertTrue(ok.get("pacakge_details").isJsonArray());
		// The student's picture is served where the reply points.
		assertTrue(new URL(ok.get("byte_imagedata").getAsString()).openStream().readAllBytes().length > 0);

		JsonObject refused = login("asha@example.com", "asha12345");
		assertEquals(2, refused.get("flag").getAsInt());
		assertEquals("Not Authenticated, either Password or email is incorrect.", refused.get("Message").getAsString());
	}

	@Test
	public void stateListComesAsAnArrayOfIdsAndNames() throws Exception {
		Target target = new Target();
		new GetStatessListMethods().init(RuntimeEnvironment.getApplication(), target, "onGetStatesListResponceMethod");
		TestBackEnd.idleUntil(() -> target.reply != null);

		JsonArray states = new JsonUtils(target.reply.responseData.toString()).getJsonArray();
		assertEquals(36, states.size());
		assertEquals("12", states.get(11).getAsJsonObject().get("state_id").getAsString());
		assertEquals("Kerala", states.get(11).getAsJsonObject().get("state_name").getAsString());
	}

	@Test
	public void aRefusedCallGoesToTheErrorCallbackOnly() throws Exception {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("param", new JSONObject().put("action", "noSuchAction"));
		Target target = new Target();
		WebServiceUtility.makeCallToWebService(RuntimeEnvironment.getApplication(), target, data, "onGetStatesListResponceMethod");
		TestBackEnd.idleUntil(() -> target.error != null);

		assertNull(target.reply);
	}

	private JsonObject login(String email, String password) throws Exception {
		StudentInfo.setSTUDENT_USER_NAME(email);
		StudentInfo.setSTUDENT_PASSWORD(password);
		Target target = new Target();
		new StudentLoginAuthenticationMethods().init(RuntimeEnvironment.getApplication(), target, "\u00d6nLoginResponseMethods");
		TestBackEnd.idleUntil(() -> target.reply != null);

		JsonUtils reply = new JsonUtils(target.reply.responseData.toString());
		assertEquals(JsonUtils.JSON_OBJ_OR_ARRY.Json_Obj_gson, reply.getType());
		return reply.getJsonObject();
	}
}
