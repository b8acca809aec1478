package com.renlalio.metrica.cs.util;

/**
 * A business error raised by the LCM. The reason is the text a user reads.
 */
public class MetricaCorbaBusinessException extends Exception {

    public String reason;

    public MetricaCorbaBusinessException(final String reason) {
        super(reason);
        this.reason = reason;
    }
}
