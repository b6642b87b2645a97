/*
 * Drops messages that arrive after the fragment is detached, when getActivity() is null, so a late
 * reply never reaches a fragment without an activity.
 */
package com.zallaren.base;

import android.os.Handler;
import android.os.Message;

/**
 * Hands each message of a fragment's handler to that fragment's handleMessage while it is
 * attached.
 */
final class FragmentHandler extends Handler {

    final BaseFragment fragment;

    FragmentHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.getActivity() != null) {
            fragment.handleMessage(msg);
        }
    }
}
