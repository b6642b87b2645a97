/*
 * Robolectric tests of user 1's address book. setUp clicks the address entry on
 * UserSettingActivity, follows it to AddressListActivity and waits until both seeded rows have
 * loaded. The add/edit form and the area picker are built by hand from intents captured with
 * getNextStartedActivityForResult. Their result code and intent are then passed to the opener with
 * receiveResult, as the framework would do on return. After each action the addresses table is
 * read under the store's lock to confirm what was saved.
 */
package com.zallaren.m_mine.address;

import static com.zallaren.test.Screens.follow;
import static com.zallaren.test.Screens.text;
import static com.zallaren.test.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zallaren.entity.AddressInfo;
import com.zallaren.m.R;
import com.zallaren.m_mine.UserSettingActivity;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** User 1's addresses (seed: 1 深圳 the default, 2 北京), from the settings screen's entry. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Stub server; its addresses table is checked after each action.
     */
    private StubServer server;
    /**
     * The list screen built in setUp; every test starts from it with its two seeded rows loaded.
     */
    private AddressListActivity list;

    @Before
    public void setUp() {
        server = TestApp.startServer();
        TestApp.loginAs(1);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_address).performClick();
        list = follow(settings);
        // Waiting for both rows keeps the later row lookups from reading an empty list.
        TestApp.waitUntil(() -> list.items.size() == 2);
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /**
     * Idles the main looper first so pending adapter changes are laid out; getChildAt indexes the
     * laid-out children of the ListView.
     */
    private static View row(Activity screen, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) screen.findViewById(R.id.list)).getChildAt(index);
    }

    /**
     * Looks up a row by its UAID key under the store lock; after a delete it returns null, which
     * deletesOnlyAfterConfirmation checks.
     */
    private JSONObject address(int uaId) {
        synchronized (server.store()) {
            return server.store().table("addresses").get(uaId);
        }
    }

    /** Opens the area list from the form's field and picks the named area in it. */
    private static void pick(NewAddressActivity form, int field, String name) {
        form.findViewById(field).performClick();
        // Captures the picker's intent so the picker can be built, and its result later routed
        // back to the form.
        ShadowActivity.IntentForResult opened = shadowOf(form).getNextStartedActivityForResult();
        AreaActivity areas = Robolectric.buildActivity(AreaActivity.class, opened.intent).setup().get();
        // Areas come from the server, so the list is polled until it is non-empty.
        TestApp.waitUntil(() -> !areas.items.isEmpty());
        // Linear search for the area's position; if the name is absent, get() runs past the end
        // and throws.
        int p = 0;
        while (!areas.items.get(p).getName().equals(name)) p++;
        ((ListView) areas.findViewById(R.id.list)).performItemClick(row(areas, p), p, p);
        // Passes the picker's result code and intent to the form as if the picker had returned,
        // which is how the form fills the chosen area's field.
        shadowOf(form).receiveResult(opened.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
    }

    /** Saves the form and hands its result to the list, as returning to it does. */
    private void save(NewAddressActivity form, ShadowActivity.IntentForResult opened) {
        // Waits for the form to finish after the save reply, then passes its result to the list so
        // the list reloads.
        form.findViewById(R.id.bt_save).performClick();
        TestApp.waitUntil(form::isFinishing);
        shadowOf(list).receiveResult(opened.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void addsAnAddressWithTheAreaPicker() {
        list.findViewById(R.id.bt_add).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, opened.intent).setup().get();
        // An empty form is refused on the phone with the missing-name toast.
        form.findViewById(R.id.bt_save).performClick();
        assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.ed_newaddress_name, "王五");
        type(form, R.id.ed_newaddress_phone, "13700000007");
        type(form, R.id.ed_newaddress_address, "天河路 200 号");
        pick(form, R.id.tv_newaddress_shenfen, "广东省");
        pick(form, R.id.tv_newaddress_chengshi, "广州市");
        // Province and city alone are not enough: saving without a district is refused on the
        // phone.
        form.findViewById(R.id.bt_save).performClick();
        assertEquals("请选择县区", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.tv_newaddress_xianqu, "天河区");
        ((CheckBox) form.findViewById(R.id.ck_newaddress_default)).setChecked(true);
        save(form, opened);
        TestApp.waitUntil(() -> list.items.size() == 3);
        // The new address is read back by key 4, the key the store gives the next inserted row.
        JSONObject added = address(4);
        assertEquals("天河区", added.getString("DistrictName"));
        // With the default box checked, the new row is stored with 0 and address 1 with 1; in this
        // data 0 marks the default, as listsTheAddressesAndSetsTheDefault also shows.
        assertEquals(0, added.getIntValue("IsDefault"));
        assertEquals(1, address(1).getIntValue("IsDefault"));
    }

    @Test
    public void editsAnAddressKeepingItsAreas() {
        // Row 1 is the second seeded address, the one that is not the default.
        row(list, 1).findViewById(R.id.tv_address_updata).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        // UpdataAddressActivity is assigned to a NewAddressActivity variable, so it must be a
        // subclass, and save() works on it unchanged.
        NewAddressActivity form = Robolectric.buildActivity(UpdataAddressActivity.class, opened.intent).setup().get();
        // The edit form arrives filled from the row, district included.
        assertEquals("朝阳区", text(form, R.id.tv_newaddress_xianqu));
        type(form, R.id.ed_newaddress_address, "建国路 99 号");
        save(form, opened);
        TestApp.waitUntil(() -> list.items.size() == 2 && "建国路 99 号".equals(list.items.get(1).getAddress()));
        assertEquals("朝阳区", address(2).getString("DistrictName"));
        // Editing leaves the row's flag at 1, so it is still not the default.
        assertEquals(1, address(2).getIntValue("IsDefault"));
    }

    @Test
    public void deletesOnlyAfterConfirmation() {
        row(list, 1).findViewById(R.id.tv_address_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Nothing is awaited after cancelling, so a fixed settle gives any stray request time to
        // land before the count is checked.
        TestApp.settle(300);
        assertEquals(2, list.items.size());
        row(list, 1).findViewById(R.id.tv_address_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitUntil(() -> list.items.size() == 1);
        // The deleted row is gone from the store, so address() returns null.
        assertEquals(null, address(2));
    }

    @Test
    public void listsTheAddressesAndSetsTheDefault() {
        assertEquals("科技园南路 1 号", ((TextView) row(list, 0).findViewById(R.id.tv_address_summary)).getText().toString());
        // At the start only the first row's box is checked.
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.ck_address)).isChecked());
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.ck_address)).isChecked());
        row(list, 1).findViewById(R.id.ck_address).performClick();
        TestApp.waitUntil(() -> "修改默认地址成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.ck_address)).isChecked());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.ck_address)).isChecked());
        // After the switch the stored flags swap: the new default holds 0 and the old one 1.
        assertEquals(0, address(2).getIntValue("IsDefault"));
        assertEquals(1, address(1).getIntValue("IsDefault"));
    }

    @Test
    public void choosesOneForAnOrder() {
        // The chooser is built directly from an intent rather than opened by a caller, so its
        // result is read from its shadow.
        ChooseAddressActivity choose = Robolectric.buildActivity(ChooseAddressActivity.class,
                new Intent(list, ChooseAddressActivity.class)).setup().get();
        TestApp.waitUntil(() -> choose.items.size() == 2);
        choose.findViewById(R.id.top_right).performClick();
        // Confirming with nothing selected is refused on the phone.
        assertEquals("请先选择一个收货地址", ShadowToast.getTextOfLatestToast());
        row(choose, 1).findViewById(R.id.cv_choose).performClick();
        choose.findViewById(R.id.top_right).performClick();
        assertTrue(choose.isFinishing());
        // A confirmed pick finishes with result code 13 and puts the chosen AddressInfo in the
        // result intent under the extra read below.
        assertEquals(13, shadowOf(choose).getResultCode());
        AddressInfo chosen = (AddressInfo) shadowOf(choose).getResultIntent().getSerializableExtra("PUT_CHOOSE_ADDRESS");
        assertEquals(2, chosen.getUAID());
    }
}
