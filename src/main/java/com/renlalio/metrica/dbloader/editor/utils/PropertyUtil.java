/*
 * Reads settings from Java system properties named component.name, falling back to a default when
 * the property is unset.
 */
package com.renlalio.metrica.dbloader.editor.utils;

import com.renlalio.metrica.cs.util.MetricaBusinessException;

/**
 * Reads the settings, the Java system properties named "component.name", for example
 * -Dcom.renlalio.metrica.dbloader.editor.domain=localhost:8080.
 */
public class PropertyUtil {

    public static String getProperty(final String component, final String name, final String defaultValue) {
        // Any set value, even an empty one, is returned as it is.
        return System.getProperty(component + "." + name, defaultValue);
    }

    public static int getProperty(final String component, final String name, final int defaultValue)
        throws MetricaBusinessException {
        String value = System.getProperty(component + "." + name);
        if (null == value) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed, so " 8080 " gives 8080; an empty or non-numeric
            // value such as 80x is a business error naming the full key.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException nfe) {
            throw new MetricaBusinessException("The setting " + component + "." + name + " is not a number: " + value, nfe);
        }
    }
}
