/*
 * Fills and wires a side drawer menu. It shows the current user's avatar and nickname or a login
 * prompt, labels the shop entry by whether the user has a grade, and routes eight menu entries to
 * activities. The constructor only looks up views; refresh must be called afterwards to set the
 * content and attach every click listener. The package-level activity field is shared with
 * LoginClickListener and SettingClickListener, which read it when clicked. When the activity or
 * root view is null, both the constructor and refresh do nothing beyond storing the arguments.
 */
package com.zallaren.utils.title;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.master.MainActivity;
import com.zallaren.base.user.LoginActivity;
import com.zallaren.m.R;
import com.zallaren.m_discovery.activities.ActivityesActivity;
import com.zallaren.m_mine.shop.MyShopActivity;
import com.zallaren.shopping.ShoppingCartActivity;
import com.zallaren.sliding_menu.EnjoyOnSaleActivity;
import com.zallaren.sliding_menu.FightGroupsActivity;
import com.zallaren.sliding_menu.HotGoodesPagesActivity;
import com.zallaren.sliding_menu.LuckPlayActivity;
import com.zallaren.sliding_menu.MyTracksActivity;
import com.zallaren.sliding_menu.NewArrivalActivity;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.UserManager;

public class DrawerMenu {

    Activity activity;
    private View root;
    private DrawerLayout drawer;

    private SimpleDraweeView headImage;
    private TextView nameText;
    private ImageView vipImage;
    private TextView shopLabel;

    public DrawerMenu(Activity a, DrawerLayout drawer, View view) {
        this.activity = a;
        this.drawer = drawer;
        this.root = view;
        // The early return leaves every widget field null, and refresh repeats the same null check
        // so it never touches them.
        if (a == null || root == null) return;
        headImage = (SimpleDraweeView) view.findViewById(R.id.img_yaw_head);
        nameText = (TextView) view.findViewById(R.id.tv_yaw_name);
        vipImage = (ImageView) view.findViewById(R.id.img_yaw_vip);
        shopLabel = (TextView) root.findViewById(R.id.bt_yaw_item_8);
    }

    private void bindMenuItems() {
        CommonUtils.setClickListenersById(root, new MenuItemClickListener(),
                new int[]{R.id.bt_yaw_item_1, R.id.bt_yaw_item_2, R.id.bt_yaw_item_3, R.id.bt_yaw_item_4, R.id.bt_yaw_item_5,
                R.id.bt_yaw_item_6, R.id.bt_yaw_item_7, R.id.bt_yaw_item_8});
    }

    public void refresh() {
        if (activity == null || root == null) return;
        if (UserManager.getInstance().isLoggedIn()) {
            ImageUtils.displayFrescoImage(UserManager.getInstance().getUser().getImage(), headImage);
            nameText.setText(UserManager.getInstance().getUser().getNick());
        } else {
            // Logged-out users see a fixed placeholder avatar and the login label.
            ImageUtils.displayFrescoImage("http://cdn.example//images/bbfa6458-b67c-4659-8285-60ac56d1095d.jpg!100.100", headImage);
            nameText.setText("登录");
        }
        shopLabel.setText(UserManager.getInstance().hasGrade() ? "我的店铺" : "我要开店");
        UserManager.getInstance().hasGrade();
        // The badge is set GONE on every refresh. Its background is still chosen: the no-VIP image
        // when isShowExpireText is true, the VIP image otherwise.
        vipImage.setVisibility(View.GONE);
        vipImage.setBackgroundResource(UserManager.getInstance().getUser().isShowExpireText() ? R.drawable.ic_mine_no_vip : R.drawable.ic_mine_vip);
        // New listener objects are made on each refresh. setOnClickListener replaces the previous
        // listener, so repeated refreshes do not stack header or name handlers.
        root.findViewById(R.id.rl_yaw_heder).setOnClickListener(new SettingClickListener(this));
        nameText.setOnClickListener(new LoginClickListener(this));
        bindMenuItems();
    }

    /**
     * Handles the eight drawer entries. After starting the chosen activity it finishes the host,
     * unless the host is MainActivity, so secondary screens close behind the new one.
     */
    class MenuItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_yaw_item_1:
                    activity.startActivity(new Intent(activity, NewArrivalActivity.class));
                    break;
                case R.id.bt_yaw_item_2:
                    activity.startActivity(new Intent(activity, EnjoyOnSaleActivity.class));
                    break;
                case R.id.bt_yaw_item_3:
                    activity.startActivity(new Intent(activity, FightGroupsActivity.class));
                    break;
                case R.id.bt_yaw_item_4:
                    activity.startActivity(new Intent(activity, LuckPlayActivity.class));
                    break;
                case R.id.bt_yaw_item_5:
                    activity.startActivity(new Intent(activity, HotGoodesPagesActivity.class));
                    break;
                case R.id.bt_yaw_item_6:
                    activity.startActivity(new Intent(activity, MyTracksActivity.class));
                    break;
                case R.id.bt_yaw_item_7:
                    activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
                    break;
                case R.id.bt_yaw_item_8:
                    // Entry 8 depends on account state: a logged-out user goes to login, a user
                    // with a grade goes to the shop, and any other logged-in user goes to
                    // ActivityesActivity.
                    if (!UserManager.getInstance().isLoggedIn()) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    } else if (UserManager.getInstance().hasGrade()) {
                        activity.startActivity(new Intent(activity, MyShopActivity.class));
                    } else {
                        activity.startActivity(new Intent(activity, ActivityesActivity.class));
                    }
                    break;
            }
            if (!(activity instanceof MainActivity)) activity.finish();
        }

    }

}
