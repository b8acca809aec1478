package com.renlalio.metrica.dbloader.editor.xml;

import com.renlalio.metrica.cs.logservice.LogMessageParameters;
import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.dbloader.editor.utils.LcmEditorLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Tells which kind of object an XML file holds.
 */
public class XMLObjectHelper {

    /**
     * The type attribute of the file's LoaderObject element, read with ContentHandler.
     */
    public String getObjectTypeFromFile(final String xmlFileName) throws MetricaBusinessException {
        ContentHandler handler = new ContentHandler();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // ContentHandler matches on the local name, which only a namespace aware parser fills.
            factory.setNamespaceAware(true);
            // The type is read without the DTD that the file's DOCTYPE names.
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.newSAXParser().parse(new File(xmlFileName), handler);
        } catch (FileNotFoundException fnfe) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILE_NOT_FOUND, new LogMessageParameters(xmlFileName));
            throw new MetricaBusinessException("Could not locate file " + xmlFileName);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_PARSE_ERROR);
            throw new MetricaBusinessException("Problem parsing xml file " + xmlFileName + ": " + e.getMessage(), e);
        }
        return handler.getObjectType();
    }
}
