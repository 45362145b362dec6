package com.dornenia.framework.view.qstprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornenia.framework.view.qstprogresshud.listener.ProgressHudListener;

/**
 * The loading box QSTBaseActivity shows while a request runs: a spinner with a message, in the
 * centre of the screen. A ProgressHudListener is told when it is about to show.
 */
public class QSTProgressHUD {

	private final Dialog dialog;

	private final TextView messageView;

	private ProgressHudListener listener;

	public QSTProgressHUD(Context context) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.addView(new ProgressBar(context));
		messageView = new TextView(context);
		content.addView(messageView);
		dialog = new Dialog(context);
		dialog.setCancelable(false);
		dialog.setContentView(content);
	}

	public void setListener(ProgressHudListener listener) {
		this.listener = listener;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void show(String message) {
		messageView.setText(message);
		if (listener != null) {
			listener.onHudReady(this);
		}
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
