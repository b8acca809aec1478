package com.renlalio.metrica.cs.logservice;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of a log message, in the order of {0}, {1}...
 */
public class LogMessageParameters {

    final List<String> values = new ArrayList<String>();

    public LogMessageParameters() {
    }

    public LogMessageParameters(final String value) {
        add(value);
    }

    public LogMessageParameters add(final String value) {
        values.add(value);
        return this;
    }
}
