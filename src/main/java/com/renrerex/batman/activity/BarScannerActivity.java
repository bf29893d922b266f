/*
 * Camera scanner screen that returns the first decoded code's text to its caller as RESULT_OK and
 * then closes.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.google.zxing.Result;
import com.renrerex.batman.AppBaseActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a QR or bar code with the camera and returns its text in the extra "result".
 */
public class BarScannerActivity extends AppBaseActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and any setContentView, because window features are
        // fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only while the screen is in the foreground; onPause releases it.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Intent data = new Intent();
        // Callers read the scanned text from the "result" extra.
        data.putExtra("result", rawResult.getText());
        setResult(RESULT_OK, data);
        finish();
    }
}
