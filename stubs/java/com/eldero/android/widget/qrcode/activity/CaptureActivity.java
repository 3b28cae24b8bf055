// Stand-in for the maker's QR scanner (not published): the camera is a device, so the text to return is handed in the starting intent.
package com.eldero.android.widget.qrcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/** Returns RESULT_OK with extra "result" = the "result" extra it was started with; RESULT_CANCELED without one. */
public class CaptureActivity extends Activity {

    public static final String RESULT = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(RESULT);
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra(RESULT, text));
        } else {
            Toast.makeText(this, "无法使用相机扫描二维码", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
