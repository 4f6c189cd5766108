/*
 * Robolectric checks that both wxapi callback activities finish during onCreate, and that the pay
 * entry also leaves RESULT_CANCELED as its result.
 */
package com.pellator.zsb.smartfactoryboss.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackActivityTest {

    @Test
    public void signInCallbackFinishes() {
        // create() runs only onCreate, so isFinishing being true shows that finish() was called
        // there.
        Activity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payCallbackFinishesUnpaid() {
        // Started with no extras, the pay activity must finish with RESULT_CANCELED rather than
        // RESULT_OK.
        Activity activity = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
