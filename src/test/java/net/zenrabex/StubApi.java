package net.zenrabex;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Callable;

/**
 * Starts stubs/api/server.js once for the test run, on the port of the app's api_host setting,
 * and runs the main looper until the app's answers arrive.
 */
public final class StubApi {

    private static Process server;

    private StubApi() {
    }

    public static synchronized void start() {
        // The host's part: Robolectric creates none of the manifest's providers, and the News
        // list's image loader needs its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        if (server != null) {
            return;
        }
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_host)).getPort();
        try {
            ProcessBuilder builder = new ProcessBuilder("node", new File("stubs/api/server.js").getAbsolutePath());
            builder.environment().put("PORT", String.valueOf(port));
            server = builder
                    .redirectErrorStream(true)
                    .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "stub-api.log"))
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            long deadline = System.currentTimeMillis() + 10000;
            while (true) {
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    return;
                } catch (IOException e) {
                    if (System.currentTimeMillis() > deadline) {
                        throw new IllegalStateException("stub API did not start on port " + port, e);
                    }
                    Thread.sleep(50);
                }
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stops the server, as when the device is offline; start() brings it back.
     */
    public static synchronized void stop() {
        if (server != null) {
            server.destroy();
            try {
                server.waitFor();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            server = null;
        }
    }

    /**
     * Runs the main looper until the condition holds, or fails after ten seconds.
     */
    public static void idleUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out waiting for the app");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }
}
