/*
 * Drives the goods cart page inside the main screen against the local server, with user 1 logged
 * in before each test and the server stopped after it. Each test seeds cart lines through the
 * CartManager singleton, opens the cart with openCart(1) and reads the GoodsCartFragment's view.
 * The tests cover four things: the checked total following every checkbox, count button and
 * delete; checkout refusing an empty selection; the empty-cart page's way back home; and cart
 * lines surviving a logout and login.
 */
package com.zallaren.shopping;

import static com.zallaren.test.Screens.text;
import static com.zallaren.shopping.CartFlow.line;
import static com.zallaren.shopping.CartFlow.listRow;
import static com.zallaren.shopping.CartFlow.openCart;
import static com.zallaren.shopping.CartFlow.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zallaren.base.master.MainActivity;
import com.zallaren.m.R;
import com.zallaren.test.TestApp;
import com.zallaren.utils.CartManager;
import com.zallaren.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsCartFragmentTest {

    @Before
    public void setUp() {
        // Every test assumes a logged-in user, so the login follows the server start.
        TestApp.startServer();
        TestApp.loginAs(1);
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /**
     * The page shows one running total in tv_sp_allmoney, and every money check below reads it as
     * the formatted string.
     */
    private static String total(View page) {
        return text(page, R.id.tv_sp_allmoney);
    }

    @Test
    public void listsChecksCountsAndDeletesWithTheTotalFollowing() {
        // The third argument of line is the row's count, as the last test shows for the T-shirt.
        // The totals below give its unit price: one more T-shirt adds 216 - 157 = 59, so the
        // T-shirt is 2 × 59 = 118 and the sugar line is 157 - 118 = 39.
        CartManager.getInstance().addCart(line(1, 1, 2));
        CartManager.getInstance().addCart(line(26, 48, 1));
        View page = page(openCart(1), GoodsCartFragment.class);
        assertEquals(2, ((ListView) page.findViewById(R.id.list)).getAdapter().getCount());

        // Select-all checks both rows, so the total is 118 + 39 = 157.
        page.findViewById(R.id.checkBox_sp_all).performClick();
        assertEquals("¥157.00", total(page));
        // The right button raises the T-shirt from 2 to 3: 3 × 59 + 39 = 216.
        listRow(page, "纯棉圆领男士T恤").findViewById(R.id.tv_goodscart_right).performClick();
        assertEquals("¥216.00", total(page));
        View tee = listRow(page, "纯棉圆领男士T恤");
        // Three minus clicks from 3 stop at 1, not 0, which the "1" below checks: 59 + 39 = 98.
        for (int i = 0; i < 3; i++) tee.findViewById(R.id.tv_goodscart_left).performClick();
        assertEquals("1", text(tee, R.id.edt_cart));
        assertEquals("¥98.00", total(page));
        // Unchecking the sugar drops its 39 from the total, leaving the single T-shirt at 59.
        listRow(page, "古法手工红糖 500g").findViewById(R.id.checkBox_crat).performClick();
        assertEquals("¥59.00", total(page));

        // A long press on the row asks first, and only the dialog's positive button deletes; the
        // short settle lets the removal reach the list. The only row left is the unchecked sugar,
        // so the total falls to 0.00.
        listRow(page, "纯棉圆领男士T恤").findViewById(R.id.rl_getgoods).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.settle(50);
        assertEquals(1, ((ListView) page.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("¥0.00", total(page));
    }

    @Test
    public void checkoutWantsACheckedLine() {
        // The line is added but never checked, so checkout must stop at a toast without starting
        // the next screen.
        CartManager.getInstance().addCart(line(1, 1, 1));
        MainActivity main = openCart(1);
        page(main, GoodsCartFragment.class).findViewById(R.id.bt_go).performClick();
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void emptyCartButtonGoesToTheHomePage() {
        MainActivity main = openCart(1);
        View page = page(main, GoodsCartFragment.class);
        // With nothing added, the empty page (tv_default) shows, and its button switches the main
        // screen to index 0.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_default).getVisibility());
        page.findViewById(R.id.tv_go_home).performClick();
        assertEquals(0, main.getCurrentIndex());
    }

    @Test
    public void cartIsKeptThroughLogoutAndLogin() {
        // The line is added while logged in, and after a logout and login the same count of 2 must
        // come back.
        CartManager.getInstance().addCart(line(1, 1, 2));
        UserManager.getInstance().logout();
        TestApp.loginAs(1);
        View page = page(openCart(1), GoodsCartFragment.class);
        assertEquals("2", ((TextView) listRow(page, "纯棉圆领男士T恤").findViewById(R.id.edt_cart)).getText().toString());
    }
}
