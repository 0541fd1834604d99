package com.dallero.common.util;

import android.net.Uri;

/**
 * Instance wrapper over Uri.encode, which percent-encodes all but unreserved characters.
 */
public class UriEncoder {
	public String encode(String uri) {
		return Uri.encode(uri);
	}
}
