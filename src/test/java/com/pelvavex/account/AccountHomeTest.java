/*
 * Drives the account home screen against the stub server: each test logs a member in, opens
 * AccountActivity, and checks what the screen shows, what it starts, or what it leaves in shared
 * preferences. Member fields are set on the JsonObject before login, so the screen's first
 * requests read them. The logout test seeds two extra preference files first, so it can show that
 * logout empties them while the name is kept for the next login.
 */
package com.pelvavex.account;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.account.AccountActivity;
import com.pelvavex.activity.account.BindingTelActivity;
import com.pelvavex.activity.account.ContactAndAboutActivity;
import com.pelvavex.activity.account.FeedBackActivity;
import com.pelvavex.activity.account.LoginKeepActivity;
import com.pelvavex.activity.account.UpgradeVipActivity;
import com.pelvavex.activity.account.information.InfoIndexActivity;
import com.pelvavex.util.ExitApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import stubserver.Members;

import static com.pelvavex.Ui.*;
import static com.pelvavex.account.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountHomeTest {
	@Test
	public void homeShowsNameBadgesCompletenessAndMessageDot() {
		// member creates the record without logging in, so the fields below can be set before
		// login and before the screen's first requests.
		JsonObject m = TestSupport.member("home01", "pw");
		// Each pair is a field name and its value, added as a string; the badges, label icon and
		// red dot asserted below follow from these values.
		for (String[] f : new String[][] { { "labelType", "2" }, { "isCredit", "2" }, { "isBrokerage", "0" },
				{ "isBindUnionpay", "1" }, { "linkMan", "张三" }, { "telephone", "010-12345678" }, { "email", "z@s.cn" },
				{ "address", "人民路1号" }, { "noReadCount", "2" } })
			m.addProperty(f[0], f[1]);
		TestSupport.login("home01", "pw");
		AccountActivity a = open(AccountActivity.class);
		assertEquals("home01", text(a, R.id.user_name_text));
		// The completeness figure comes from the fields set above; with this member it reads 50%.
		assertEquals("50%", text(a, R.id.account_data_num));
		// Compares the resource the label icon was created from, because drawables can't be
		// compared by value.
		assertEquals(R.drawable.h_details_goal_nor,
				shadowOf(((ImageView) a.findViewById(R.id.iv_labelType)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, a.findViewById(R.id.is_xin).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.is_fan).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.is_bindunionpay).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.title_reddot).getVisibility());
		// Sending message 2000 to the main UI handler and idling the main looper runs the handler;
		// after that the red dot must be INVISIBLE, not GONE.
		ExitApplication.getInstance().getMainUIHandler().sendEmptyMessage(2000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, a.findViewById(R.id.title_reddot).getVisibility());
	}

	@Test
	public void homeRowsOpenTheirScreens() {
		TestSupport.login("home02", "pw");
		AccountActivity a = open(AccountActivity.class);
		// rows and screens are parallel arrays: tapping the row at index i must start the class at
		// the same index.
		int[] rows = { R.id.click_upload_layout, R.id.Upgrade_ll, R.id.binding_tel_ll, R.id.feedback_layout, R.id.about_us_ll };
		Class<?>[] screens = { InfoIndexActivity.class, UpgradeVipActivity.class, BindingTelActivity.class,
				FeedBackActivity.class, ContactAndAboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tap(a, rows[i]);
			// started reads and then forgets the next started intent, so each check sees only the
			// row just tapped.
			assertEquals(screens[i].getName(), started(a));
		}
	}

	@Test
	public void avatarFromAlbumIsUploaded() {
		JsonObject m = TestSupport.login("avatar01", "pw");
		AccountActivity a = open(AccountActivity.class);
		// The idle after the photo lets the upload request finish before the toast is read.
		photo(a, R.id.head_image);
		TestSupport.idle();
		assertEquals("上传头像成功", toast());
		// The server keeps a /files/ path for the upload, while the local user record points at a
		// file on disk.
		assertTrue(Members.str(m, "headPortrait").contains("/files/"));
		assertTrue(new File(user().getHeadPortrait()).isFile());
	}

	@Test
	public void logoutKeepsTheNameAndClearsLoginAndFlags() {
		TestSupport.login("logout01", "pw");
		// Both flag files are seeded so the asserts below prove that logout empties them.
		prefs("YONGJIN").edit().putString("YONGJIN", "{}").commit();
		prefs("SHIMING").edit().putString("SHIMING", "{}").commit();
		AccountActivity a = open(AccountActivity.class);
		tap(a, R.id.logout_layout);
		// Confirms the logout dialog with its positive button; the idle lets the requests it sends
		// finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertNull(prefs("USER").getString("USER", null));
		assertNull(prefs("YONGJIN").getString("YONGJIN", null));
		assertNull(prefs("SHIMING").getString("SHIMING", null));
		// The account name and a true Keep_Status survive logout in Keep_UserInfo, while the USER
		// login record is gone.
		assertEquals("logout01", prefs("Keep_UserInfo").getString("Keep_Name", null));
		assertTrue(prefs("Keep_UserInfo").getBoolean("Keep_Status", false));
		assertEquals(LoginKeepActivity.class.getName(), started(a));
	}
}
