/*
 * Implements the uni-app application hook interface with empty callbacks, so application and
 * subprocess startup run no extra work here.
 */
package uni.dcloud.io.gpio;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class RichAlert_AppProxy implements UniAppHookProxy {
    @Override
    public void onCreate(Application application) {
        
    }

    @Override
    public void onSubProcessCreate(Application application) {
        
    }
    private void initSerport(){

    }
}
