/*
 * Robolectric tests of the scanner's service side. RichAlertModule.init and MyBroadcastReceiver
 * start MyService only while its static isStart flag is false, and a started service shows a
 * foreground notification. Scan-key broadcasts write to a GPIO file, and destroying the service
 * unregisters its receiver and asks for a restart. setUp resets the static state before each test,
 * since isStart and gpioPath would otherwise carry over.
 */
package uni.dcloud.io.gpio.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import uni.dcloud.io.gpio.RichAlertModule;
import uni.dcloud.io.gpio.UniAppHost;

@RunWith(RobolectricTestRunner.class)
public class ScannerServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File gpio;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A created service sets isStart, so it must be cleared here or init would start nothing.
        MyService.isStart = false;
        gpio = tmp.newFile("droi_gpio");
        // Points the receiver at a temporary file instead of the device node, so the tests can
        // read its writes back.
        MyBroadcastReceiver.gpioPath = gpio.getPath();
    }

    private static void assertStartsMyService(Intent intent) {
        assertEquals(MyService.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void initStartsServiceOnlyWhenNotRunning() throws Exception {
        RichAlertModule module = (RichAlertModule) UniAppHost.loadModule(app, "RichAlertModule");
        module.init();
        assertStartsMyService(shadowOf(app).getNextStartedService());

        // Creating the service sets isStart, after which init starts nothing.
        Robolectric.buildService(MyService.class).create();
        module.init();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void startedServiceShowsForegroundNotification() {
        // startCommand runs onStartCommand, which must call startForeground with id 110 on channel
        // my_notification_important.
        MyService service = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(110, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("扫码专用，请勿关闭通知", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("my_notification_important", notification.getChannelId());
    }

    /**
     * Clears the log, sends com.zkc.keycode with the code under the given extra, idles the main
     * looper so the registered receiver runs, then returns the GPIO file's content.
     */
    private String sendKey(String extra, int code) throws Exception {
        ShadowLog.clear();
        app.sendBroadcast(new Intent("com.zkc.keycode").putExtra(extra, code));
        shadowOf(Looper.getMainLooper()).idle();
        return new String(Files.readAllBytes(gpio.toPath()), "utf-8");
    }

    @Test
    public void scanKeysDriveTheGpioFile() throws Exception {
        Robolectric.buildService(MyService.class).create();

        // Key down 131 leaves led_en1 in the file; the trimmed TAG log shows dc_5v_en1 first and
        // led_en1 after it.
        assertEquals("led_en1", sendKey("keydown", 131));
        List<String> readBack = ShadowLog.getLogsForTag("TAG").stream().map(l -> l.msg.trim()).collect(Collectors.toList());
        assertEquals("dc_5v_en1", readBack.get(0));
        assertEquals("led_en1", readBack.get(1));

        // Key up 27 writes led_en0.
        assertEquals("led_en0", sendKey("keyup", 27));
        Files.write(gpio.toPath(), new byte[0]);
        // After the file is emptied, key down 30 writes nothing and starts no service.
        assertEquals("", sendKey("keydown", 30));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void broadcastStartsServiceWhenNotRunning() throws Exception {
        // With isStart false, a boot broadcast starts the service.
        new MyBroadcastReceiver().onReceive(app, new Intent("android.intent.action.BOOT_COMPLETED"));
        assertStartsMyService(shadowOf(app).getNextStartedService());
    }

    @Test
    public void destroyUnregistersAndRestarts() {
        Intent key = new Intent("com.zkc.keycode");
        // Counting receivers first keeps the check independent of receivers registered elsewhere.
        int before = shadowOf(app).getReceiversForIntent(key).size();
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create();
        assertTrue(MyService.isStart);
        assertEquals(before + 1, shadowOf(app).getReceiversForIntent(key).size());

        // Destroying clears isStart, removes the one receiver and requests MyService again.
        controller.destroy();
        assertFalse(MyService.isStart);
        assertEquals(before, shadowOf(app).getReceiversForIntent(key).size());
        assertStartsMyService(shadowOf(app).getNextStartedService());
    }
}
