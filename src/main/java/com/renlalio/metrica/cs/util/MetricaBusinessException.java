package com.renlalio.metrica.cs.util;

/**
 * A user's mistake: a bad argument, a missing or invalid file, or a request the LCM refused.
 */
public class MetricaBusinessException extends Exception {

    public MetricaBusinessException(final String message) {
        super(message);
    }

    public MetricaBusinessException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
