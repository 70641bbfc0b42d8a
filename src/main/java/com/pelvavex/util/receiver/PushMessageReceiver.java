/*
 * Handles callbacks from the Baidu Frontia push SDK. onBind packs the binding result into JSON,
 * and updateContent saves it to the default SharedPreferences, while Utils.setBind tracks the
 * bound flag on successful bind and unbind. onMessage hands pass-through messages to tongzhi.
 * tongzhi parses the payload's custom_content and posts a status-bar notification whose tap opens
 * an activity chosen by msgType. It then signals the main UI handler held by ExitApplication.
 */
package com.pelvavex.util.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.pelvavex.R;
import com.pelvavex.activity.DefaultActivity;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.activity.message.WebActivity;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 */
public class PushMessageReceiver extends FrontiaPushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = PushMessageReceiver.class.getSimpleName();

	/**
	 * 调用PushManager.startWork后，sdk将对push server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		// Stays null unless userId survives into the JSON; updateContent then skips saving
		// entirely.
		String responseString = null;
		JSONObject jsonObject = new JSONObject();

		try {
			// errorCode is stored as a string because updateContent compares it against "0".
			jsonObject.put("errorCode", errorCode + "");
			jsonObject.put("appid", appid);
			jsonObject.put("userId", userId);
			jsonObject.put("channelId", channelId);
			jsonObject.put("requestId", requestId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// In org.json, put with a null value removes the key, so a null userId makes get
			// throw. The exception is caught and responseString stays null, so nothing is written
			// to preferences, while Utils.setBind still runs when errorCode is 0.
			if (jsonObject.get("userId") != null) {
				responseString = jsonObject.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (errorCode == 0) {
			Utils.setBind(context, true);
		}
		updateContent(context, responseString);
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		// The whole message string is treated as the JSON payload, and the ticker passed is empty.
		tongzhi(message, "", context);
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		String notifyString = "" + title + "\" description=\"" + description + "\" customContent="
				+ customContentString;

		// 自定义内容获取方式，mykey对应通知推送时自定义内容中设置的键
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags
				+ " failTags=" + failTags + " requestId=" + requestId;
		updateContent(context, responseString);
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags
				+ " failTags=" + failTags + " requestId=" + requestId;
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;

		// 解绑定成功，设置未绑定flag
		if (errorCode == 0) {
			Utils.setBind(context, false);
		}
	}

	/**
	 * 解析content中的绑定信息并保存
	 * 
	 * @param context
	 * @param content
	 */
	private void updateContent(Context context, String content) {
		String appid = null;
		String channelid = null;
		String userid = null;
		String erroCode = null;
		// Null content, as from a bind without userId, leaves preferences untouched.
		if (content != null) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				// Keys are read in order with errorCode last. If any earlier key is missing, the
				// exception skips the rest, erroCode stays null and isBand is written false. For
				// example, a bind whose appid was null lost that key in onBind and ends here.
				appid = jsonObject.getString("appid");
				channelid = jsonObject.getString("channelId");
				userid = jsonObject.getString("userId");
				erroCode = jsonObject.getString("errorCode");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sp.edit();
			// Only an errorCode of "0" stores the ids, with deviceToken holding the push userId.
			// Other codes write only isBand false, so ids saved earlier remain.
			if ("0".equals(erroCode)) {
				editor.putBoolean("isBand", true);
				// 保存一下信息
				editor.putString("appid", appid);
				editor.putString("channel_id", channelid);
				editor.putString("deviceToken", userid);

			} else {
				editor.putBoolean("isBand", false);

			}
			// commit writes synchronously before the receiver returns.
			editor.commit();
		}
	}

	/**
	 * 通知栏消息
	 * 
	 * @param msg
	 * @param ticker
	 * @param context
	 */
	private void tongzhi(String msg, String ticker, Context context) {
		JSONObject msgjson = null;
		// Null or empty messages produce neither a notification nor a UI signal.
		if (msg != null && !msg.equals("")) {
			String ns = Context.NOTIFICATION_SERVICE;
			// 利用系统级服务，为通知栏通知服务
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
			// 指定通知栏图标
			int icon = R.drawable.ic_launcher;
			// 指定状态栏提示信息
			CharSequence tickerText = ticker;
			// 系统获得当前时间
			long when = System.currentTimeMillis();
			// 创建一个通知，参数：图标，提示消息，系统时间
			Notification notification = new Notification(icon, tickerText, when);
			// 标题
			CharSequence contentTitle = "";
			// 内容
			CharSequence contentText = "";
			// msgType 1 to 3 leave title and text empty, and only 4 fills them from title and
			// description. If custom_content is missing, msgjson stays null. If only msgType is
			// missing, msgjson is set but the title stays empty.
			try {
				JSONObject jsonObject = new JSONObject(msg);
				msgjson = jsonObject.getJSONObject("custom_content");
				if ("2".equals(msgjson.getString("msgType"))) {
					contentTitle = "";
				} else if ("1".equals(msgjson.getString("msgType"))) {
					contentTitle = "";
				} else if ("3".equals(msgjson.getString("msgType"))) {
					contentTitle = "";
				} else if ("4".equals(msgjson.getString("msgType"))) {
					contentTitle = msgjson.getString("title");
					contentText = msgjson.getString("description");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 用上面的属性初始化 Intent对象
			Intent notificationIntent = new Intent();
			notificationIntent.putExtra("push_from", 1);
			SharedPreferences sharedPreferences = context.getSharedPreferences("USER", context.MODE_PRIVATE);
			String userInfor = sharedPreferences.getString("USER", null);
			// DefaultActivity is chosen only when no user is saved under "USER" and the payload
			// had no custom_content. A saved user with null msgjson goes to the switch with key 0.
			if (userInfor == null && msgjson == null) {
				notificationIntent.setClass(context, DefaultActivity.class);
			} else {
				int swiftchkey = 0;
				try {
					if (msgjson != null) {
						// A non-numeric msgType throws NumberFormatException, which is caught and
						// keeps the key at 0.
						swiftchkey = Integer.parseInt(msgjson.getString("msgType"));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("+++++++++" + swiftchkey);
				// 1 to 3 open MainActivity and 4 opens WebActivity. Any other value, including the
				// default 0, falls to default and sets no target class.
				switch (swiftchkey) {
				case 1:
					notificationIntent.setClass(context, MainActivity.class);
					break;
				case 2:
					notificationIntent.setClass(context, MainActivity.class);
					break;
				case 3:
					notificationIntent.setClass(context, MainActivity.class);
					break;
				case 4:
					notificationIntent.setClass(context, WebActivity.class);
					try {
						// All three fields are read in one try, so a missing field skips the
						// extras after it while the target stays WebActivity.
						notificationIntent.putExtra("", msgjson.getString("toMemeberId"));
						notificationIntent.putExtra("mid", msgjson.getString("memberId"));
						notificationIntent.putExtra("title", msgjson.getString("senderName"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
			// 用Intent初始化PendingIntent
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			/* 保证自定义的notification 对象点击后Notification消失 */
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_VIBRATE;// 使用默认振动
			notification.defaults |= Notification.DEFAULT_SOUND;// 使用默认提示音
			// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
			// PendingIntent, whose extras are replaced by the latest message's.
			notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

			// The fixed id 1 makes each new message replace the previous notification instead of
			// adding another.
			mNotificationManager.notify(1, notification);
			ExitApplication manager = ExitApplication.getInstance();
			if (manager != null && manager.getMainUIHandler() != null) {
				Message message = new Message();
				message.what = 1;
				// handleMessage is called directly, so it runs on the receiver's thread rather
				// than being queued to the handler's looper.
				manager.getMainUIHandler().handleMessage(message);
			}
		}

	}

}
