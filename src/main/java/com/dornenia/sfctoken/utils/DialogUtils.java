/*
 * Builds and shows the app's dialogs and keeps whichever one was shown last in one field, so
 * dismiss() closes only that latest dialog. The message and the confirm callback are stored
 * through setters and read later, when the message dialog or the question is built. The confirm
 * callback runs only from a positive button. The image-code dialog places a picture above a text
 * field and fetches the picture in the background with the shared HTTP client. The decoded bitmap
 * is then posted back to the main thread, and a tap on the picture fetches a new one.
 */
package com.dornenia.sfctoken.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.net.ApiClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's small dialogs: a message with a confirm button, a confirm/cancel question, a dialog
 * around a view of the caller's, and the image code asked before an SMS code is sent.
 */
public class DialogUtils {

    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface OnImageVerifyListener {
        void onVerify(String code);
    }

    /**
     * Used by inflate, setContentView and the image-code dialog; the message dialog and the
     * question use the activity passed to them instead.
     */
    private final Context context;

    /**
     * Read only when setOnDismissListener builds its dialog, so it must be set before that call;
     * showDialog takes its message as an argument.
     */
    private String message;

    /**
     * Shared by both positive buttons; while it is null those buttons only close the dialog.
     */
    private ConfirmCallback confirmCallback;

    /**
     * Each show replaces this reference, so an earlier dialog that is still open can no longer be
     * reached by dismiss().
     */
    private Dialog dialog;

    public DialogUtils(Context context) {
        this.context = context;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * Shows the message set before on the activity, with a confirm button; the listener hears of
     * every way it closes.
     */
    public void setOnDismissListener(Activity activity, DialogInterface.OnDismissListener listener) {
        // On the sure button, onConfirm runs first and the dismiss listener afterwards, because
        // AlertDialog closes itself only after the click handler returns.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.Sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (confirmCallback != null) {
                            confirmCallback.onConfirm();
                        }
                    }
                })
                .setOnDismissListener(listener)
                .show();
    }

    /**
     * A question with a cancel and a sure button; sure calls the confirm callback.
     */
    public void showDialog(Activity activity, String title, String message, String cancelText, String sureText) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (confirmCallback != null) {
                            confirmCallback.onConfirm();
                        }
                    }
                })
                .show();
    }

    public View inflate(int layoutId) {
        // With no parent, the root view's own layout_width and layout_height are not applied until
        // the caller adds it somewhere.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /** Shows the view in a dialog of its own. */
    public void setContentView(View view) {
        // A plain Dialog with no buttons; it closes by back, by a touch outside, or by dismiss().
        dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Asks for the code in the picture the service draws (services/auth/image, fetched with the
     * app's client so the service knows whose code it is) and hands the typed code on.
     */
    public void showImageVerifyDialog(final OnImageVerifyListener listener) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final ImageView image = new ImageView(context);
        image.setId(R.id.dialog_verify_image);
        // 80 px keeps the empty image visible and tappable before the first picture arrives.
        image.setMinimumHeight(80);
        final EditText input = new EditText(context);
        input.setId(R.id.dialogInput);
        content.addView(image);
        content.addView(input);
        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(context.getString(R.string.Cancel), null)
                .setPositiveButton(context.getString(R.string.Sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The text is trimmed, so blank input reaches the listener as an empty
                        // string; this runs on the main thread.
                        listener.onVerify(input.getText().toString().trim());
                    }
                })
                .show();
        // A tap loads a fresh picture into the same view; the dialog stays open meanwhile.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage(image);
            }
        });
        loadImage(image);
    }

    private void loadImage(final ImageView image) {
        // Plain string concatenation, which works because a Retrofit base URL always ends with
        // "/".
        Request request = new Request.Builder()
                .url(ApiClient.getRetrofit().baseUrl() + "services/auth/image")
                .build();
        // enqueue runs the callback on an OkHttp worker thread, not on the main thread.
        ApiClient.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory before the response is closed, which frees
                // its connection.
                byte[] bytes = response.body().bytes();
                response.close();
                // If the bytes are not an image, decodeByteArray returns null and the view ends up
                // empty.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Views may be changed only on the main thread, hence the post to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
