// Part of the back end's replacement (see BackEnd): stand-ins for the SMS gateway and the mail server the back end
// sends through. Nothing leaves this machine: each message is kept in the data ("sms_outbox", "mail_outbox"),
// where a test reads it.
package server;

import com.google.gson.JsonObject;

public class Outbox {

	/** Hands a text message for this mobile number to the SMS gateway. */
	static void sms(Store data, String mobile, String text) {
		JsonObject message = new JsonObject();
		message.addProperty("to", mobile);
		message.addProperty("text", text);
		data.list("sms_outbox").add(message);
	}

	/** Hands a mail for this address to the mail server. */
	static void mail(Store data, String address, String subject, String text) {
		JsonObject message = new JsonObject();
		message.addProperty("to", address);
		message.addProperty("subject", subject);
		message.addProperty("text", text);
		data.list("mail_outbox").add(message);
	}
}
