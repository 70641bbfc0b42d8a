// Stand-in for the Tencent QQ SDK's Tencent (com.tencent.tauth), a sign-in service that is not rebuilt.
// Nobody is signed in to QQ unless a test calls signInForTest; without that, login reports onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static String[] identity; // openId, token, expiresIn, nickname, figureUrl

	private String openId;
	private String accessToken;
	private long expiresAt;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** For tests: the QQ user signed in on this device (openId null: nobody). */
	public static void signInForTest(String openId, String token, String expiresIn, String nickname, String figureUrl) {
		identity = openId == null ? null : new String[] { openId, token, expiresIn, nickname, figureUrl };
	}

	/** The profile of the signed-in user if openId and token are theirs, else null. */
	public static JSONObject profile(String openId, String token) {
		String[] i = identity;
		if (i == null || !i[0].equals(openId) || !i[1].equals(token)) {
			return null;
		}
		return json("ret", 0, "nickname", i[3], "figureurl_qq_2", i[4]);
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		try {
			expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			expiresAt = 0;
		}
	}

	public boolean isSessionValid() {
		return profile(openId, accessToken) != null && System.currentTimeMillis() < expiresAt;
	}

	public QQToken getQQToken() {
		return new QQToken(openId, accessToken);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final String[] i = identity;
		Handler main = new Handler(Looper.getMainLooper());
		if (i == null) {
			main.post(() -> listener.onError(new UiError()));
			return -1;
		}
		setOpenId(i[0]);
		setAccessToken(i[1], i[2]);
		main.post(() -> listener.onComplete(json("ret", 0, "openid", i[0], "access_token", i[1], "expires_in", i[2])));
		return 0;
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expiresAt = 0;
	}

	/** Login answers its listener directly, so there is never a result to hand on. */
	public static boolean handleResultData(Intent data, IUiListener listener) {
		return false;
	}

	private static JSONObject json(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int k = 0; k < kv.length; k += 2) {
				o.put((String) kv[k], kv[k + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}
}
