package com.renlalio.metrica.dbloader.editor.xml;

import com.renlalio.metrica.cs.logservice.LogLevel;
import com.renlalio.metrica.cs.logservice.LogMessage;
import com.renlalio.metrica.dbloader.editor.utils.LcmEditorLog;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Logs the warnings of a parse and throws its errors, so that a file that is not valid is refused.
 */
public class BasicErrorHandler implements ErrorHandler {

    public void warning(final SAXParseException exception) {
        LcmEditorLog.logger.log(new LogMessage(LogLevel.WARNING, "BasicErrorHandler", exception.getMessage()));
    }

    public void error(final SAXParseException exception) throws SAXException {
        throw exception;
    }

    public void fatalError(final SAXParseException exception) throws SAXException {
        throw exception;
    }
}
