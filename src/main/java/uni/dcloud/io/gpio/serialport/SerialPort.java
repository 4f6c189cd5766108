package uni.dcloud.io.gpio.serialport;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 串口：用系统的 stty 设置线路参数，再打开设备读取
 */
public class SerialPort {

    private final FileChannel channel;

    private SerialPort(FileChannel channel) {
        this.channel = channel;
    }

    public static Builder newBuilder(String portName, int baudRate) {
        return new Builder(portName, baudRate);
    }

    /**
     * Reads from the port. A read blocked on it ends with an IOException once the port is closed.
     */
    public InputStream getInputStream() {
        return Channels.newInputStream(channel);
    }

    public void tryClose() {
        try {
            channel.close();
        } catch (IOException ignored) {
        }
    }

    public static class Builder {
        private final String portName;
        private final int baudRate;
        /** 0 none, 1 odd, 2 even */
        private int parity = 0;
        private int dataBits = 8;
        private int stopBits = 1;

        private Builder(String portName, int baudRate) {
            this.portName = portName;
            this.baudRate = baudRate;
        }

        public Builder parity(int parity) {
            this.parity = parity;
            return this;
        }

        public Builder dataBits(int dataBits) {
            this.dataBits = dataBits;
            return this;
        }

        public Builder stopBits(int stopBits) {
            this.stopBits = stopBits;
            return this;
        }

        /**
         * stty's exit status fails nothing by itself: a device that keeps some settings (a
         * pseudo-terminal keeps 8 data bits and no parity) still opens; one that can't be opened
         * throws.
         */
        public SerialPort build() throws IOException {
            String parityArgs = parity == 1 ? "parenb parodd" : parity == 2 ? "parenb -parodd" : "-parenb";
            String settings = baudRate + " cs" + dataBits + " " + parityArgs + (stopBits == 2 ? " cstopb" : " -cstopb") + " raw -echo";
            List<String> command = new ArrayList<>(Arrays.asList("stty", "-F", portName));
            command.addAll(Arrays.asList(settings.split(" ")));
            try {
                new ProcessBuilder(command).inheritIO().start().waitFor();
            } catch (InterruptedException e) {
                throw new InterruptedIOException(e.getMessage());
            }
            return new SerialPort(FileChannel.open(Paths.get(portName)));
        }
    }
}
