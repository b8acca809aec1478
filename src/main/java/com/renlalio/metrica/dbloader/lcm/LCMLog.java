/*
 * Defines the LCM's two log messages, one at debug and one at fatal level, each printing its
 * single parameter as the whole text.
 */
package com.renlalio.metrica.dbloader.lcm;

import com.renlalio.metrica.cs.logservice.LogLevel;
import com.renlalio.metrica.cs.logservice.LogMessage;

/**
 * The messages of the LCM's log.
 */
public class LCMLog {

    public static final LogMessage GENERIC_DEBUG_MESSAGE = new LogMessage(LogLevel.DEBUG, "LCM", "{0}");

    public static final LogMessage FATAL_ERROR = new LogMessage(LogLevel.FATAL, "LCM", "{0}");
}
