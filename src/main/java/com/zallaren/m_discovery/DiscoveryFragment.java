/*
 * Discovery tab: a top bar with a message button, plus a two-page pager driven by a tab strip.
 * Each onResume asks the server for the user's new-message count when logged in, and handleMessage
 * switches the message icon on the reply; logged-out users get the no-message icon at once. The
 * pager adapter reads the fragment's fragments list, so that list and the tab titles set in
 * initViews must stay in the same order.
 */
package com.zallaren.m_discovery;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zallaren.base.BaseFragment;
import com.zallaren.base.BaseIndexFragment;
import com.zallaren.base.master.MainActivity;
import com.zallaren.m.R;
import com.zallaren.m_discovery.activities.ActivityesFragment;
import com.zallaren.m_discovery.optimization.OptimizationFragment;
import com.zallaren.m_discovery.show.ShowListFragment;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.NavigationTabStrip;
import com.zallaren.view.ScrollCancelableViewPager;

import java.util.ArrayList;

public class DiscoveryFragment extends BaseIndexFragment {
    /**
     * Serves pages straight from the outer fragments list, so getCount and getItem change as soon
     * as that list changes.
     */
    private class DiscoveryPagerAdapter extends FragmentStatePagerAdapter {

        FragmentManager fragmentManager;

        public DiscoveryPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * The empty body means the base class's removal of pages that leave the pager's range does
         * not run.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged,
         * so each page is fetched again through getItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    private NavigationTabStrip tabStrip;
    private ScrollCancelableViewPager viewPager;

    private ImageButton messageButton;

    private DiscoveryPagerAdapter pagerAdapter;
    /**
     * Message code for the message-count reply; handleMessage matches on this same field.
     */
    private final int messageWhat = 10;

    private ShowListFragment showListFragment;
    private ActivityesFragment activitiesFragment;
    private OptimizationFragment optimizationFragment;

    ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

    public DiscoveryFragment() {

    }

    /**
     * A logged-out user gets no request, so the icon is reset directly because no reply will come.
     */
    private void refreshMessageCount() {
        if (UserManager.getInstance().isLoggedIn()) {
            NetworkRequests.authorizeRequest("api/User/GetNewMsgCount?userId="
                    + UserManager.getInstance().getUser().getUserID(), handler,
                    messageWhat, null, "GET", toString());
        } else {
            messageButton.setImageResource(R.drawable.ic_message_no);
        }
    }

    private void initViews() {
        TopBarHelper.setRightImageButton(rootView, R.drawable.ic_message_no, new MessageClickListener(this));
        messageButton = (ImageButton) rootView.findViewById(R.id.top_right2);
        tabStrip = (NavigationTabStrip) rootView.findViewById(R.id.tabstrip_cart);
        // Titles match pages by index: 优选 goes with optimizationFragment and 晒单 with
        // showListFragment, the order in which they are added below.
        tabStrip.setTitles(new String[]{"优选", "晒单"});
        viewPager = (ScrollCancelableViewPager) rootView.findViewById(R.id.viewpager_cart);
        // Clearing first keeps the list at two pages when the view is created again, instead of
        // adding a second set.
        fragments.clear();
        pagerAdapter = new DiscoveryPagerAdapter(getChildFragmentManager());
        showListFragment = new ShowListFragment();
        activitiesFragment = new ActivityesFragment();
        optimizationFragment = new OptimizationFragment();
        fragments.add(optimizationFragment);
        fragments.add(showListFragment);
        // The adapter is set only after both pages are in the list it reads.
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        rootView = inflater.inflate(R.layout.fragment_shopping, null);
        TopBarHelper.hideBackButton(rootView);
        TopBarHelper.setTitle(rootView, "发现");
        initViews();
        return rootView;
    }

    @Override
    protected void onMainActivityReady(MainActivity mainActivity) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume updates the icon when the tab comes back, for example after
        // login or after reading messages.
        refreshMessageCount();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only reply code 1001 with a non-null body other than "0" shows ic_message_yes. For
        // example, a body of "3" sets it, while "0", null or any other arg1 leaves ic_message_no.
        if (msg.what == messageWhat) {
            if (msg.arg1 == 1001) {
                if (msg.obj != null) {
                    if (msg.obj.toString().equals("0")) {

                        messageButton.setImageResource(R.drawable.ic_message_no);
                    } else {
                        messageButton.setImageResource(R.drawable.ic_message_yes);
                    }
                } else {
                    messageButton.setImageResource(R.drawable.ic_message_no);
                }
            } else {
                messageButton.setImageResource(R.drawable.ic_message_no);
            }
            // The raw reply body is logged for every message-count reply, failures included.
            LogUtils.logError(String.valueOf(msg.obj));
        }
    }

}
