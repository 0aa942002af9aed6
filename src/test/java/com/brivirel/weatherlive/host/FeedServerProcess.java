package com.brivirel.weatherlive.host;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/** Runs the servers' stand-in, stubs/server/FeedServer.java, on a free loopback port of this machine. */
public final class FeedServerProcess {

    private final int port;
    private final Process process;

    private FeedServerProcess(int port, Process process) {
        this.port = port;
        this.process = process;
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public static FeedServerProcess start() throws IOException, InterruptedException {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "stubs/server/FeedServer.java", String.valueOf(port), "stubs/server/data")
                .inheritIO().start();
        for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(200)) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return new FeedServerProcess(port, process);
            } catch (IOException notYet) {
                if (System.currentTimeMillis() > end || !process.isAlive()) {
                    process.destroy();
                    throw notYet;
                }
            }
        }
    }

    public void stop() {
        process.destroy();
    }
}
