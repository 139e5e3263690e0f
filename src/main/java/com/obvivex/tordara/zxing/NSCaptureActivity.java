package com.obvivex.tordara.zxing;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The zxing scanner screen under the app's own name, so that its manifest entry can lock it to
 * portrait (setOrientationLocked) for the scanners that open it through IntentIntegrator.
 */
public class NSCaptureActivity extends CaptureActivity {
}
