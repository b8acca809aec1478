package com.renlalio.metrica.dbloader.editor.utils;

import com.renlalio.metrica.cs.util.MetricaBusinessException;

import java.util.Arrays;

/**
 * Reads the flags of a command line and the value that follows each.
 */
public class ArgChecker {

    private final String[] args;

    public ArgChecker(final String[] args) {
        this.args = args;
    }

    public boolean hasParameter(final String flag) {
        return Arrays.asList(args).contains(flag);
    }

    /**
     * The token after the flag. A flag that is absent, is the last token or is followed by another
     * flag has no value.
     */
    public String getValue(final String flag) throws MetricaBusinessException {
        int index = Arrays.asList(args).indexOf(flag);
        if (index < 0 || index + 1 >= args.length || args[index + 1].startsWith("-")) {
            throw new MetricaBusinessException("No value given for " + flag);
        }
        return args[index + 1];
    }
}
