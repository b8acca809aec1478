package com.renlalio.metrica.cs.logservice;

/**
 * A message of the log: its level, where it comes from, and a text in which {0}, {1}... stand for
 * its parameters.
 */
public class LogMessage {

    public final LogLevel level;
    public final String source;
    public final String text;

    public LogMessage(final LogLevel level, final String source, final String text) {
        this.level = level;
        this.source = source;
        this.text = text;
    }

    /**
     * The text with each {i} replaced by the i-th parameter.
     */
    public String format(final LogMessageParameters parameters) {
        String formatted = String.valueOf(text);
        for (int i = 0; i < parameters.values.size(); i++) {
            formatted = formatted.replace("{" + i + "}", String.valueOf(parameters.values.get(i)));
        }
        return formatted;
    }
}
