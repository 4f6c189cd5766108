// Stand-in for the WeChat payment callback of the uni-app runtime (not the real SDK, a billing service):
// it always answers unpaid, with the result canceled, and finishes.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXPayCallback", "payment stand-in: unpaid");
        setResult(RESULT_CANCELED);
        finish();
    }
}
