/*
 * Checks the address list and its add/edit form, plus the type-and-model picker, against the stub
 * server. The list starts the form for a result; save opens the form from that intent, fills it,
 * taps save, and hands the form's result back to the list, which then reloads. Saved addresses are
 * read straight from the stub server's store to check the area name, area code, default flag and
 * street.
 */
package com.pelvavex.account;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelvavex.R;
import com.pelvavex.TestSupport;
import com.pelvavex.activity.account.AddAdressActivity;
import com.pelvavex.activity.account.MyAdressActivity;
import com.pelvavex.activity.account.ProvinceActivity;
import com.pelvavex.activity.account.TypeAndModelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubserver.AccountRoutes;
import stubserver.Members;

import static com.pelvavex.Ui.*;
import static com.pelvavex.account.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	/** Opens the add or edit screen from the list, lets the user fill it, and hands its result back to the list. */
	private interface Fill {
		/**
		 * Called with the opened form before it is saved; it types fields and may also assert on
		 * the values the form was opened with.
		 */
		void on(AddAdressActivity e);
	}

	/**
	 * Takes the intent the list last started for a result, so a tap or item click that starts the
	 * form must come first or asked is null. It then opens the form, fills and saves it, and
	 * delivers the form's result code and intent back to the list as if the form had returned. The
	 * idle lets the list's reload finish.
	 */
	private void save(MyAdressActivity list, Fill fill) {
		ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
		AddAdressActivity e = open(AddAdressActivity.class, asked.intent);
		fill.on(e);
		tap(e, R.id.saveBtn);
		shadowOf(list).receiveResult(asked.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		TestSupport.idle();
	}

	@Test
	public void addThenEditAnAddressWithTheAreaPicker() {
		JsonObject m = TestSupport.login("addr01", "pw");
		String id = Members.id(m);
		MyAdressActivity list = open(MyAdressActivity.class);
		tap(list, R.id.addadressLay);
		save(list, e -> {
			type(e, R.id.name, "吴九");
			type(e, R.id.telephonenum, "13600003333");
			// The three indexes choose the area level by level; here they give 北京-北京市-海淀区 with
			// area code 110100108, checked below.
			pick(e, R.id.adress, ProvinceActivity.class, 0, 0, 1);
			type(e, R.id.adress_detail, "中关村大街1号");
			type(e, R.id.emsnum, "100080");
			((CheckBox) e.findViewById(R.id.isdefaultCB)).setChecked(true);
		});
		// The list reloaded after the result and now holds the one new address.
		assertEquals(1, ((ListView) list.findViewById(R.id.adresslist)).getAdapter().getCount());
		JsonObject saved = AccountRoutes.addresses(id).get(0);
		assertEquals("北京-北京市-海淀区", Members.str(saved, "areaName"));
		assertEquals("110100108", Members.str(saved, "areaCode"));
		assertEquals("1", Members.str(saved, "isDefault"));

		((ListView) list.findViewById(R.id.adresslist)).performItemClick(null, 0, 0);
		save(list, e -> {
			assertEquals("吴九", text(e, R.id.name));
			type(e, R.id.adress_detail, "中关村大街2号");
		});
		List<JsonObject> all = AccountRoutes.addresses(id);
		// Still one address: the edit replaced the record instead of adding a second one.
		assertEquals(1, all.size());
		assertEquals("中关村大街2号", Members.str(all.get(0), "street"));
	}

	@Test
	public void addressFormChecksStreetLength() {
		TestSupport.login("addr02", "pw");
		MyAdressActivity list = open(MyAdressActivity.class);
		tap(list, R.id.addadressLay);
		AddAdressActivity e = open(AddAdressActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
		type(e, R.id.name, "吴九");
		type(e, R.id.telephonenum, "13600003333");
		pick(e, R.id.adress, ProvinceActivity.class, 0, 0, 0);
		// A street this short fails the form's check, so save sets no result and the server stores
		// no address.
		type(e, R.id.adress_detail, "1号");
		type(e, R.id.emsnum, "100080");
		tap(e, R.id.saveBtn);
		assertNull(shadowOf(e).getResultIntent());
		// The member is looked up by account because the login's return value was not kept in this
		// test.
		assertTrue(AccountRoutes.addresses(Members.id(TestSupport.server().members.byAccount("addr02"))).isEmpty());
	}

	@Test
	public void typeAndModelPickerHandsBackTextAndId() {
		// Each row holds the isWho extra, the expected result code and the expected data string in
		// text#id form.
		String[][] expected = { { "1", "1000", "有限责任公司#yxzr" }, { "2", "2000", "其他#other" }, { "3", "3000", "人民币#regCapitalUnitOne" } };
		for (String[] x : expected) {
			TypeAndModelActivity p = open(TypeAndModelActivity.class, new Intent(RuntimeEnvironment.getApplication(),
					TypeAndModelActivity.class).putExtra("isWho", Integer.parseInt(x[0])));
			ListView lv = (ListView) p.findViewById(R.id.listView);
			// For isWho 2 the row at position 3 is clicked; for the other kinds, position 0.
			lv.performItemClick(null, x[0].equals("2") ? 3 : 0, 0);
			assertEquals(Integer.parseInt(x[1]), shadowOf(p).getResultCode());
			assertEquals(x[2], shadowOf(p).getResultIntent().getData().toString());
		}
	}
}
