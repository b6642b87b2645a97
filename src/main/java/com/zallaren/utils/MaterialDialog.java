/*
 * Builds a custom-styled alert dialog in two phases. The setters store the title, message,
 * buttons, cancel behaviour and dismiss listener in fields of MaterialDialog. The first show()
 * creates a DialogWindow, which creates and shows the AlertDialog, installs the inflated layout
 * and copies those fields into its views. The text and cancel setters also reach through
 * dialogWindow to the live views once it exists, so a non-null dialogWindow marks a built window.
 * dismiss() and hide() act on the AlertDialog made in that first show(), so show() must run before
 * them.
 */
package com.zallaren.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.m.R;

/**
 * Builder-style wrapper around an AlertDialog with a custom layout. Setters called before show()
 * are stored and applied when the window is built; setters called after show() update the live
 * window at once.
 */
public class MaterialDialog {
	/**
	 * Null until the first show(), which creates it inside the DialogWindow constructor.
	 */
	private AlertDialog dialog;
	/**
	 * Set only by the first show(); the setters test it to choose between storing a value and
	 * updating the live view.
	 */
	private DialogWindow dialogWindow;
	private Context context;
	/**
	 * Switches show() from building the window to re-showing the existing dialog.
	 */
	private boolean shown = false;
	private View contentView;
	private CharSequence title;
	/**
	 * Zero means no resource title; messageResId and backgroundResId follow the same rule.
	 */
	private int titleResId;
	private CharSequence message;
	private int messageResId;
	private Button positiveButton;
	private Button negativeButton;
	private boolean cancelable;
	private Drawable background;
	private int backgroundResId;
	private DialogInterface.OnDismissListener dismissListener;
	private LinearLayout.LayoutParams negativeLayoutParams;
	private View customView;

	/**
	 * Only the context is kept; the buttons, the inflation and dpToPx all use it, and nothing is
	 * built until show().
	 */
	public MaterialDialog(Context context) {
		this.context = context;
	}

	/**
	 * True on API 21 and above. The button setters use this to swap the button drawable for a
	 * transparent background.
	 */
	private static boolean isLollipop() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			return true;
		} else {
			return false;
		}
	}

	public MaterialDialog setTitle(CharSequence title) {
		this.title = title;
		if (dialogWindow != null) {
			dialogWindow.setTitleText(title);
		}
		return this;
	}

	/**
	 * The first call builds the window, and that also shows the dialog. Later calls re-show the
	 * same dialog, so values stored after the first show (listener, buttons) are not re-applied.
	 */
	public void show() {
		if (!shown) {
			dialogWindow = new DialogWindow();
		} else {
			dialog.show();
		}

		shown = true;
	}

	/**
	 * Needs a prior show(), because dialog is only assigned when the window is built.
	 */
	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * Needs a prior show() like dismiss(). A hidden dialog can be displayed again by a later
	 * show(), which takes the re-show branch.
	 */
	public void hide() {
		dialog.hide();
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel. For example, 9dp at density 1.5
	 * gives 13.5 + 0.5, which is 14px.
	 */
	private int dpToPx(float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Each call makes a new button that replaces the stored one. The button is attached to the
	 * layout only when the window is built.
	 */
	public MaterialDialog setPositiveButton(String text, View.OnClickListener click) {
		positiveButton = new Button(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		positiveButton.setLayoutParams(layoutParams);
		// On API 21 and above this drawable is replaced by the transparent background further
		// down, so it only shows on older versions.
		positiveButton.setBackgroundResource(R.drawable.button);
		// Opaque text color, so alpha is 0xff.
		positiveButton.setTextColor(Color.argb(0xff, 0x23, 0x9f, 0xf2));
		positiveButton.setText(text);
		positiveButton.setGravity(Gravity.CENTER);
		positiveButton.setTextSize(14);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are 2dp left, 12dp right and 9dp bottom. These replace the params set a few
		// lines above.
		llp.setMargins(dpToPx(2), 0, dpToPx(12), dpToPx(9));
		positiveButton.setLayoutParams(llp);
		positiveButton.setOnClickListener(click);

		if (isLollipop()) {
			positiveButton.setBackgroundResource(android.R.color.transparent);
		}
		return this;
	}

	public MaterialDialog setMessage(CharSequence message) {
		this.message = message;
		if (dialogWindow != null) {
			dialogWindow.setMessageText(message);
		}
		return this;
	}

	public MaterialDialog setNegativeButton(String text, View.OnClickListener click) {
		// Each call makes a fresh button and fresh params. Their margins stay at zero here and are
		// chosen when the window is built.
		negativeButton = new Button(context);
		// Kept in a field because the window later changes its margins, depending on whether a
		// positive button exists.
		negativeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		negativeButton.setLayoutParams(negativeLayoutParams);
		negativeButton.setBackgroundResource(R.drawable.button);
		negativeButton.setText(text);
		// Alpha 0xde is 222/255, so the text is black at about 87% opacity.
		negativeButton.setTextColor(Color.argb(0xde, 0x00, 0x00, 0x00));
		negativeButton.setTextSize(14);
		negativeButton.setGravity(Gravity.CENTER);
		negativeButton.setOnClickListener(click);
		if (isLollipop()) {
			negativeButton.setBackgroundResource(android.R.color.transparent);
		}
		return this;
	}

	/**
	 * This only affects a dialog that has been built. A listener stored by setOnDismissListener
	 * before the first show() is still applied during the build.
	 */
	public void clearDismissListener() {
		if (dialog != null) {
			dialog.setOnDismissListener(null);
		}
	}

	/**
	 * @param cancelable
	 *            Whether touching outside the dialog dismisses it.
	 */
	public MaterialDialog setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		if (dialogWindow != null) {
			dialogWindow.setCanceledOnTouchOutside(this.cancelable);
		}
		return this;
	}

	/**
	 * Only read when the window is built, so it has no effect if set after the first show().
	 */
	public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
		return this;
	}

	/**
	 * Builds and shows the dialog, then fills the custom layout from the values stored in the
	 * outer class.
	 */
	private class DialogWindow {
		private Window window;
		private TextView titleView;
		private TextView messageView;
		private LinearLayout buttonLayout;

		private DialogWindow() {
			// Assigning the outer field here is what makes dismiss(), hide() and
			// clearDismissListener act on a real dialog.
			dialog = new AlertDialog.Builder(context).create();
			// show() runs before setContentView so that the custom layout replaces the content
			// AlertDialog installs when it is shown.
			dialog.show();
			// Clearing these flags lets input fields in a custom view get focus and the soft
			// keyboard, which an AlertDialog otherwise keeps hidden.
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			// Asks for the soft keyboard to be shown when the dialog window takes focus.
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			window = dialog.getWindow();
			// Inflated without a parent; the window's content area becomes its parent at
			// setContentView.
			View layout = LayoutInflater.from(context).inflate(R.layout.layout_material_dialog, null);
			layout.setFocusable(true);
			layout.setFocusableInTouchMode(true);
			window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
			window.setContentView(layout);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, PixelFormat.TRANSLUCENT);
			// These lookups search the content installed just above, so they must come after
			// setContentView.
			titleView = (TextView) window.findViewById(R.id.title);

			messageView = (TextView) window.findViewById(R.id.message);

			buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);

			// A stored contentView replaces whatever the layout's contentView container already
			// held.
			if (contentView != null) {
				LinearLayout cv = (LinearLayout) window.findViewById(R.id.contentView);
				cv.removeAllViews();
				cv.addView(contentView);
			}

			// The resource title is applied first, so a CharSequence title set as well wins.
			if (titleResId != 0) {
				setTitleResId(titleResId);
			}

			if (title != null) {
				setTitleText(title);
			}

			// The title row is collapsed only when neither a text nor a resource title was given.
			if (title == null && titleResId == 0) {
				titleView.setVisibility(View.GONE);
			}

			// Same order as for the title: text set via setMessage overrides the resource.
			if (messageResId != 0) {
				setMessageResId(messageResId);
			}

			if (message != null) {
				setMessageText(message);
			}

			// The positive button goes in first, so the child count below tells whether the
			// negative button has a neighbour.
			if (positiveButton != null) {
				buttonLayout.addView(positiveButton);
			}
			// negativeLayoutParams is non-null only after setNegativeButton, which also creates
			// negativeButton.
			if (negativeLayoutParams != null) {

				if (negativeButton != null) {
					// When a positive button is already present, the negative one goes at index 1,
					// after it, with a 12dp left margin. Otherwise it is added alone.
					if (buttonLayout.getChildCount() > 0) {
						negativeLayoutParams.setMargins(dpToPx(12), 0, 0, dpToPx(9));
						negativeButton.setLayoutParams(negativeLayoutParams);
						buttonLayout.addView(negativeButton, 1);
					} else {
						negativeButton.setLayoutParams(negativeLayoutParams);
						buttonLayout.addView(negativeButton);
					}
				}
			}
			// A resource background is applied to the layout's material_background container, not
			// to the window itself.
			if (backgroundResId != 0) {
				((LinearLayout) window.findViewById(R.id.material_background)).setBackgroundResource(backgroundResId);
			}
			// Applied after backgroundResId, so a drawable overrides a resource. It is skipped
			// below API 16, where setBackground does not exist.
			if (background != null) {
				LinearLayout layout1 = (LinearLayout) window.findViewById(R.id.material_background);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					layout1.setBackground(background);
				}

			}

			// This runs late in the build, so the custom view replaces whatever
			// message_content_view holds by then.
			if (customView != null) {
				setCustomView(customView);

			}

			// cancelable defaults to false, so outside touches do not close the dialog unless
			// setCancelable(true) was called.
			dialog.setCanceledOnTouchOutside(cancelable);
			// If no listener was stored, the new dialog gets no dismiss listener.
			if (dismissListener != null) {
				dialog.setOnDismissListener(dismissListener);
			}

		}

		/**
		 * Called by the constructor during the build and by the outer setMessage once the window
		 * exists; setTitleText is used the same way for titles.
		 */
		public void setMessageText(CharSequence message) {
			messageView.setText(message);
		}

		public void setTitleText(CharSequence title) {
			titleView.setText(title);
		}

		/**
		 * Replaces anything in the message content area with the given view, at full width.
		 */
		public void setCustomView(View view) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			LinearLayout inputForm = (LinearLayout) window.findViewById(R.id.message_content_view);
			if (inputForm != null) {
				inputForm.removeAllViews();
				inputForm.addView(view);
			}
			for (int i = 0; i < inputForm.getChildCount(); i++) {
				View v1 = inputForm.getChildAt(i);
				// Only direct AutoCompleteTextView children get focus; fields nested deeper are
				// not found.
				if (v1 instanceof AutoCompleteTextView) {
					AutoCompleteTextView autoCpl = (AutoCompleteTextView) inputForm.getChildAt(i);
					// The view is made focusable before requestFocus, because requestFocus does
					// not succeed on a view that cannot take focus.
					autoCpl.setFocusable(true);
					autoCpl.requestFocus();
					autoCpl.setFocusableInTouchMode(true);

				}
			}

		}

		/**
		 * Reached from setCancelable once the window exists; before that the value is applied
		 * during the build.
		 */
		public void setCanceledOnTouchOutside(boolean cancelable) {
			dialog.setCanceledOnTouchOutside(cancelable);
		}

		/**
		 * Takes a string resource id, which setText(int) resolves through the context's resources;
		 * setTitleResId works the same way.
		 */
		public void setMessageResId(int messageResId) {
			messageView.setText(messageResId);
		}

		public void setTitleResId(int titleResId) {
			titleView.setText(titleResId);
		}
	}
}
