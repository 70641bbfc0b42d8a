// Stand-in for the Tencent QQ SDK's UserInfo (com.tencent.connect): the signed-in user's profile, or a non-zero ret
// when the token is not that user's.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		JSONObject p = Tencent.profile(token.getOpenId(), token.getAccessToken());
		if (p == null) {
			p = new JSONObject();
			try {
				p.put("ret", 1).put("msg", "access token check failed");
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		final JSONObject answer = p;
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(answer));
	}
}
