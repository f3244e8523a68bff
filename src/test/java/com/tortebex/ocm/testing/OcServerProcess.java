/*
 * Runs OcServer.java as a child JVM process and collects each line it prints into a shared list,
 * which a reader thread fills and awaitLine and printed search. The constructor blocks until the
 * server announces its port, so once it returns, configure can point the app's settings at it.
 * stop destroys the process.
 */
package com.tortebex.ocm.testing;

import android.content.Context;

import com.tortebex.ocm.preference.Preferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in OC server (stubs/server) run as the README starts it, on a free loopback port. Its
 * one line per handled message is what the tests read back.
 */
public class OcServerProcess {

    private final Process process;
    /**
     * Guarded by its own monitor: the reader appends and notifies under it, and the search methods
     * scan under the same lock.
     */
    private final List<String> lines = new ArrayList<>();
    private int port;

    public OcServerProcess() throws IOException, InterruptedException {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The paths are relative, so the working directory must be the project root; stderr is
        // merged so that error output lands in lines too.
        process = new ProcessBuilder(java, "stubs/server/OcServer.java", "0", "stubs/server/oc-data.json")
                .redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = in.readLine()) != null) {
                    synchronized (lines) {
                        lines.add(line);
                        lines.notifyAll();
                    }
                }
            } catch (IOException ignored) {
                // The process ended.
            }
        });
        // A daemon, so a reader blocked on a server that was never stopped does not keep the test
        // JVM alive.
        reader.setDaemon(true);
        reader.start();
        // For a line such as listening on 43517, the text after the 13-character prefix parses to
        // 43517; any trailing text would throw NumberFormatException.
        port = Integer.parseInt(awaitLine("listening on ").substring("listening on ".length()));
    }

    public int getPort() {
        return port;
    }

    /**
     * Points the app's own settings at this server.
     */
    public void configure(Context context) {
        Preferences.editPreferenceString(Preferences.SERVER_PREFERENCE, "localhost", context);
        Preferences.editPreferenceString(Preferences.PORT_PREFERENCE, String.valueOf(port), context);
    }

    /**
     * The first line the server printed that starts with the prefix; waits up to 30 s for it.
     */
    public String awaitLine(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        synchronized (lines) {
            while (true) {
                // Each pass rescans from the start, so a line printed before the call is still
                // found and the earliest match wins.
                for (String line : lines) {
                    if (line.startsWith(prefix)) {
                        return line;
                    }
                }
                long left = end - System.currentTimeMillis();
                // This is checked only after a scan, so lines printed just before the process
                // exited are still searched.
                if (left <= 0 || !process.isAlive()) {
                    throw new AssertionError("The server printed no line starting with \"" + prefix + "\": " + lines);
                }
                // Waits at most the time left and releases the lock so the reader can add lines; a
                // wakeup without a match just loops.
                lines.wait(left);
            }
        }
    }

    public boolean printed(String prefix) {
        synchronized (lines) {
            for (String line : lines) {
                if (line.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }

    public void stop() {
        // Returns without waiting for the process to exit.
        process.destroy();
    }
}
