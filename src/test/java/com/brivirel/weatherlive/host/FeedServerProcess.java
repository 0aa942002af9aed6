/*
 * Runs the feed server script in a child JVM on a free loopback port and waits until that port
 * accepts connections. It then exposes the server's base URL. A daemon thread copies the child's
 * standard output to this process and keeps each line in a synchronized list, which printed()
 * copies. stop() only destroys the child, so callers pair start with stop in a finally block or a
 * class hook.
 */
package com.brivirel.weatherlive.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Runs the servers' stand-in, stubs/server/FeedServer.java, on a free loopback port of this machine. */
public final class FeedServerProcess {

    private final int port;
    private final Process process;
    /**
     * Written by the echo thread while callers read it, hence the synchronized wrapper.
     */
    private final List<String> printed = Collections.synchronizedList(new ArrayList<String>());

    private FeedServerProcess(int port, Process process) {
        this.port = port;
        this.process = process;
        // passes the stand-in's output on, and keeps its lines (one a request: "GET /path?query -> status")
        Thread echo = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = lines.readLine()) != null; printed.add(line)) {
                    System.out.println(line);
                }
            } catch (IOException closed) {
                // the stand-in stopped
            }
        });
        // A daemon thread, so a reader still blocked on the child's output does not keep the JVM
        // alive.
        echo.setDaemon(true);
        echo.start();
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public static FeedServerProcess start() throws IOException, InterruptedException {
        int port;
        // Binding port 0 asks the system for a free port, which is released again so the child can
        // bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Uses the Java installation running the tests; given a .java file, the java launcher
        // compiles and runs it in source mode.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "stubs/server/FeedServer.java", String.valueOf(port), "stubs/server/data")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Polls for a connection every 200 ms for up to 60 seconds.
        for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(200)) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return new FeedServerProcess(port, process);
            } catch (IOException notYet) {
                // Gives up early if the child has exited, destroying it and rethrowing the last
                // connection error.
                if (System.currentTimeMillis() > end || !process.isAlive()) {
                    process.destroy();
                    throw notYet;
                }
            }
        }
    }

    /** The lines the stand-in has printed so far. */
    public List<String> printed() {
        // A copy, so callers can iterate while the echo thread keeps adding lines.
        return new ArrayList<String>(printed);
    }

    public void stop() {
        process.destroy();
    }
}
