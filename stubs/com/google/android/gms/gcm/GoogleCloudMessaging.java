// Stand-in for Google Cloud Messaging (Google Play services, not served): a push service, not
// rebuilt. register() hands back a registration id for the sender ids it is given, the same id for
// the same senders while the process lives; no message is ever pushed.
package com.google.android.gms.gcm;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import android.content.Context;

public class GoogleCloudMessaging {

	private static final HashMap<String, String> sRegistrationIds = new HashMap<String, String>();
	private static GoogleCloudMessaging sInstance;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleCloudMessaging();
		}
		return sInstance;
	}

	public String register(String... senderIds) throws IOException {
		// This never throws and sends nothing, unlike the library's blocking call to the GCM
		// servers.
		String senders = Arrays.toString(senderIds);
		synchronized (sRegistrationIds) {
			String id = sRegistrationIds.get(senders);
			if (id == null) {
				id = UUID.randomUUID().toString();
				sRegistrationIds.put(senders, id);
			}
			return id;
		}
	}
}
