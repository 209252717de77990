package com.ralvolor.dealerapp.pro.ui;

import android.os.Bundle;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Symbol;

/**
 * VIN scanner of the add-vehicle chooser: the camera scanner limited to the codes a VIN is printed
 * in (Code 39 and Code 128 door-jamb labels, QR codes).
 */
public class QrActivity extends ScanCameraActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ENABLE 0 on Symbol.NONE switches every symbology off, so only the three enabled below
        // get decoded.
        scanner.setConfig(Symbol.NONE, Config.ENABLE, 0);
        scanner.setConfig(Symbol.CODE39, Config.ENABLE, 1);
        scanner.setConfig(Symbol.CODE128, Config.ENABLE, 1);
        scanner.setConfig(Symbol.QRCODE, Config.ENABLE, 1);
    }
}
