/*
 * Progress sheet with three steps; the host calls setStep(1..3) as each one completes, and step 3
 * sets finished. Each showAtLocation resets every step to pending and dims the activity to 0.7
 * alpha. While unfinished, dismiss asks for confirmation and, once confirmed, closes the sheet and
 * calls the host's click listener with contentView. When finished, the go text closes the sheet
 * and launches another app's launcher activity.
 */
package com.zallaren.view.popup;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.DialogUtils;

public class OptimizationPopup extends PopupWindow {
	private View contentView;
	private TextView step1Text;
	private TextView step2Text;
	private TextView step3Text;
	private TextView weixinGoText;
	private ProgressBar progress1;
	private ProgressBar progress2;
	private ProgressBar progress3;
	private View yes1Mark;
	private View yes2Mark;
	private View yes3Mark;
	/**
	 * Set only by setStep(3) and cleared by resetState; it decides whether dismiss closes at once
	 * and whether the go text reacts.
	 */
	public boolean finished = false;
	private View.OnClickListener clickListener;
	Activity activity;

	public OptimizationPopup(Activity activity){
		super(activity);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.activity = activity;
		this.setAnimationStyle(R.style.amin_pop_window_bottom_top);
		this.contentView = View.inflate(activity, R.layout.pop_optimization, null);
		this.setContentView(contentView);
		this.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));

		initViews();
	}

	@Override
	public void dismiss() {
		// Finished: close at once with no dialog.
		if(finished){
			CommonUtils.setWindowAlpha(activity,1f);
			super.dismiss();
		}else {
			// Unfinished: the sheet stays open and only the dialog listener below closes it.
			DialogUtils.showConfirmDialog(activity, "提示", "您确定要结束文案下载吗?",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							CommonUtils.setWindowAlpha(activity,1f);
							// Calls PopupWindow's dismiss directly; going through this override
							// would open the dialog again, since finished is still false.
							OptimizationPopup.super.dismiss();
							// The host's reset listener ends the download chain that was cut off.
							if (clickListener != null) clickListener.onClick(contentView);
						}
					});
		}

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		CommonUtils.setWindowAlpha(activity,0.7f);
		// Reset before showing so a reopened sheet does not show steps from the last run.
		resetState();
		super.showAtLocation(parent, gravity, x, y);
	}

	private void initViews(){
		step1Text = (TextView)contentView.findViewById(R.id.tv_1);
		step2Text = (TextView)contentView.findViewById(R.id.tv_2);
		step3Text = (TextView)contentView.findViewById(R.id.tv_3);
		weixinGoText = (TextView)contentView.findViewById(R.id.tv_weixin_go);
		progress1 = (ProgressBar)contentView.findViewById(R.id.pb_1);
		progress2 = (ProgressBar)contentView.findViewById(R.id.pb_2);
		progress3 = (ProgressBar)contentView.findViewById(R.id.pb_3);
		yes1Mark = contentView.findViewById(R.id.yes_1);
		yes2Mark = contentView.findViewById(R.id.yes_2);
		yes3Mark = contentView.findViewById(R.id.yes_3);

		weixinGoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before step 3 are ignored.
				if(finished){
					// finished is true here, so this closes without a dialog.
					dismiss();
					openWeixin();
				}
			}
		});
		contentView.findViewById(R.id.bt_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through the override, so while unfinished it asks for confirmation first.
				dismiss();
			}
		});
	}


	/**
	 * 打开微信客户端
	 */
	final void openWeixin() {
		// Explicit MAIN/LAUNCHER intent for the named package and class, started in a new task
		// with request code 0.
		Intent intent = new Intent();
		//下面两个参数分别对应要跳到的启动类的包路径和类名。
		ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(comp);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Returns every step to pending: grey text, spinner shown, check hidden.
	 */
	public void resetState(){
		finished = false;
		step1Text.setTextColor(activity.getResources().getColor(R.color.text_weak));
		step2Text.setTextColor(activity.getResources().getColor(R.color.text_weak));
		step3Text.setTextColor(activity.getResources().getColor(R.color.text_weak));
		weixinGoText.setTextColor(activity.getResources().getColor(R.color.text_weak));
		progress1.setVisibility(View.VISIBLE);
		progress2.setVisibility(View.VISIBLE);
		progress3.setVisibility(View.VISIBLE);
		yes1Mark.setVisibility(View.INVISIBLE);
		yes2Mark.setVisibility(View.INVISIBLE);
		yes3Mark.setVisibility(View.INVISIBLE);
	}

	/**
	 * Marks one step done with green text, spinner hidden and check shown; steps are independent
	 * and values outside 1 to 3 change nothing.
	 */
	public void setStep(int step){
		switch (step){
			case 1:
				step1Text.setTextColor(activity.getResources().getColor(R.color.q_green));
				progress1.setVisibility(View.INVISIBLE);
				yes1Mark.setVisibility(View.VISIBLE);
				break;
			case 2:
				step2Text.setTextColor(activity.getResources().getColor(R.color.q_green));
				progress2.setVisibility(View.INVISIBLE);
				yes2Mark.setVisibility(View.VISIBLE);
				break;
			case 3:
				finished = true;
				step3Text.setTextColor(activity.getResources().getColor(R.color.q_green));
				weixinGoText.setTextColor(activity.getResources().getColor(R.color.q_green));
				progress3.setVisibility(View.INVISIBLE);
				yes3Mark.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Listener the host gets when an unfinished download is confirmed closed.
	 */
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
