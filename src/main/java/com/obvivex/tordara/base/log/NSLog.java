package com.obvivex.tordara.base.log;

import android.content.Context;
import android.util.Log;

import com.obvivex.tordara.base.application.NSSDKApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * App log: every line goes to logcat and is appended to a daily file under the log directory,
 * which the feedback page zips and uploads.
 */
public class NSLog {

    private static final String DEFAULT_TAG = "Tordara";
    private static final Config CONFIG = new Config();
    // One daemon writer keeps lines in order without blocking callers or holding the process open.
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NSLog");
            thread.setDaemon(true);
            return thread;
        }
    });

    private NSLog() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, DEFAULT_TAG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, DEFAULT_TAG, contents);
    }

    public static void w(Object... contents) {
        log(Log.WARN, DEFAULT_TAG, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, DEFAULT_TAG, contents);
    }

    public static void dTag(String tag, Object... contents) {
        log(Log.DEBUG, tag, contents);
    }

    public static void iTag(String tag, Object... contents) {
        log(Log.INFO, tag, contents);
    }

    public static void eTag(String tag, Object... contents) {
        log(Log.ERROR, tag, contents);
    }

    private static void log(int priority, String tag, Object... contents) {
        final String message = toMessage(contents);
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, message);
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + "VDIWE".charAt(Math.max(0, Math.min(4, priority - Log.VERBOSE))) + "/" + tag + ": " + message + "\n";
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                write(line);
            }
        });
    }

    private static String toMessage(Object... contents) {
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            Object content = contents[i];
            if (content instanceof Throwable) {
                StringWriter sw = new StringWriter();
                ((Throwable) content).printStackTrace(new PrintWriter(sw));
                sb.append(sw.toString());
            } else {
                sb.append(String.valueOf(content));
            }
        }
        return sb.toString();
    }

    private static synchronized void write(String line) {
        String dir = CONFIG.getDefaultDir();
        if (dir == null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        String name = "log-" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".txt";
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(folder, name), true);
            writer.write(line);
        } catch (Exception ignored) {
            // A failed file write must not break the caller; logcat already has the line.
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static class Config {
        private String defaultDir;

        /**
         * The cache folder's "log" directory, external when the app has one; null before the
         * application context exists.
         */
        public String getDefaultDir() {
            if (defaultDir == null) {
                Context context = NSSDKApplication.getApplicationContext();
                if (context == null) {
                    return null;
                }
                File cache = context.getExternalCacheDir();
                if (cache == null) {
                    cache = context.getCacheDir();
                }
                defaultDir = cache.getAbsolutePath() + File.separator + "log" + File.separator;
            }
            return defaultDir;
        }
    }
}
