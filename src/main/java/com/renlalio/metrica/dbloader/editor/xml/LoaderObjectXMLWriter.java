package com.renlalio.metrica.dbloader.editor.xml;

import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.cs.util.MetricaSystemException;
import com.renlalio.metrica.dbloader.editor.utils.LcmEditorLog;

import java.io.FileWriter;

/**
 * Writes an object of the LCM as a LoaderObject document, either to a file or to standard out.
 */
public abstract class LoaderObjectXMLWriter {

    /** the xml file to write to */
    private String xmlFileName = null;

    protected LoaderObjectXMLWriter(final String xmlDumpFile) {
        this.xmlFileName = xmlDumpFile;
    }

    /**
     * Writes the object as XML to the file specified.
     */
    public void outputToXML() throws MetricaBusinessException {
        try {
            String xmlOutput = formatToXML();
            try (FileWriter fileWriter = new FileWriter(xmlFileName)) {
                fileWriter.write(xmlOutput);
            }
        } catch (MetricaBusinessException mbe) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILE_OUTPUT_ERROR);
            throw mbe;
        } catch (MetricaSystemException mse) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILE_OUTPUT_ERROR);
            throw mse;
        } catch (Exception ex) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXCEPTION, ex);
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILE_OUTPUT_ERROR);
            throw new MetricaSystemException("Error outputting the XML to file " + ex.getMessage());
        }
    }

    /**
     * Displays the object as XML to Standard Out.
     */
    public void outputToScreen() throws MetricaBusinessException {
        try {
            System.out.println(formatToXML());
        } catch (MetricaBusinessException mbe) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_SCREEN_OUTPUT_ERROR);
            throw mbe;
        } catch (MetricaSystemException mse) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_SCREEN_OUTPUT_ERROR);
            throw mse;
        } catch (Exception ex) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXCEPTION, ex);
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_SCREEN_OUTPUT_ERROR);
            throw new MetricaSystemException("Error outputting the XML to screen " + ex.getMessage());
        }
    }

    /**
     * The whole document, its DOCTYPE naming the DTD the matching reader validates against.
     * Values go through escape.
     */
    protected abstract String formatToXML() throws MetricaBusinessException;

    /**
     * The value as XML text, fit for an attribute in either quotes; a null value gives the text null.
     */
    static String escape(final String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
