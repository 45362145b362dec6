/*
 * Builds a Dialog's content in code as a vertical LinearLayout. It holds an optional title and an
 * optional message, then one Button per entry, then an optional cancel Button. When destructive
 * text is given, it goes first in the entry list, so it gets index 0 and each item moves up by
 * one. Item clicks call the listener without closing the dialog, while show, dismiss and isShowing
 * pass straight through to the Dialog.
 */
package com.dornenia.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A choice of actions: a title, an optional message, one button per item and a cancel button.
 * As an ActionSheet it sits at the bottom of the screen, as an Alert in the middle. A click on an
 * item tells the listener its index; cancel only closes the sheet.
 */
public class ActionSheetDialog {

    public enum ActionSheetStyle {
        ActionSheet, Alert
    }

    public interface ActionSheetListener {
        void onItemClick(Object sender, int index);
    }

    private final Dialog dialog;

    public ActionSheetDialog(String title, String message, String cancel, String destructive, String[] items,
                             Context context, ActionSheetStyle style, final ActionSheetListener listener) {
        dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // A null title or message adds no view, but an empty string still adds an empty TextView.
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            content.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            content.addView(messageView);
        }
        // items must not be null. For example, destructive "Delete" with items {"Copy", "Move"}
        // gives Delete 0, Copy 1 and Move 2.
        String[] all = items;
        if (destructive != null) {
            all = new String[items.length + 1];
            all[0] = destructive;
            System.arraycopy(items, 0, all, 1, items.length);
        }
        for (int i = 0; i < all.length; i++) {
            // Each listener keeps its own copy of the index; the loop variable cannot be captured.
            final int index = i;
            Button button = new Button(context);
            button.setText(all[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The sender is this ActionSheetDialog wrapper, not the inner Dialog, and
                        // the dialog stays open unless the listener dismisses it.
                        listener.onItemClick(ActionSheetDialog.this, index);
                    }
                }
            });
            content.addView(button);
        }
        if (cancel != null) {
            Button cancelButton = new Button(context);
            cancelButton.setText(cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog without calling the listener.
                    dismiss();
                }
            });
            content.addView(cancelButton);
        }
        dialog.setContentView(content);
        // The Alert style keeps the Dialog window's default gravity.
        if (style == ActionSheetStyle.ActionSheet && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
