// Stand-in for the uni-app runtime's hook interface (not the real SDK): the host calls these on start.
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
