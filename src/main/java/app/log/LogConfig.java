package app.log;

import android.util.Log;

/**
 * Writes log entries to the system log under one tag, from a minimum level on, optionally with
 * the thread name and the calling methods.
 */
public class LogConfig implements LogStrategy {
    private final boolean consoleEnabled;
    private final int level;
    private final String tag;
    private final boolean threadInfo;
    private final int depth;

    private LogConfig(Builder builder) {
        consoleEnabled = builder.consoleEnabled;
        level = builder.level;
        tag = builder.tag;
        threadInfo = builder.threadInfo;
        depth = builder.depth;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String entryTag, String message) {
        if (!consoleEnabled || priority < level) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (threadInfo) {
            sb.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        if (depth > 0) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            int shown = 0;
            for (StackTraceElement e : trace) {
                String cls = e.getClassName();
                if (cls.startsWith("app.log.") || cls.startsWith("java.lang.Thread") || cls.startsWith("dalvik.")) {
                    continue;
                }
                sb.append("  at ").append(e).append('\n');
                if (++shown >= depth) {
                    break;
                }
            }
        }
        sb.append(message);
        Log.println(priority, entryTag == null ? tag : tag + "-" + entryTag, sb.toString());
    }

    public static class Builder {
        private boolean consoleEnabled = true;
        private int level = Log.VERBOSE;
        private String tag = "Logger";
        private boolean threadInfo;
        private int depth;

        public Builder setConsoleEnabled(boolean enabled) {
            consoleEnabled = enabled;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setThreadInfo(boolean threadInfo) {
            this.threadInfo = threadInfo;
            return this;
        }

        public Builder setDepth(int depth) {
            this.depth = depth;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
