package com.renlalio.metrica.cs.logservice;

/**
 * Writes each message of at least its level as one line. The program's log writes to standard
 * error with the level and source; a console logger shows the user the text alone on standard
 * output.
 */
public class Logger {

    private final LogLevel threshold;
    private final boolean console;

    public Logger(final LogLevel threshold, final boolean console) {
        this.threshold = threshold;
        this.console = console;
    }

    public void log(final LogMessage message) {
        log(message, new LogMessageParameters());
    }

    public void log(final LogMessage message, final LogMessageParameters parameters) {
        write(message, message.format(parameters));
    }

    public void log(final LogMessage message, final Throwable throwable) {
        write(message, message.format(new LogMessageParameters()) + ": " + throwable);
    }

    private void write(final LogMessage message, final String text) {
        if (message.level.compareTo(threshold) < 0) {
            return;
        }
        // System.out and System.err are read at each call, so a stream set later is used.
        if (console) {
            System.out.println(text);
        } else {
            System.err.println(message.level + " " + message.source + ": " + text);
        }
    }
}
