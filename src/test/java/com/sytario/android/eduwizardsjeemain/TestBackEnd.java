/*
 * Gives Robolectric tests three things: a back end on the port taken from the app's
 * server_base_url string, a one-shot socket server that breaks a download partway, and a loop that
 * drives the paused main looper until a condition holds. start and cutOffNextFile share the port.
 * cutOffNextFile stops the back end and binds the port itself, and its socket is closed after one
 * client, so start must run again before further requests.
 */
package com.sytario.android.eduwizardsjeemain;

import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.BackEnd;

/** Test support: the back end on the app's configured port, and waiting for its replies. */
public final class TestBackEnd {

	/** Starts the back end afresh from its data file, so each test sees the same data; while another run holds the port, waits for it (up to 2 minutes). */
	public static void start() throws Exception {
		// Stopping first frees the port if this process left the back end running, so the bind
		// below fails only while something else holds the port.
		BackEnd.stop();
		int port = port();
		for (int tries = 0; ; tries++) {
			try {
				BackEnd.start(port);
				return;
			} catch (BindException e) {
				// tries counts from 0, so the bind is tried 121 times, one second apart, before
				// the BindException is passed to the caller.
				if (tries == 120) {
					throw e;
				}
				Thread.sleep(1000);
			}
		}
	}

	private static int port() {
		// getPort returns -1 when the URL names no port, so the string resource must include one.
		return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_base_url)).getPort();
	}

	/**
	 * Stops the back end and answers the next request on its port with a file that a network error
	 * cuts off: its first bytes come, and once they are written to savedTo the connection is reset.
	 * start() brings the back end back.
	 */
	public static void cutOffNextFile(File savedTo) throws Exception {
		BackEnd.stop();
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()));
		new Thread(() -> {
			try (Socket client = server.accept()) {
				// Closing the listener after the first accept means only one request is answered;
				// later ones are refused until start binds again.
				server.close();
				client.getInputStream().read(new byte[8192]);
				OutputStream out = client.getOutputStream();
				// Content-Length promises 100000 bytes but only the nine-byte PDF header follows,
				// so the client keeps waiting for the rest.
				out.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				// Waits until the client has written something into savedTo, or until 10 s pass,
				// so the reset comes only after a partial file exists.
				for (long end = System.currentTimeMillis() + 10000; savedTo.length() == 0 && System.currentTimeMillis() < end; ) {
					Thread.sleep(10);
				}
				client.setSoLinger(true, 0); // the close resets the connection
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}).start();
	}

	/** Runs the main looper (paused under Robolectric) until done is true, as replies arrive there; fails after 10 s. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// The 10 s deadline is checked after each idle, so one last check of done is made even
		// when a reply lands near the limit.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no reply within 10 s");
			}
			Thread.sleep(10);
		}
	}
}
