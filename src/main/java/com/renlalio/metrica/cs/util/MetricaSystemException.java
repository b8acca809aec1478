package com.renlalio.metrica.cs.util;

/**
 * A failure of the system rather than of the user. It is unchecked, so methods may throw it
 * without declaring it.
 */
public class MetricaSystemException extends RuntimeException {

    public MetricaSystemException(final String message) {
        super(message);
    }
}
