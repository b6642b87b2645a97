/*
 * Click listener for the Discovery message button: logged-in users go to MessageListActivity and
 * others to LoginActivity. The login state is checked on each click, not when the listener is
 * made.
 */
package com.zallaren.m_discovery;

import android.content.Intent;
import android.view.View;

import com.zallaren.base.user.LoginActivity;
import com.zallaren.m_discovery.message.MessageListActivity;
import com.zallaren.utils.UserManager;

class MessageClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    MessageClickListener(DiscoveryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (UserManager.getInstance().isLoggedIn()) {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), MessageListActivity.class));
        } else {
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), LoginActivity.class));
        }
    }
}
