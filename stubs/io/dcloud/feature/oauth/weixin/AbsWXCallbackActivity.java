// Stand-in for the WeChat sign-in callback of the uni-app runtime (not the real SDK): it takes the
// callback intent and finishes.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXCallback", "sign-in callback: " + getIntent());
        finish();
    }
}
