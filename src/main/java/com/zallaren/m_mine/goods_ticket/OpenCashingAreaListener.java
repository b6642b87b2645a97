/*
 * Handles the top bar button on MyTicketActivity by opening CashingAreaActivity from the given
 * activity.
 */
package com.zallaren.m_mine.goods_ticket;

import android.content.Intent;
import android.view.View;

class OpenCashingAreaListener implements View.OnClickListener { 
    final  	MyTicketActivity activity;
	OpenCashingAreaListener(MyTicketActivity activity){
		this.activity=activity;
	}

			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, CashingAreaActivity.class));
			}
		}
