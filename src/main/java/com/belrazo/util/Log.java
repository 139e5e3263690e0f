package com.belrazo.util;

/**
 * SDK log front over android.util.Log. Messages may hold "{}" placeholders that take the
 * arguments in order; a trailing Throwable argument is logged with its stack trace.
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg, Object... args) {
        android.util.Log.d(tag, format(msg, args), throwableOf(args));
    }

    public static void i(String tag, String msg, Object... args) {
        android.util.Log.i(tag, format(msg, args), throwableOf(args));
    }

    public static void w(String tag, String msg, Object... args) {
        android.util.Log.w(tag, format(msg, args), throwableOf(args));
    }

    public static void e(String tag, String msg, Object... args) {
        android.util.Log.e(tag, format(msg, args), throwableOf(args));
    }

    private static Throwable throwableOf(Object[] args) {
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }

    static String format(String msg, Object[] args) {
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int argIndex = 0;
        int at;
        while ((at = msg.indexOf("{}", from)) >= 0 && argIndex < args.length) {
            sb.append(msg, from, at).append(args[argIndex++]);
            from = at + 2;
        }
        sb.append(msg.substring(from));
        return sb.toString();
    }
}
