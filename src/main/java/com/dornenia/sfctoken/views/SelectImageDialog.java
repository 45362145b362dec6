/*
 * Builds a dialog that shows a row of image cells, marks one as selected and reports confirmation
 * to a caller-supplied listener. The selected index is static, so it is shared by every dialog and
 * Builder and carries over to the next dialog created. create inflates the layout, binds the
 * confirm text and the cell container through the generated ViewBinder, and wires the cell clicks;
 * the confirm tap then calls onViewClicked.
 */
package com.dornenia.sfctoken.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.sfctoken.R;

public class SelectImageDialog extends Dialog {

    /**
     * Static, so a value set through one Builder is what every later dialog opens with.
     */
    private static int selectedIndex = 0;

    public SelectImageDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private Context context;

        private DialogInterface.OnClickListener confirmListener;

        private SelectImageDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        @Bind(R.id.dilog_select_image_sure)
        TextView dilogSelectImageSure;
        @Bind(R.id.dilog_images_all)
        RelativeLayout dilogImagesAll;

        public Builder setConfirmListener(DialogInterface.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public Builder setSelectedIndex(int selectedIndex) {
            // Writes the shared static field rather than per-Builder state; it must be a valid
            // child index of the cell container when create runs.
            SelectImageDialog.selectedIndex = selectedIndex;
            return this;
        }

        public SelectImageDialog create() {
            // Each create() replaces this Builder's dialog, so onViewClicked reports its most
            // recently created one.
            dialog = new SelectImageDialog(context);
            // ButterKnife.bind below needs this inflated layout, so the fields are null until
            // create has run.
            View layout = LayoutInflater.from(context).inflate(R.layout.dilog_select_image, null);
            ButterKnife.bind(this, layout);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            // A colour of 0 gives a fully transparent window background, leaving only the layout's
            // own drawing visible.
            window.setBackgroundDrawable(new ColorDrawable(0));

            // Before the loop, the cell at selectedIndex gets its marker shown.
            int size = dilogImagesAll.getChildCount();

            // The second child of each image cell marks the current selection
            ((ViewGroup) dilogImagesAll.getChildAt(selectedIndex)).getChildAt(1).setVisibility(View.VISIBLE);

            // Example: with selectedIndex 0, tapping cell 2 hides the marker of cell 0, sets the
            // index to 2 and shows the marker of cell 2; tapping cell 2 again changes nothing.
            for (int i = 0; i < size; i++) {
                final int index = i;
                dilogImagesAll.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedIndex != index) {
                            ((ViewGroup) dilogImagesAll.getChildAt(selectedIndex)).getChildAt(1).setVisibility(View.GONE);
                            selectedIndex = index;
                            ((ViewGroup) v).getChildAt(1).setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            return dialog;
        }

        @OnClick(R.id.dilog_select_image_sure)
        public void onViewClicked() {
            // confirmListener must be set before the confirm tap; the listener receives this
            // Builder's dialog and BUTTON_POSITIVE.
            confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
