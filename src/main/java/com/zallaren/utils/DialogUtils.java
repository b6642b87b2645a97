/*
 * Builds and shows the app's dialogs. It offers plain AlertDialog confirms, MaterialDialog action
 * and tip dialogs, a list dialog that reports the tapped index, and a text-input dialog. Action
 * and tip dialogs report presses and dismissals through DialogActionCallback with the caller's
 * request code. The short showActionDialog and showTipDialog overloads only fill in default labels
 * and cancelable true, then delegate to the full forms. The edit dialog shares two static fields:
 * currentDialog, which the cancel listener dismisses, and inputText, updated on each keystroke for
 * the caller's confirm listener to read.
 */
package com.zallaren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.m.R;

public class DialogUtils {

	/**
	 * Only showEditDialog sets this. showListDialog uses a local of the same name, so it leaves
	 * the field untouched.
	 */
	public static  Dialog currentDialog;
	/**
	 * Holds the last text typed in the edit dialog, written by EditTextWatcher. It is not cleared
	 * when a new edit dialog opens.
	 */
	public static String inputText="";


	/**
	 * Not cancelable, so the user must pick a button. The negative button has no listener and only
	 * closes the dialog.
	 */
	public static void showConfirmDialog(Activity activity, String title,
			String content,
			DialogInterface.OnClickListener positiveListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", positiveListener);
		builder.setCancelable(false);
		builder.show();
	}


	/**
	 * btn1Name and listener one go on the negative button; btn2Name and listener second go on the
	 * positive button.
	 */
	public static void showCustomDialog(Activity activity, String title,
									   String content,String btn1Name,String btn2Name,
									   DialogInterface.OnClickListener one,
									   DialogInterface.OnClickListener second) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setNegativeButton(btn1Name, one);
		builder.setPositiveButton(btn2Name, second);
		builder.setCancelable(false);
		builder.show();
	}

	public static void showConfirmDialog(Activity activity, String title,
			String content, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setNegativeButton("取消", negativeListener);
		builder.setPositiveButton("确定", positiveListener);
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Has no title and uses the default cancel and confirm labels through the six-argument form.
	 */
	public static void showActionDialog(Activity activity, int requestCode,
			String content, @Nullable DialogActionCallback callback) {

		showActionDialog(activity, requestCode, content, "取消", "确定",
				callback);
	}

	public static void showActionDialog(Activity activity, int requestCode,
			String title, String content,
			@Nullable DialogActionCallback callback) {

		showActionDialog(activity, requestCode, title, content, "取消",
				"确定", callback);
	}


	/**
	 * Shows a single-button dialog with the default acknowledge label.
	 */
	public static void showTipDialog(Activity activity, int requestCode,
											String title,String content, @Nullable DialogActionCallback callback) {
		showTipDialog(activity, requestCode, title, content, "知道了",
				callback);
	}



	public static void showActionDialog(Activity activity, int requestCode,
			String title, String content, String cancelText,
			String confirmText, @Nullable DialogActionCallback callback) {

		showActionDialog(activity, requestCode, title, content, cancelText,
				confirmText, true, callback);

	}

	// show tip dialog
	public static void  showTipDialog(Activity activity, int requestCode,
											String title, String content, String buttonText,@Nullable DialogActionCallback callback) {

		// Goes to the single-button form with cancelable true; the one button reports onConfirm.
		showActionDialog(activity, requestCode, title, content, buttonText, true, callback);

	}


	public static void showListDialog(Activity activity, String title, String[] textArr,
                                      ItemClickCallback clickCallback) {

        LayoutInflater inflater = activity.getLayoutInflater();

        // This local shadows the static currentDialog, so DialogCancelClickListener cannot reach
        // this dialog.
        final Dialog currentDialog = new Dialog(activity, R.style.MyDialogStyle);
        currentDialog.setContentView(R.layout.dialog_common_item_with_title);

        LinearLayout containerLayout = (LinearLayout) currentDialog.findViewById(R.id.ll_container);

        currentDialog.setCancelable(true);
        currentDialog.setCanceledOnTouchOutside(true);

        // 标题
        TextView mTextTitle = (TextView) currentDialog.findViewById(R.id.text_title);

        // When the title is empty by StringUtils.isEmpty, the default heading is shown instead.
        mTextTitle.setText(StringUtils.isEmpty(title) ? "提示" : title);

        // Adds one row per string, and each row reports its own index i. An empty array gives a
        // dialog with only the heading.
        for (int i = 0; i < textArr.length; i++) {
            View itemView = inflater.inflate(R.layout.top_more_item, null);
            itemView.setBackgroundResource(R.drawable.selector_bg_list_item);
            TextView alertItem = (TextView) itemView
                    .findViewById(R.id.txt_alert_item);
            alertItem.setText(textArr[i]);
            alertItem.setTextColor(activity.getResources().getColor(
                    R.color.text_title));

            // The first row's divider is hidden when no title was given, so the rows start without
            // a separator line.
            if(i == 0){
                View line = itemView.findViewById(R.id.line);
                if (StringUtils.isEmpty(title)) {
                    line.setVisibility(View.GONE);
                }
            }

            itemView.setOnClickListener(new DialogItemClickListener(currentDialog,
                    clickCallback, i));

            containerLayout.addView(itemView);

        }



        setDialogWidth(activity, currentDialog);

        CommonUtils.hideKeyboard(activity);

        currentDialog.show();
    }

	/**
	 * 自定义标题头的输入对话框
	 * @param activity
	 * @param title
	 * @param clickCallback
	 */
	public static void showEditDialog(Activity activity, String title,
									 View.OnClickListener  clickCallback) {

		LayoutInflater inflater = activity.getLayoutInflater();

		// Kept in the static field so DialogCancelClickListener can dismiss it; opening another
		// edit dialog replaces the reference.
		currentDialog = new Dialog(activity, R.style.MyDialogStyle);
		currentDialog.setContentView(R.layout.dialog_common_item_with_edit);

		EditText mContentEdit=(EditText) currentDialog.findViewById(R.id.contentEdit);

		TextView mDialogCancelText = (TextView) currentDialog.findViewById(R.id.cancelText);
		TextView mDialogConfirmText = (TextView) currentDialog.findViewById(R.id.submitText);

		currentDialog.setCancelable(true);
		currentDialog.setCanceledOnTouchOutside(true);

		// Copies every edit into DialogUtils.inputText, where the caller's confirm listener can
		// read it.
		mContentEdit.addTextChangedListener(new EditTextWatcher(mContentEdit));
		// 标题
		TextView mTextTitle = (TextView) currentDialog.findViewById(R.id.text_title);
		mTextTitle.setText(StringUtils.isEmpty(title) ? "提示" : title);

		// Tapping confirm only runs the caller's listener; nothing here dismisses the dialog on
		// confirm.
		mDialogConfirmText.setOnClickListener(clickCallback);

		mDialogCancelText.setOnClickListener(new DialogCancelClickListener());

		setDialogWidth(activity, currentDialog);

		CommonUtils.hideKeyboard(activity);

		currentDialog.show();
	}

	/**
	 * Single-button form: the button reports onConfirm, and any dismissal reports onCancel through
	 * CustomDialogDismissListener, both with requestCode.
	 */
	public static void showActionDialog(Activity activity, int requestCode,
                                        String title, String content, String buttonText,
                                        boolean cancelable,@Nullable DialogActionCallback callback) {

        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(content);

        dialog.setPositiveButton(buttonText, new CustomButtonClickFirstCallback(dialog, callback, requestCode));
        dialog.setOnDismissListener(new CustomDialogDismissListener(callback, requestCode));
        dialog.setCancelable(cancelable);
        dialog.show();

    }


	/**
	 * The two-button form that the titled overloads reach. Confirm reports onConfirm, while cancel
	 * and any other dismissal report onCancel, all with requestCode.
	 */
	public static void showActionDialog(Activity activity, int requestCode,
                                        String title, String content, String cancelText, String confirmText,
                                        boolean cancelable, @Nullable DialogActionCallback callback) {
		MaterialDialog dialog = new MaterialDialog(activity);
		dialog.setTitle(title);
		dialog.setMessage(content);

		dialog.setPositiveButton(confirmText, new CustomButtonClickFirstCallbackAlt(dialog, callback, requestCode));
		dialog.setNegativeButton(cancelText, new CustomButtonClickSecondCallback(dialog, callback, requestCode));
		dialog.setOnDismissListener(new ConfirmDismissListener(callback, requestCode));
		dialog.setCancelable(cancelable);
		dialog.show();

	}



	/**
	 * Untitled two-button form that is always cancelable; a cancel reaches the callback through
	 * AlertDismissListener.
	 */
	public static void showActionDialog(Activity activity, int requestCode,
			String content, String cancelText, String confirmText,
			@Nullable DialogActionCallback callback) {

		MaterialDialog dialog = new MaterialDialog(activity);
		dialog.setMessage(content);

		// 确定
		dialog.setPositiveButton(confirmText, new ButtonClickFirstCallback(dialog, callback, requestCode));

		// 取消
		dialog.setNegativeButton(cancelText, new ButtonClickSecondCallback(dialog, callback, requestCode));
		dialog.setOnDismissListener(new AlertDismissListener(callback, requestCode));
		dialog.setCancelable(true);
		dialog.show();

	}

	/**
	 * 将对话框宽度设为屏幕宽度的80%
	 * 
	 * @param activity
	 * @param currentDialog
	 */
	private static void setDialogWidth(Activity activity,
			final Dialog currentDialog) {
		// Example: on a screen 1080 pixels wide the width becomes (int)(1080 * 0.8) = 864, and the
		// cast drops any fraction.
		WindowManager.LayoutParams pl = currentDialog.getWindow().getAttributes();
		pl.width = (int) (CommonUtils.getScreenWidth(activity) * 0.8);
		currentDialog.getWindow().setAttributes(pl);
	}

	/**
	 * requestCode is the value the caller passed when showing the dialog, so one callback can tell
	 * several dialogs apart.
	 */
	public static interface DialogActionCallback {
		void onConfirm(int requestCode);

		void onCancel(int requestCode);
	}

	/**
	 * index is the zero-based position in the textArr that was given to showListDialog.
	 */
	public static interface ItemClickCallback {
		void onItemClick(int index);
	}
}
