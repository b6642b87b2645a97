/*
 * Handles the use button on TicketDetailsActivity by opening CashingAreaActivity, the same target
 * as the ticket list's top button.
 */
package com.zallaren.m_mine.goods_ticket;

import android.content.Intent;
import android.view.View;

class OpenCashingFromDetailsListener implements View.OnClickListener {  
    final  	TicketDetailsActivity activity;
   	 OpenCashingFromDetailsListener(TicketDetailsActivity activity){
		this.activity=activity;
	}
		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, CashingAreaActivity.class));
		}
	}
