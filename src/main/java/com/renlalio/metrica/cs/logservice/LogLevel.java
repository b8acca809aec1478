package com.renlalio.metrica.cs.logservice;

/**
 * The levels of a log message, least severe first.
 */
public enum LogLevel {
    DEBUG, INFO, WARNING, ERROR, FATAL
}
