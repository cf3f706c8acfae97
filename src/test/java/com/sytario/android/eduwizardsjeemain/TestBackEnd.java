package com.sytario.android.eduwizardsjeemain;

import android.net.Uri;
import android.os.Looper;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.BackEnd;

/** Test support: the back end on the app's configured port, and waiting for its replies. */
public final class TestBackEnd {

	/** Starts the back end afresh from its data file, so each test sees the same data; while another run holds the port, waits for it (up to 2 minutes). */
	public static void start() throws Exception {
		BackEnd.stop();
		int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_base_url)).getPort();
		for (int tries = 0; ; tries++) {
			try {
				BackEnd.start(port);
				return;
			} catch (BindException e) {
				if (tries == 120) {
					throw e;
				}
				Thread.sleep(1000);
			}
		}
	}

	/** Runs the main looper (paused under Robolectric) until done is true, as replies arrive there; fails after 10 s. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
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
