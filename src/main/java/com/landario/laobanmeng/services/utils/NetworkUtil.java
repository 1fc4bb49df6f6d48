/*
 * Holds a private enum of network classes (unknown, Wi-Fi, 2G, 3G, 4G). Each constant stores a
 * type code, and the shown constants all use 0.
 */
package com.landario.laobanmeng.services.utils;

public class NetworkUtil {

	private enum Network {
		NETWORK_CLASS_UNKNOWN(0),

		NETWORK_WIFI(0),

		NETWORK_CLASS_2_G(0),

		NETWORK_CLASS_3_G(0),

		NETWORK_CLASS_4_G(0);

		private int type;

		private Network(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}		
	}

}
