package com.pelvavex.certification;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.pelvavex.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static com.pelvavex.Ui.started;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Driving the certification screens the way a user does. */
final class Screens {
	static void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The screen that a started: found among the activities it started, then built with that intent. */
	static <T extends Activity> T next(Activity a, Class<T> c) {
		return open(c, started(a, c.getName()));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps the photo slot, chooses the album in the popup and returns a cropped picture. */
	static void pick(Activity a, int slot) {
		click(a, slot);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo).performClick();
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	/** Taps the date field and sets the date in its dialog (month 0-based). */
	static void date(Activity a, int id, int year, int month, int day) {
		click(a, id);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertNotNull(d);
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a picker screen (TypeAndModel, Province) hands back: "text#id". */
	static void picked(Activity a, int requestCode, String textAndId) {
		shadowOf(a).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent(null, Uri.parse(textAndId)));
	}
}
