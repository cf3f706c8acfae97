/*
 * Returns the device's local IPv4 address as text, scanning interfaces and their addresses in the
 * order the system lists them.
 */
package com.sytario.android.eduwizardsjeemain.loader;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class Utils {

	/**
	 * The device's first IPv4 address other than loopback, or null when it has none.
	 */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// Four bytes means IPv4; 16-byte IPv6 addresses are skipped.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// A listing error is printed and the method returns null.
			e.printStackTrace();
		}
		return null;
	}
}
