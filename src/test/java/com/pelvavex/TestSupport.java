package com.pelvavex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.util.MD5Util;

import net.tsz.afinal.FinalHttp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Members;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the stand-in server, the main looper and a logged-in member. */
public final class TestSupport {
	private static int mobiles;

	/** Starts the stand-in server once per JVM and returns it. */
	public static StubServer server() {
		return StubServer.start();
	}

	/** Runs the main looper until every FinalHttp request has had its callback (10 s at most). */
	public static void idle() {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (FinalHttp.pending() == 0)
				break;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("FinalHttp requests still pending: " + FinalHttp.pending());
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The member with that account in the server (created with a fresh mobile if new), with that (typed) password. */
	public static synchronized JsonObject member(String account, String password) {
		Members ms = server().members;
		JsonObject m = ms.byAccount(account);
		if (m == null) {
			JsonObject f = new JsonObject();
			f.addProperty("userName", account);
			f.addProperty("mobile", String.valueOf(13900000000L + ++mobiles));
			m = ms.add(f, null);
		}
		ms.setPassword(m, MD5Util.convertMD5(password));
		return m;
	}

	/** member(account, password), then the USER prefs a password login leaves (the login answer + userName + plain passWord). */
	public static JsonObject login(String account, String password) {
		JsonObject m = member(account, password);
		UserEntity user = JsonUtil.json2Bean(m.toString(), UserEntity.class);
		user.setStatusCode("106");
		user.setUserName(account);
		user.setPassWord(password);
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
				.putString("USER", JsonUtil.bean2Json(user)).commit();
		return m;
	}

	/** A logged-in member "seller01" / "abc123". */
	public static JsonObject login() {
		return login("seller01", "abc123");
	}

	/** The device's media store, which Robolectric lacks: a camera intent's file output is scanned through it. */
	public static void mediaStore() {
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
	}

	public static class MediaScan extends ContentProvider {
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
