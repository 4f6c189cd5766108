package uni.dcloud.io.gpio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uni.dcloud.io.gpio.servers.MyService;

/**
 * Example, not in the default test run: the uni-app host's part for this plug-in, then a serial
 * port read for a while. Settings: -Dport=DEVICE -Dbaud=9600 -Dseconds=30.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialExample {

    @Test
    public void run() throws Exception {
        String port = System.getProperty("port");
        int baud = Integer.getInteger("baud", 9600);
        int seconds = Integer.getInteger("seconds", 30);
        Application app = RuntimeEnvironment.getApplication();

        RichAlertModule module = (RichAlertModule) UniAppHost.loadModule(app, "RichAlertModule");
        module.init();
        // Android (Robolectric) creates and starts the service that init() asked for
        MyService service = Robolectric.buildService(MyService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        System.out.println("notification: " + notification.extras.getString(Notification.EXTRA_TEXT));

        module.openSerial(port, baud, data -> System.out.println("received: " + data));
        System.out.println("reading " + port + " at " + baud + " baud for " + seconds + " s");
        Thread.sleep(seconds * 1000L);
        module.stopSerial();
        System.out.println("stopped");
    }
}
