/*
 * Reacts to key-code broadcasts by writing commands to a GPIO control file and logging the file's
 * contents after each write. A keydown on any of the scan keys writes "dc_5v_en1" and then
 * "led_en1"; a keyup on one writes "led_en0". On every broadcast, whatever its action, it calls
 * ScannerControl.startService when MyService.isStart is false.
 */
package uni.dcloud.io.gpio.servers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

public class MyBroadcastReceiver extends BroadcastReceiver {
    // scan key codes, kept sorted for Arrays.binarySearch
    public static int[] scanKeys = {27, 131, 135, 136, 137};
    // GPIO control file of the scanner
    public static String gpioPath = "/sys/devices/platform/droi_gpio/droi_gpio";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.zkc.keycode".equals(action)) {
            int keydown = intent.getIntExtra("keydown", 0);
            int keyup = intent.getIntExtra("keyup", 0);
            // These are the same five codes as scanKeys, tested directly; a missing extra gives 0,
            // which matches none.
            if (keydown == 131 || keydown == 135 || keydown == 137 || keydown == 27 || keydown == 136) {
                controlGpio("dc_5v_en1");
                readGpio();
                controlGpio("led_en1");
                readGpio();
            }
            // binarySearch needs scanKeys sorted; keyup 136 gives index 3, while a missing keyup
            // of 0 gives -1 and fails the test.
            if (Arrays.binarySearch(scanKeys, keyup) > -1) {
                controlGpio("led_en0");
                readGpio();
            }
        }
        if (!MyService.isStart) {
            ScannerControl.startService(context);
        }
    }

    /**
     * Opens the file fresh for each command; an IOException is printed and swallowed, so the
     * following read still runs.
     */
    private void controlGpio(String command) {
        try {
            FileWriter fws = new FileWriter(gpioPath);
            BufferedWriter bfws = new BufferedWriter(fws);
            bfws.write(command);
            bfws.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file line by line, printing each line and logging the joined text with
     * newlines restored.
     */
    private void readGpio() {
        try {
            FileReader fr = new FileReader(gpioPath);
            BufferedReader br = new BufferedReader(fr);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
                System.out.println("++++" + line);
            }
            Log.e("TAG", sb.toString());
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
