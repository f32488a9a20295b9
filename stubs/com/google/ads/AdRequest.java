// Stand-in for the old Google ads SDK: nothing here is the real SDK.
package com.google.ads;

/** A request for an ad; this stand-in sends it nowhere. */
public class AdRequest {
	/**
	 * Empty here, while the SDK's ErrorCode enum has error constants.
	 */
	public enum ErrorCode {
	}
}
