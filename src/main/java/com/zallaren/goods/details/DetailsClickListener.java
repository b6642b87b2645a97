/*
 * Click listener bound to a GroupsDetailsView; its onClick body is empty, so clicks it receives
 * have no effect.
 */
package com.zallaren.goods.details;

import android.view.View;

class DetailsClickListener implements View.OnClickListener {
    final GroupsDetailsView owner;

    DetailsClickListener(GroupsDetailsView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
