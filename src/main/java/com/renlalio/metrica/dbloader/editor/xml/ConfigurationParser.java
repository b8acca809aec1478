package com.renlalio.metrica.dbloader.editor.xml;

import com.renlalio.metrica.cs.logservice.LogMessageParameters;
import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.cs.util.MetricaSystemException;
import com.renlalio.metrica.dbloader.editor.utils.LcmEditorLog;
import com.renlalio.metrica.dbloader.editor.utils.PropertyUtil;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The Class ConfigurationParser
 */

public class ConfigurationParser implements EntityResolver {

	/** The dtd path. */
	public String _dtdPath = null;
	public String serverName =  null;
	

	/**
	 * Instantiates a new configuration parser
	 * 
	 * @param specificDTD
	 *            the name of the DTD file to validate against
	 */
	public ConfigurationParser(String specificDTD) throws MetricaBusinessException{
		// Host and port come from the "domain" property of the editor settings, and default to
		// "localhost:8080".
		serverName = PropertyUtil.getProperty("com.renlalio.metrica.dbloader.editor", "domain", "localhost:8080");
		
		String dtdPath = "http://" + serverName
				+ "/db-loader/dtd/" +specificDTD;
		this.setDTDPath(dtdPath);
	}

	/**
	 * Sets the path to the DTD.
	 * 
	 * @param path
	 *            the new path to the DTD
	 */
	public void setDTDPath(final String path) {
		// Every later resolveEntity call returns this path, so changing it affects all following
		// parses by this instance.
		_dtdPath = path;
	}

	
	/**
	 * Parses the configuration, validating it against the DTD.
	 * 
	 * @param strInput
	 *            the XML file to parse
	 * 
	 * @return   -  the document
	 * 
	 * @throws MetricaBusinessException the metrica application exception
	 * @throws MetricaSystemException the metrica system exception
	 */
	public Document parseConfiguration(String strInput) throws MetricaBusinessException, MetricaSystemException {

		Document document = null;

		final BasicErrorHandler basic = new BasicErrorHandler();
		
try {
		
		// Each call builds its own factory, so the validating and non-validating parses never
		// share settings.
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

		builderFactory.setValidating(true);
		// This must come before newDocumentBuilder, because a builder takes the factory settings
		// at the moment it is created.
		configureEntityHandling(builderFactory);
	
		DocumentBuilder builder = builderFactory.newDocumentBuilder();
		
		// Set up error handler
		builder.setErrorHandler(basic);

		
			/* Set up entity resolver */
			builder.setEntityResolver(this);
		
			// The catch order matters. FileNotFoundException is a subtype of IOException and must
			// be caught first to get its own message.
			document = builder.parse(strInput);
			
	} catch (FileNotFoundException fnfe) {

		LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILE_NOT_FOUND, new LogMessageParameters()
		.add(strInput));

		throw new MetricaBusinessException("Could not locate file "+strInput);
		
	} catch (IOException ioe) {
		
		ioe.printStackTrace();
		LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILE_IO, new LogMessageParameters().add(strInput).add(ioe.getMessage()));
		LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILE_IO_ERROR, new LogMessageParameters().add(strInput));
		throw new MetricaBusinessException("Could not read file "+strInput);
			
	} 
	
	catch (Exception e) {
		// Any other failure becomes a MetricaSystemException rather than a business exception.
		// This covers SAX parse or validation errors and a ParserConfigurationException from an
		// unsupported feature.
		LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_PARSE_ERROR);
		LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXCEPTION, e);
		throw new MetricaSystemException("Error parsing the XML file " + e.getMessage());
	}
	
		return document;
		
}

	
	
	/**
	 * Parses the configuration without validating it.
	 * 
	 * @param strInput
	 *            the XML file to parse
	 * 
	 * @return   -  the document
	 * 
	 * @throws MetricaBusinessException the metrica application exception
	 * @throws MetricaSystemException the metrica system exception
	 */
	public Document parseBlindConfiguration(String strInput) throws MetricaBusinessException, MetricaSystemException {

		Document document = null;

		final BasicErrorHandler basic = new BasicErrorHandler();

try {

	DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

	// Only validation is switched off here. Entity settings, the error handler and the resolver
	// are the same as in parseConfiguration.
	builderFactory.setValidating(false); 
	configureEntityHandling(builderFactory);

	DocumentBuilder builder = builderFactory.newDocumentBuilder();
	
	// Set up error handler
	builder.setErrorHandler(basic);

		/* Set up entity resolver */
		builder.setEntityResolver(this);
	
		document = builder.parse(strInput);
		
	
} catch (FileNotFoundException fnfe) {

	LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILE_NOT_FOUND, new LogMessageParameters()
	.add(strInput));

	throw new MetricaBusinessException("Could not locate file "+strInput);
	
} catch (IOException ioe) {
	
	ioe.printStackTrace();
	LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILE_IO, new LogMessageParameters().add(strInput).add(ioe.getMessage()));
	LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILE_IO_ERROR, new LogMessageParameters().add(strInput));
	throw new MetricaBusinessException("Could not read file "+strInput);
		
} 

catch (Exception e) {
	LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_PARSE_ERROR);
	LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXCEPTION, e);
	throw new MetricaSystemException("Error parsing the XML file " + e.getMessage());
}

	return document;
	
}
	

	/**
	 * Resolve the entity (the dtd) from a given publicId and systemId.
	 * 
	 * @param publicId
	 *            the public id
	 * @param systemId
	 *            the system id
	 * 
	 * @return the input source
	 * 
	 * @throws SAXException
	 *             the SAX exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public InputSource resolveEntity(final String publicId, final String systemId) throws SAXException, IOException {
		// Both ids are ignored. Every external entity the parser asks for, whatever it names, is
		// served from _dtdPath.
		return new InputSource(_dtdPath);
	}

	/**
	 * Keeps the DOCTYPE and its DTD, but does not load external general or
	 * parameter entities or XInclude content.
	 * 
	 * @param factory
	 *            the factory to configure
	 * 
	 * @throws ParserConfigurationException
	 *             if a feature is not supported
	 */
	private static void configureEntityHandling(final DocumentBuilderFactory factory) throws ParserConfigurationException {
		// If the parser does not support these features, setFeature throws. The callers then
		// report it as a MetricaSystemException.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setXIncludeAware(false);
	}
}
