/*
 * Builds the bottom button bar from layout_foot_service_bt and hands its root to the host activity
 * through getRootView. The four fixed buttons share one FootBarButtonClickListener, which reads
 * this object's activity, drawerLayout and drawerOpen fields. When the drawer is enabled, the
 * constructor looks up dl_left and ll_yaw in the host activity, so its content view must already
 * be set; FootBarDrawerListener then keeps drawerOpen in step. addFootButtons appends extra
 * weighted buttons after construction.
 */
package com.zallaren.sliding_menu;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.base.master.MApplication;
import com.zallaren.entity.FootBtInfo;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;

public class FootBar {
    View serviceButton;
    View cartButton;
    View yawButton;
    Activity activity;
    View yawView;
    DrawerLayout drawerLayout;
    View homeButton;
    private LinearLayout buttonContainer;
    private View rootView;

    /**
     * Starts false and is flipped only by FootBarDrawerListener; the yaw button reads it to decide
     * between opening and closing the drawer.
     */
    boolean drawerOpen = false;
    private boolean drawerEnabled = true;

    DrawerLayout.SimpleDrawerListener drawerListener = new FootBarDrawerListener(this);

    View.OnClickListener buttonClickListener = new FootBarButtonClickListener(this);

    public FootBar(Activity activity) {
        this(activity, true);
    }

    public FootBar(Activity activity, boolean enabled) {
        this.activity = activity;
        this.drawerEnabled = enabled;
        // Inflated with no parent, so nothing shows until the caller adds getRootView() to a
        // layout.
        rootView = View.inflate(MApplication.getAppContext(), R.layout.layout_foot_service_bt, null);
        yawButton = rootView.findViewById(R.id.bt_yaw);
        serviceButton = rootView.findViewById(R.id.bt_service);
        cartButton = rootView.findViewById(R.id.bt_getcart);
        homeButton = rootView.findViewById(R.id.bt_home);
        buttonContainer = (LinearLayout) rootView.findViewById(R.id.ll1);

        // One listener serves all four ids and tells them apart by view id.
        CommonUtils.setClickListenersById(rootView, buttonClickListener,
                new int[]{R.id.bt_yaw, R.id.bt_home, R.id.bt_service, R.id.bt_getcart});
        if (drawerEnabled) {
            // If the activity has no dl_left or ll_yaw, these are null and bindListeners throws a
            // NullPointerException.
            drawerLayout = (DrawerLayout) activity.findViewById(R.id.dl_left);
            yawView = activity.findViewById(R.id.ll_yaw);
            bindListeners();
        } else {
            // drawerLayout stays null here, so the yaw button is hidden and home is shown in its
            // place.
            yawButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.VISIBLE);
        }
    }

    public void addFootButtons(FootBtInfo[] infos) {
        // A null or empty array leaves the bar unchanged.
        if (infos == null || infos.length == 0) return;
        for (FootBtInfo bt : infos) {
            TextView textView = new TextView(MApplication.getAppContext());
            // Zero width with weight 1 makes each added button share the leftover width equally
            // with the other weighted children.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(18.0F);
            textView.setTextColor(MApplication.getAppContext().getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            textView.setText(bt.getText());
            // getBtColor is used as a background resource id, for example R.color.red.
            textView.setBackgroundResource(bt.getBtColor());
            textView.setOnClickListener(bt.getOnClickListener());
            buttonContainer.addView(textView);
        }
    }

    public View getRootView() {
        return rootView;
    }

    private void bindListeners() {
        drawerLayout.setDrawerListener(drawerListener);
        // Giving the yaw panel a listener makes it clickable, so taps on it stay on the panel and
        // are not passed to views behind it.
        yawView.setOnClickListener(new FootBarNoOpClickListener(this));
    }

    public void hideCartButton() {
        cartButton.setVisibility(View.GONE);
    }
}
