/*
 * Click handler that finishes the activity it was built with; TopBarHelper uses it for the cancel
 * button.
 */
package com.zallaren.utils.title;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {
     final Activity activity;

     FinishClickListener(Activity activity) {
          this.activity = activity;
     }

     @Override
     public void onClick(View view) {
          activity.finish();
     }

}
