/*
 * Each test starts socat to make a linked pseudo-terminal pair in a temporary folder and loads
 * RichAlertModule through UniAppHost. It then drives openSerial, stopSerial and destroy on one end
 * while writing to the other. Received chunks go into a blocking queue fed by the callback, stty
 * output of the port checks the line settings, and a count of live threads whose class name ends
 * with $ReadThread shows whether the module's reader is still running. socat is killed after each
 * test.
 */
package uni.dcloud.io.gpio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The serial port against a pseudo-terminal pair made by socat: the module reads one end, the test writes the other. */
@RunWith(RobolectricTestRunner.class)
public class RichAlertModuleSerialTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Process socat;
    private File port;
    private File other;
    private RichAlertModule module;
    /**
     * Filled by the module's reader thread and read by the test thread, so a thread-safe queue
     * with a timed poll is used.
     */
    private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        port = new File(tmp.getRoot(), "ttyA");
        other = new File(tmp.getRoot(), "ttyB");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + other)
                .inheritIO().start();
        // socat creates the links asynchronously; this waits up to 100 × 50 ms, about 5 s, and if
        // they never appear the test carries on and fails later.
        for (int i = 0; i < 100 && !(port.exists() && other.exists()); i++)
            Thread.sleep(50);
        module = (RichAlertModule) UniAppHost.loadModule(RuntimeEnvironment.getApplication(), "RichAlertModule");
    }

    @After
    public void tearDown() {
        socat.destroy();
    }

    /**
     * Each call opens, writes and closes the other end, so each text goes out as one write, which
     * the tests expect to arrive as one chunk.
     */
    private void type(String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(other)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String stty() throws Exception {
        // stty -a prints the port's current settings; stderr is merged so that an error message
        // ends up in the assertion text.
        Process p = new ProcessBuilder("stty", "-F", port.getPath(), "-a").redirectErrorStream(true).start();
        return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Callers compare counts before and after, so threads left behind by other tests don't affect
     * the result.
     */
    private static int readThreads() {
        return (int) Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().endsWith("$ReadThread")).count();
    }

    /** The reader ends and text typed after that reaches no callback. */
    private void assertClosed(int readersBefore) throws Exception {
        // Waits up to 100 × 20 ms for the reader to exit, then requires the count to be back to
        // its earlier value.
        for (int i = 0; i < 100 && readThreads() > readersBefore; i++)
            Thread.sleep(20);
        assertEquals(readersBefore, readThreads());
        type("late");
        // Text written after closing must not reach the callback within 300 ms.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void openSerialDeliversEachChunkToTheCallback() throws Exception {
        module.openSerial(port.getPath(), 9600, received::add);
        String settings = stty();
        // The regex needs "cstopb" not preceded by "-", meaning openSerial sets two stop bits at
        // 9600 baud.
        assertTrue(settings, settings.contains("speed 9600 baud"));
        assertTrue(settings, settings.matches("(?s).*[^-]cstopb.*"));

        type("6901234567892");
        // Each chunk arrives as a JSONObject with the text under code; the second write checks
        // that multi-byte UTF-8 text arrives whole.
        assertEquals("6901234567892", ((JSONObject) received.poll(5, TimeUnit.SECONDS)).getString("code"));
        type("扫码");
        assertEquals("扫码", ((JSONObject) received.poll(5, TimeUnit.SECONDS)).getString("code"));
        module.stopSerial();
    }

    @Test
    public void stopSerialClosesPortAndEndsReader() throws Exception {
        int before = readThreads();
        module.openSerial(port.getPath(), 9600, received::add);
        // The reader thread is already running when openSerial returns.
        assertEquals(before + 1, readThreads());

        module.stopSerial();
        assertClosed(before);
    }

    @Test
    public void destroyClosesAnOpenPort() throws Exception {
        int before = readThreads();
        module.openSerial(port.getPath(), 9600, received::add);
        // destroy alone, without stopSerial, must also close the port and end the reader.
        module.destroy();
        assertClosed(before);
    }

    @Test
    public void openSerialOnMissingPortFails() {
        try {
            module.openSerial(new File(tmp.getRoot(), "none").getPath(), 9600, received::add);
            fail();
        } catch (RuntimeException e) {
            // A missing device comes out as a RuntimeException whose cause is an IOException.
            assertTrue(e.getCause() instanceof IOException);
        }
    }
}
