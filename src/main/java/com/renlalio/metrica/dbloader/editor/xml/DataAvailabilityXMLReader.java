/*
 * Reads an XML file named at construction and unmarshals it with Castor into a LoaderObject. Each
 * kind of failure is logged, first as a fatal message and then under an editor log code, and is
 * rethrown as MetricaBusinessException naming the file.
 */
package com.renlalio.metrica.dbloader.editor.xml;

import com.renlalio.metrica.cs.logservice.LogLevel;
import com.renlalio.metrica.cs.logservice.LogMessage;
import com.renlalio.metrica.cs.logservice.LogMessageParameters;
import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.cs.util.MetricaSystemException;
import com.renlalio.metrica.dbloader.blocks.model.LoaderObject;
import com.renlalio.metrica.dbloader.editor.utils.LcmEditorLog;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

public class DataAvailabilityXMLReader{
    /** the xml file to read from */
    private String xmlFileName = null;


    /**
     * Constructor
     * 
     * @param xmlDumpFile
     *            the xml file to read
     */
    public DataAvailabilityXMLReader(final String xmlDumpFile) {
        super();
        // Only the name is stored, so a missing file shows up when getLoaderObject is called, and
        // each call reads the file again.
        xmlFileName = xmlDumpFile;
    }


    /**
     * Reads the xml file and unmarshalls it into a loader object
     * 
     * @return LoaderObject
     * 
     * @throws MetricaSystemException
     *             system exception
     * 
     * @throws MetricaBusinessException
     *             business exception
     */
    public LoaderObject getLoaderObject() throws MetricaSystemException, MetricaBusinessException {
    	LoaderObject objModel=null;
        // Try-with-resources closes the reader on every path, including when unmarshalling throws.
        try (FileReader reader = new FileReader(xmlFileName)) {
            objModel = (LoaderObject) Unmarshaller.unmarshal(LoaderObject.class, reader);
        } catch (FileNotFoundException fne) {
            LcmEditorLog.logger.log(new LogMessage(LogLevel.FATAL, "Error: ", fne.getMessage()));
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILE_NOT_FOUND, new LogMessageParameters()
            .add(fne.getMessage()));
            throw new MetricaBusinessException("Could not locate file " + xmlFileName);
        } catch (IOException ioe) {
            LcmEditorLog.logger.log(new LogMessage(LogLevel.FATAL, "Error: ", ioe.getMessage()));
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILE_IO_ERROR, new LogMessageParameters()
            .add(ioe.getMessage()));
            throw new MetricaBusinessException("Problem reading file " + xmlFileName);
        } catch (MarshalException me) {
            LcmEditorLog.logger.log(new LogMessage(LogLevel.FATAL, "Fatal Error Parsing", me.getMessage()));
            StackTraceElement[] st=me.getStackTrace();
            LcmEditorLog.logger.log(new LogMessage(LogLevel.FATAL, "Fatal Error Parsing", Arrays.toString(st)));
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_PARSE_ERROR, new LogMessageParameters());
            throw new MetricaBusinessException("Problem parsing xml file " + xmlFileName);
        } catch (ValidationException ve) {
            LcmEditorLog.logger.log(new LogMessage(LogLevel.FATAL, "Error: ", ve.getMessage()));
            StackTraceElement[] st=ve.getStackTrace();
            LcmEditorLog.logger.log(new LogMessage(LogLevel.FATAL, "Fatal Error Parsing", Arrays.toString(st)));
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_PARSE_ERROR, new LogMessageParameters());
            throw new MetricaBusinessException("Problem parsing xml file " + xmlFileName);
        }
        // Every failure path throws, so reaching here means unmarshalling finished, and its result
        // is returned unchanged.
        return objModel;
    }
}
