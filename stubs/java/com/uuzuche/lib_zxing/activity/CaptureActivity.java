// Stand-in for com.uuzuche.lib_zxing.activity.CaptureActivity (zxing QR scan library, not served by
// any registry). Scanning needs a camera, so this screen asks for the code's text instead: a text
// field and an OK button. OK finishes with RESULT_OK and the extras "result_type" (1 when text was
// entered, 2 when the field was empty, i.e. nothing could be read) and "result_string" (the text).
// Back finishes with RESULT_CANCELED.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    private static final int RESULT_TYPE_SUCCESS = 1;
    private static final int RESULT_TYPE_FAILED = 2;

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView label = new TextView(this);
        label.setText("二维码内容");
        root.addView(label, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        input = new EditText(this);
        input.setSingleLine(true);
        root.addView(input, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(input.getText().toString().trim());
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private void finishWithResult(String text) {
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", text.isEmpty() ? RESULT_TYPE_FAILED : RESULT_TYPE_SUCCESS);
        bundle.putString("result_string", text);
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
