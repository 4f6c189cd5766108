/*
 * Runs a foreground service that keeps MyBroadcastReceiver registered for key, scan, screen,
 * time-tick and boot broadcasts. onCreate sets the static isStart flag the receiver checks and
 * registers the receiver. onStartCommand posts a high-importance notification and enters the
 * foreground, returning START_STICKY so the system is asked to recreate the service if its process
 * is killed. onDestroy clears the flag, unregisters the receiver and calls
 * ScannerControl.startService.
 */
package uni.dcloud.io.gpio.servers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import uni.dcloud.io.gpio.R;

public class MyService extends Service {

    /**
     * One receiver instance per service, registered in onCreate and unregistered in onDestroy.
     */
    private MyBroadcastReceiver mReceiver = new MyBroadcastReceiver();

    private static final String[] SUPPORTED_ACTIONS = {
            Intent.ACTION_TIME_TICK,
            Intent.ACTION_SCREEN_ON,
            Intent.ACTION_SCREEN_OFF,
            "com.zkc.keycode",
            "com.zkc.scan",
            Intent.ACTION_BOOT_COMPLETED};
    private static final String IMPORTANT_CHANNEL_ID = "my_notification_important";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static so the receiver can read it; true from onCreate until onDestroy.
     */
    public static boolean isStart = false;

    @Override
    public void onCreate() {
        super.onCreate();
        isStart = true;
        Log.d("sas", "asdaskjdl");
        IntentFilter filter = new IntentFilter();

        for (String action : SUPPORTED_ACTIONS) {
            filter.addAction(action);
        }

        registerReceiver(mReceiver, filter);
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        Log.d("kkkk", "kkkkk");
        isStart = false;
        unregisterReceiver(mReceiver);
        ScannerControl.startService(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 注册channel
        NotificationChannel importantChannel = new NotificationChannel(
                IMPORTANT_CHANNEL_ID, "扫码专用，请勿关闭通知", NotificationManager.IMPORTANCE_HIGH);
        // Creating a channel whose id already exists does not fail, so repeated start commands can
        // run this again.
        manager.createNotificationChannel(importantChannel);
        // 发送通知
        Notification notification = new Notification.Builder(
                getApplicationContext(), IMPORTANT_CHANNEL_ID)
                .setContentText("扫码专用，请勿关闭通知")
                .setSmallIcon(R.drawable.icon)
                .setWhen(System.currentTimeMillis())
                .build();
        // The notification must be built on the channel created above; 110 is the id this service
        // posts it under.
        startForeground(110, notification);
        return START_STICKY;
    }
}
