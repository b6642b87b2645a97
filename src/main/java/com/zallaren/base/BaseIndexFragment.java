/*
 * Connects pages hosted by MainActivity to its page changes. onCountChanged hands the activity to
 * onMainActivityReady, but only after its top bar view exists. onResume re-fires onCountChanged
 * and onPause fires onPageSelected, and only when MainActivity's current index equals
 * getPageIndex(). The casts require the host activity to be a MainActivity.
 */
package com.zallaren.base;

import android.os.Bundle;

import com.zallaren.base.master.MainActivity;
import com.zallaren.m.R;
import com.zallaren.utils.title.TopBarHelper;

public abstract class BaseIndexFragment extends BaseFragment {

    @Override
    public void onCountChanged(int count) {
        super.onCountChanged(count);
        // Waiting for the top bar view means subclasses are called only once the activity's layout
        // is in place.
        if(getActivity() != null && getActivity().findViewById(R.id.top_bar) != null){
            MainActivity mainActivity = (MainActivity)getActivity();
            onMainActivityReady(mainActivity);
        }
    }

    protected abstract void onMainActivityReady(MainActivity mainActivity);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TopBarHelper.hideBackButton(rootView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the page currently shown in MainActivity is notified; pages in the background are
        // left alone.
        if (getActivity() != null && ((MainActivity) getActivity()).getCurrentIndex() == getPageIndex()){
            onPageSelected(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null &&  ((MainActivity) getActivity()).getCurrentIndex() == getPageIndex()){
            onCountChanged(2);
        }
    }
}
