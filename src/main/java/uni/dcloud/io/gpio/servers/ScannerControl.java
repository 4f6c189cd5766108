package uni.dcloud.io.gpio.servers;

import android.content.Context;
import android.content.Intent;

/**
 * 启动扫码服务
 */
public class ScannerControl {

    /**
     * Starts MyService in the foreground; the service calls startForeground in onStartCommand.
     */
    public static void startService(Context context) {
        context.startForegroundService(new Intent(context, MyService.class));
    }
}
