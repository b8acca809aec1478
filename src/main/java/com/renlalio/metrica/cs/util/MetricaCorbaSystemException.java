package com.renlalio.metrica.cs.util;

/**
 * A system failure raised by the LCM. The reason is the text a user reads.
 */
public class MetricaCorbaSystemException extends Exception {

    public String reason;

    public MetricaCorbaSystemException(final String reason) {
        super(reason);
        this.reason = reason;
    }
}
