/*
 * Runs a barcode scan screen on the zxing-android-embedded scanner: onCreate finds the
 * DecoratedBarcodeView, builds a CaptureManager from the launching intent and saved state, and
 * starts decoding. Each lifecycle callback calls the base method and then the CaptureManager, so
 * the capture follows the activity's pause, resume, state saving and destroy.
 */
package com.landario.laobanmeng.services.ui.act;

import android.os.Bundle;
import android.view.KeyEvent;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.ui.view.HeaderView;

public class ScannerActivity extends BaseActivity implements DecoratedBarcodeView.TorchListener {


    private CaptureManager barcodeCapture;
    private DecoratedBarcodeView barcodeView;
    private HeaderView header;

    @Override
    public void initData() {
        super.initData();
        header = new HeaderView(this);
        header.setTitleText(R.string.login_register_scanner);
        header.setHeaderActions(new ActivityBackListener(this));
        setHeaderLayout(header);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scanner);

        barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        // Registers this activity for torch on and off events; both handlers below are empty.
        barcodeView.setTorchListener(this);

        barcodeCapture = new CaptureManager(this, barcodeView);
        barcodeCapture.initializeFromIntent(getIntent(), savedInstanceState);
        // decode runs only after initializeFromIntent, which reads the scan options from the
        // intent and the saved state.
        barcodeCapture.decode();

    }

    @Override
    public void onContentViewReady() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        barcodeCapture.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key first; only if it does not consume the key does the base
        // activity handle it.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        barcodeCapture.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        barcodeCapture.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        barcodeCapture.onSaveInstanceState(outState);
    }

    @Override
    public void onTorchOn() {

    }

    @Override
    public void onTorchOff() {

    }
}
