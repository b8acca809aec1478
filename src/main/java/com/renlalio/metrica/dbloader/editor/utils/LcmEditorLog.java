/*
 * Holds the editor's two loggers and every message it logs. Each message fixes its own level and
 * the source lcm_admin. Which logger a message goes through decides whether it appears and where:
 * logger writes WARNING and above to standard error with level and source, and consoleLogger
 * prints any level as bare text on standard output. Parameters fill the {0}, {1}... places by
 * position.
 */
package com.renlalio.metrica.dbloader.editor.utils;

import com.renlalio.metrica.cs.logservice.LogLevel;
import com.renlalio.metrica.cs.logservice.LogMessage;
import com.renlalio.metrica.cs.logservice.Logger;

/**
 * The editor's log and its messages. The log writes warnings and worse to standard error; the
 * console logger shows a message to the user on standard output.
 */
public class LcmEditorLog {

    /**
     * SOURCE is a constant expression, so debug, info and error see it even though they run during
     * static initialization.
     */
    private static final String SOURCE = "lcm_admin";

    /**
     * Through this logger every DEBUG and INFO message below is dropped; only the ERROR messages
     * and warnings are written.
     */
    public static final Logger logger = new Logger(LogLevel.WARNING, false);
    /**
     * The DEBUG threshold lets every level through, so an INFO message such as a load success
     * reaches the user through this logger.
     */
    public static final Logger consoleLogger = new Logger(LogLevel.DEBUG, true);

    public static final LogMessage LCM_EDITOR_ENTERING_INIT = debug("Entering init of {0}");
    public static final LogMessage LCM_EDITOR_EXITING_INIT = debug("Exiting init of {0}");
    public static final LogMessage LCM_EDITOR_ENTERING_RUN = debug("Entering run of {0}");
    public static final LogMessage LCM_EDITOR_EXITING_RUN = debug("Exiting run of {0}");
    public static final LogMessage LCM_EDITOR_ENTERING_VALIDATE = debug("Entering validate of {0}");
    public static final LogMessage LCM_EDITOR_EXITING_VALIDATE = debug("Exiting validate of {0}");
    public static final LogMessage LCM_EDITOR_COLUMN_WIDTH_LOADERCONFIG_NAME = debug("Loader configuration name column width: {0}");
    public static final LogMessage LCM_EDITOR_COLUMN_WIDTH_RULESET_ID = debug("Ruleset id column width: {0}");
    public static final LogMessage LCM_EDITOR_COLUMN_WIDTH_DATASOURCE_NAME = debug("Datasource name column width: {0}");
    public static final LogMessage LCM_EDITOR_COLUMN_WIDTH_DATASOURCE_VERSION = debug("Datasource version column width: {0}");
    public static final LogMessage LCM_EDITOR_COLUMN_WIDTH_DATASOURCE_TYPE = debug("Datasource type column width: {0}");

    /**
     * The INFO messages show only when passed to consoleLogger.
     */
    public static final LogMessage LCM_EDITOR_XML_FILENAME = info("XML file: {0}");
    public static final LogMessage LCM_EDITOR_FILENAME_IS1 = info("Output file: {0}");
    public static final LogMessage LCM_EDITOR_CONFIG_IS1 = info("Loader configuration: {0}");
    public static final LogMessage LCM_OBJECT_TYPE_FOUND = info("Object type found: {0}");
    /**
     * Takes five parameters, {0} to {4}; with fewer, the unfilled places stay as written, since
     * format replaces only the indexes it is given.
     */
    public static final LogMessage LCM_EDITOR_ADD_OR_UPDATE_RELATIONS =
        info("{0} relations entry: source table {1}, NC table {2}, access key {3}, master table {4}");
    public static final LogMessage LCM_EDITOR_LOAD_OF_CONFIG_SUCCESS1 = info("The load of the {0} was successful.");

    /**
     * With a Throwable, Logger.log appends a colon and the throwable, giving for example
     * Exception: java.io.IOException: disk full.
     */
    public static final LogMessage LCM_EDITOR_EXCEPTION = error("Exception");
    public static final LogMessage LCM_EDITOR_GET_ERROR = error("Could not get the object from the LCM: {0}");
    public static final LogMessage LCM_EDITOR_METRICA_SYSTEM_EXCEPTION = error("The LCM failed: {0}");
    public static final LogMessage LCM_EDITOR_VALIDATION_DTD_NOT_FOUND_ERROR1 = error("No DTD found for object type {0}");
    /**
     * Needs two parameters: with only a.xml it prints Could not read XML file a.xml: {1}.
     */
    public static final LogMessage LCM_EDITOR_XML_FILE_IO = error("Could not read XML file {0}: {1}");
    public static final LogMessage LCM_EDITOR_XML_FILE_IO_ERROR = error("XML file input error: {0}");
    public static final LogMessage LCM_EDITOR_XML_FILE_NOT_FOUND = error("XML file not found: {0}");
    public static final LogMessage LCM_EDITOR_XML_FILE_OUTPUT_ERROR = error("Could not write the XML file");
    public static final LogMessage LCM_EDITOR_XML_PARSE_ERROR = error("Could not parse the XML file");
    public static final LogMessage LCM_EDITOR_XML_SCREEN_OUTPUT_ERROR = error("Could not write the XML to the screen");

    /**
     * The three helpers differ only in the level they fix on the message.
     */
    private static LogMessage debug(final String text) {
        return new LogMessage(LogLevel.DEBUG, SOURCE, text);
    }

    private static LogMessage info(final String text) {
        return new LogMessage(LogLevel.INFO, SOURCE, text);
    }

    private static LogMessage error(final String text) {
        return new LogMessage(LogLevel.ERROR, SOURCE, text);
    }
}
