/*
 * Collects messages under a private lock in a list created on first use, and submits one task to a
 * BoundedExecutor for every message. Each task takes the oldest queued message under the same lock
 * and builds a line from it, prefixed with the current local time in yyyy.MM.dd hh:mm:ss form.
 */
package com.rensavex.core.facade;

import com.rensavex.core.util.BoundedExecutor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class PacketLogger {

    private static PacketLogger instance;
    private byte[] lock = new byte[0];
    private BoundedExecutor executor = new BoundedExecutor(2, 1);
    private LinkedList<String> logs;

    private PacketLogger() {
    }

    public static PacketLogger getInstance() {
        if (instance == null) {
            synchronized (PacketLogger.class) {
                if (instance == null) {
                    instance = new PacketLogger();
                }
            }
        }
        return instance;
    }

    public void log(String msg) {
        // Adding and scheduling both happen under the lock, so a running write waits until the
        // message is queued, and exactly one task is submitted per message.
        synchronized (lock) {
            if (logs == null) {
                logs = new LinkedList<>();
            }
            logs.add(msg);
            flush();
        }
    }

    private void flush() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                write();
            }
        });
    }

    /**
     * Runs on the executor thread and takes one message per run under the same lock as log; an
     * empty or null list makes it return without work.
     */
    private void write() {
        synchronized (lock) {
            if (logs == null || logs.isEmpty()) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(new SimpleDateFormat("yyyy.MM.dd hh:mm:ss", Locale.getDefault()).format(new Date()));
            builder.append(" ").append(logs.removeFirst()).append("\n");
        }
    }

}
