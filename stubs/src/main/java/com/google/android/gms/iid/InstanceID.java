// Stand-in for Google Play services' InstanceID: hands out registration tokens without any network,
// one random token per (authorizedEntity, scope), generated once and kept in the app's
// SharedPreferences, so it is stable for the life of the app install.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

	private final SharedPreferences prefs;

	private InstanceID(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("instance_id_standin", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	/**
	 * Ignores extras and makes no request, whereas the library's getToken registers over the
	 * network and can fail.
	 */
	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		synchronized (InstanceID.class) {
			String key = "token|" + authorizedEntity + "|" + scope;
			String token = prefs.getString(key, null);
			if (token == null) {
				token = UUID.randomUUID().toString();
				prefs.edit().putString(key, token).commit();
			}
			return token;
		}
	}
}
