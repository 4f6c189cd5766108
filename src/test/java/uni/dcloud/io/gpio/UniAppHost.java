/*
 * Loads a module in the order the tests rely on. The plug-in descriptor is parsed first, then the
 * hooks class is created by reflection and its onCreate runs with the application before any
 * module exists. Last, the named module is built with its no-argument constructor and gets a
 * UniSDKInstance made from the application.
 */
package uni.dcloud.io.gpio;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

import java.io.InputStream;

/**
 * The uni-app host's part, for tests and examples: reads dcloud_uniplugins.json from the assets,
 * runs the hooks class's onCreate and creates the module named there with the application as its
 * context.
 */
public class UniAppHost {

    public static UniDestroyableModule loadModule(Application application, String moduleName) throws Exception {
        JSONObject plugin;
        try (InputStream in = application.getAssets().open("dcloud_uniplugins.json")) {
            // Only the first entry of nativePlugins is read; any further plug-ins in the file are
            // ignored.
            plugin = JSONObject.parseObject(new String(in.readAllBytes(), "utf-8"))
                    .getJSONArray("nativePlugins").getJSONObject(0);
        }
        UniAppHookProxy hooks = (UniAppHookProxy) Class.forName(plugin.getString("hooksClass"))
                .getDeclaredConstructor().newInstance();
        hooks.onCreate(application);
        // Names must match exactly and the first match wins; if none matches,
        // IllegalArgumentException is thrown after the hooks have already run.
        for (Object entry : plugin.getJSONArray("plugins")) {
            JSONObject module = (JSONObject) entry;
            if (moduleName.equals(module.getString("name"))) {
                UniDestroyableModule instance = (UniDestroyableModule) Class.forName(module.getString("class"))
                        .getDeclaredConstructor().newInstance();
                // mUniSDKInstance is set directly, so the module reaches the application through
                // it.
                instance.mUniSDKInstance = new UniSDKInstance(application);
                return instance;
            }
        }
        throw new IllegalArgumentException("no module " + moduleName);
    }
}
