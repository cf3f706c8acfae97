/*
 * Checks WebServiceUtility's calls against the test back end. A good request's reply must reach
 * the target method the caller names, and a refused request must reach only the target's
 * onErrorServiceCallback. Target records whichever of its two methods is called, and each test
 * waits on that field.
 */
package com.sytario.android.eduwizardsjeemain.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.lht.cmlibrary.RequestData;
import com.sytario.android.eduwizardsjeemain.TestBackEnd;
import com.sytario.android.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebServiceUtilityTest {

	/** A target like the screens': its reply and error methods are reached by reflection. */
	public static class Target {
		RequestData reply, error;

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
	public void stateListComesAsAnArrayOfIdsAndNames() throws Exception {
		Target target = new Target();
		new GetStatessListMethods().init(RuntimeEnvironment.getApplication(), target, "onGetStatesListResponceMethod");
		TestBackEnd.idleUntil(() -> target.reply != null);

		// The reply text is parsed as a JSON array; index 11, the twelfth entry, has id 12.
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
		// Only the reply method's name is passed, so the error method is found on the target by
		// its fixed name.
		WebServiceUtility.makeCallToWebService(RuntimeEnvironment.getApplication(), target, data, "onGetStatesListResponceMethod");
		TestBackEnd.idleUntil(() -> target.error != null);

		// A null reply shows that the refused call did not also reach the named method.
		assertNull(target.reply);
	}
}
