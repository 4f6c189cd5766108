/*
 * Bridges a serial port to uni-app JavaScript: init starts a background service when it is not yet
 * running, openSerial opens the port and starts a reader thread, and each chunk the thread reads
 * goes back through the callback kept from openSerial. stopSerial, also run when the module is
 * destroyed, closes the port, interrupts the thread and closes the stream. The port, stream,
 * thread and callback fields are shared between the calling thread and the reader thread.
 */
package uni.dcloud.io.gpio;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

import java.io.IOException;
import java.io.InputStream;

import uni.dcloud.io.gpio.serialport.SerialPort;
import uni.dcloud.io.gpio.servers.MyService;
import uni.dcloud.io.gpio.servers.ScannerControl;

public class RichAlertModule extends UniDestroyableModule {

    /**
     * Set by openSerial; stopSerial closes it only while a reader thread exists.
     */
    private SerialPort serialPort;

    private InputStream inputStream;
    private ReadThread mReadThread;

    @Override
    public void destroy() {
        stopSerial();
    }

    @UniJSMethod(uiThread = true)
    public void init() {
        if(!MyService.isStart){
            ScannerControl.startService(mUniSDKInstance.getContext());
            Log.i("TAG", "打开服务");
        }
    }

    /**
     * Kept so the reader thread can report each read; replaced on every openSerial call.
     */
    private JSCallback jsCallback;

    @UniJSMethod(uiThread = false)
    public void openSerial(String portName , int baudRate, JSCallback jsCallback) {
        // A port still open from an earlier call is closed first.
        stopSerial();
        this.jsCallback = jsCallback;
        try {
            // Port settings are fixed here: only the name and baud rate come from the caller.
            serialPort = SerialPort.newBuilder(portName, baudRate).parity(2).dataBits(7).stopBits(2).build();
            inputStream = serialPort.getInputStream();

            /* Create a receiving thread */
            mReadThread = new ReadThread();
            mReadThread.start();
        } catch (IOException e){
            e.printStackTrace();
            // A failure to open reaches the JavaScript caller as an unchecked exception, and no
            // reader thread is started.
            throw new RuntimeException(e);
        }
    }

    @UniJSMethod(uiThread = false)
    public void stopSerial() {
        // With no reader thread nothing is open, so a repeated call, or a call before openSerial,
        // does nothing.
        if (mReadThread == null)
            return;
        serialPort.tryClose();
        mReadThread.interrupt();
        if (inputStream != null){
            try {
                inputStream.close();
                inputStream = null;
            } catch (IOException e){
                e.printStackTrace();
            }
        }
        mReadThread = null;
    }

    private class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                int size;
                try {
                    // Each read returns at most 64 bytes, so a longer message arrives as several
                    // callbacks.
                    byte[] buffer = new byte[64];
                    // stopSerial nulls the stream, so the thread exits on its next pass; a stream
                    // taken just before that is closed and its read throws.
                    InputStream in = inputStream;
                    if (in == null)
                        return;
                    size = in.read(buffer);
                    if (size > 0) {
                        JSONObject data = new JSONObject();
                        // The bytes are decoded as UTF-8 text and sent as the "code" field.
                        String code = new String(buffer, 0, size, "utf-8");
                        data.put("code", code);
                        // invokeAndKeepAlive lets the same callback fire for every chunk instead
                        // of only once.
                        jsCallback.invokeAndKeepAlive(data);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

}
