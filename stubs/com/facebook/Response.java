// Stand-in for the Facebook Android SDK 3.x Response (a sign-in service, not rebuilt): the reply
// to a Request; the stand-in's replies carry nothing beyond the user handed to the callback.
package com.facebook;

public class Response {
}
