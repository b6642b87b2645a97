/*
 * Builds a themed dialog with a title, an optional message and two buttons. Taps are forwarded to
 * a DialogListener. Every field is set in the constructor and only read in onCreate, so the public
 * gravity field must be set before the dialog is first shown. DialogType hides either the message
 * or the cancel button. WindowType.Modal blocks back-key and outside-tap cancelling. Clickable,
 * blue link spans sit at fixed offsets in the message: the first calls onLinkClick and dismisses
 * the dialog, and the second only dismisses it.
 */
package com.zallaren.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zallaren.m.R;

public class CustomDialog extends Dialog {
	Context context;
	private String titleText;
	private String contentText;
	private String cancelText;
	private String okText;
	private DialogType dialogType;
	private WindowType windowType;
	DialogListener listener;
	/**
	 * Applied to the message text in onCreate. Changes after the dialog is created have no effect.
	 */
	public int gravity = Gravity.CENTER; // 设置弹出框内容显示的位置

	/**
	 * @param title 顶部标题
	 * @param message  消息内容
	 * @param cancelText 取消按键文字
	 * @param okText 确定按键文字
	 * @param diaLogListener 弹出框Listener对象（包括：1.取消按键Click 2.链接按键Click 3.确定按键Click）
	 * @param dialogType 弹出框类型（包括：1.普通型（默认）2.内容隐藏型:用于第一次显示时内容为空的情况 3.一个按键：用于错误提示弹出框）
	 * @param windowType 弹出框类型（包括：1.一般弹出窗口：用户可在其他位置点击关闭弹出框 2.模态窗口：不能通过返回键或点击外部关闭）
	 */
	public CustomDialog(Context context, String title, String message,
			String cancelText, String okText, DialogListener diaLogListener,
			DialogType dialogType, WindowType windowType) {
		super(context, R.style.DialogStyle);
		this.context = context;
		this.titleText = title;
		this.contentText = message;
		this.cancelText = cancelText;
		this.okText = okText;
		this.listener = diaLogListener;
		this.dialogType = dialogType;
		this.windowType = windowType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.service_dialog, null);

		// A null or empty title leaves the layout's own title text in place.
		if(titleText != null && titleText.length() > 0) {
			((TextView) layout.findViewById(R.id.title_text_view)).setText(this.titleText);
		}

		TextView contentTextView = (TextView) layout.findViewById(R.id.content_text_view);
		contentTextView.setGravity(gravity);
		if (contentText != null && contentText.length() > 0) {

			SpannableStringBuilder contentString = new SpannableStringBuilder();
			contentString.append(this.contentText);
			ClickableSpan clickableSpanOne = new ClickableSpanOne(this);
			ClickableSpan clickableSpanTwo = new ClickableSpanTwo(this);

			// The link spans cover fixed character ranges 24–30 and 31–37. A message shorter than
			// 37 characters gets no link spans.
			if (contentString.length() >= 37) {
				contentString.setSpan(clickableSpanOne, 24, 30,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				contentString.setSpan(clickableSpanTwo, 31, 37,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// The text is set again below, after the colour spans are added, so the final text
			// carries both kinds of span.
			contentTextView.setText(contentString);

			ForegroundColorSpan colorSpanOne = new ForegroundColorSpan(
					Color.parseColor("#0000FF"));
			ForegroundColorSpan colorSpanTwo = new ForegroundColorSpan(
					Color.parseColor("#0000FF"));

			if (contentString.length() >= 37) {
				contentString.setSpan(colorSpanOne, 24, 30,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				contentString.setSpan(colorSpanTwo, 31, 37,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// LinkMovementMethod is what lets the ClickableSpans receive taps.
			contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
			contentTextView.setText(contentString);
		} else {
			contentTextView.setVisibility(View.GONE);
		}

		TextView buttonNoTextView = (TextView) layout.findViewById(R.id.dialog_cancel);
		buttonNoTextView.setText(this.cancelText);
		// The cancel button reports onCancel and the ok button reports onConfirm. Neither
		// dismisses the dialog, so the listener must do that.
		buttonNoTextView.setOnClickListener(new DialogOkListener(this));

		TextView buttonYesTextView = (TextView) layout.findViewById(R.id.dialog_ok);
		buttonYesTextView.setText(this.okText);
		buttonYesTextView.setOnClickListener(new DialogCancelListener(this));

		if (dialogType == DialogType.OneButton) {
			buttonNoTextView.setVisibility(View.GONE);
		}

		if (dialogType == DialogType.NoMessage) {
			contentTextView.setVisibility(View.GONE);
		}

		// Normal windows keep Dialog's default cancel behaviour.
		if (windowType == WindowType.Modal) {
			this.setCancelable(false);
			// The key listener returns false, so key events still go to default handling.
			// setCancelable(false) is what stops the back key from closing the dialog.
			this.setOnKeyListener(new DialogKeyListener(this));
			this.setCanceledOnTouchOutside(false);
		}

		this.setContentView(layout);
	}

	class DialogOkListener implements android.view.View.OnClickListener {
		@SuppressWarnings("unused")
		CustomDialog customDialog;

		public DialogOkListener(CustomDialog customDialog) {
			this.customDialog = customDialog;
		}

		public void onClick(View v) {
			// listener is used without a null check, so a dialog built with a null listener throws
			// on tap.
			listener.onCancel();
		}
	}

	class DialogCancelListener implements android.view.View.OnClickListener {
		CustomDialog customDialog;

		public DialogCancelListener(CustomDialog customDialog) {
			this.customDialog = customDialog;
		}

		public void onClick(View v) {
			listener.onConfirm();
		}
	}

	class DialogKeyListener implements DialogInterface.OnKeyListener {
		CustomDialog customDialog;

		public DialogKeyListener(CustomDialog customDialog) {
			this.customDialog = customDialog;
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return false;
		}

	}

	class ClickableSpanOne extends ClickableSpan {
		CustomDialog customDialog;

		public ClickableSpanOne(CustomDialog customDialog) {
			this.customDialog = customDialog;
		}

		@Override
		public void onClick(View widget) {
			// The listener is called before dismiss, so it runs while the dialog is still showing.
			listener.onLinkClick();
			customDialog.dismiss();
		}
	}

	class ClickableSpanTwo extends ClickableSpan {
		CustomDialog customDialog;

		public ClickableSpanTwo(CustomDialog customDialog) {
			this.customDialog = customDialog;
		}

		@Override
		public void onClick(View widget) {
			customDialog.dismiss();
		}
	}

	public enum WindowType {
		Normal(0), Modal(1);

		private final int value;

		private WindowType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Overloads the enum's built-in valueOf(String). Any value other than 1 maps to Normal.
		 */
		public static WindowType valueOf(int value) {
			if (value == 1) {
				return Modal;
			}
			return Normal;
		}
	}

	public enum DialogType {
		Normal(0), NoMessage(1), OneButton(2);

		private final int value;

		private DialogType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * 1 maps to NoMessage and 2 to OneButton. Any other value, negatives included, falls back
		 * to Normal.
		 */
		public static DialogType valueOf(int value) {
			switch (value) {
				case 1:
					return NoMessage;
				case 2:
					return OneButton;
				default:
					return Normal;
			}
		}
	}

	public interface DialogListener {
		/**
		 * 取消按键
		 */
		void onCancel();
		/**
		 * 链接按键
		 */
		void onLinkClick();
		/**
		 * 确定按键
		 */
		void onConfirm();
	}
}
