package com.renlalio.metrica.dbloader.editor.xml;

import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.cs.util.MetricaSystemException;
import com.renlalio.metrica.dbloader.editor.utils.LcmEditorLog;
import com.renlalio.metrica.dbloader.lcm.BlockInfo;
import com.renlalio.metrica.dbloader.lcm.TechpackID;

import java.io.FileWriter;

/**
 * Writes the blocks (versions) for one techpack as XML, either to a file or
 * to standard out.
 * 
 */
public class DataAvailabilityXMLWriter {
    /** the techpack to get data from */
    private TechpackID techpack = null;

    /** the blocks for the given techpack */
    private BlockInfo[] blocks = null;

    /** the xml file to write to */
    private String xmlFileName = null;

    /**
     * Constructor
     * 
     * @param techpackID
     *            the techpack to be used
     * @param blocks
     *            the Blocks to be written out as xml
     * @param xmlDumpFile
     *            the xml dump file
     */
    public DataAvailabilityXMLWriter(final TechpackID techpackID, final BlockInfo[] blocks, final String xmlDumpFile) {
        super();

        this.techpack = techpackID;
        this.blocks = blocks;
        this.xmlFileName = xmlDumpFile;
    }

    /**
     * Writes the techpack and its blocks as XML to the file specified.
     * 
     * @throws MetricaBusinessException
     * @throws MetricaSystemException
     */
    public void outputToXML() throws MetricaBusinessException {
        try {
            // format it up into correct XML
        	String xmlOutput = formatToXML();
        	// FileWriter replaces any existing file of this name. With null blocks, formatToXML
        	// returns null and writing it fails. That failure reaches the generic catch and
        	// becomes a MetricaSystemException.
        	try (FileWriter fileWriter = new FileWriter(xmlFileName)) {
        	    // Now that we have the XML, write it out to a file;
        	    fileWriter.write(xmlOutput);
        	}
        }

        catch (MetricaBusinessException mbe) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILE_OUTPUT_ERROR);
            throw mbe;
        }

        catch (MetricaSystemException mse) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILE_OUTPUT_ERROR);
            throw mse;
        } catch (Exception ex) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXCEPTION, ex);
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILE_OUTPUT_ERROR);
            throw new MetricaSystemException("Error outputting the XML to file "+ ex.getMessage());

        }

    }

    /**
     * Displays the techpack and its blocks as XML to Standard Out.
     * 
     * @throws MetricaBusinessException
     * @throws MetricaSystemException
     */
    public void outputToScreen() throws MetricaBusinessException {
        try {
                String xmlOutput = formatToXML();
                // With null blocks, the formatted text is null and this prints the word "null"
                // rather than failing.
                System.out.println (xmlOutput);
            }
        	
        catch (MetricaBusinessException mbe) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_SCREEN_OUTPUT_ERROR);
            throw mbe;
        } 
        catch (MetricaSystemException mse) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_SCREEN_OUTPUT_ERROR);
            throw mse;
        }
        catch (Exception ex) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXCEPTION, ex);
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_SCREEN_OUTPUT_ERROR);
            throw new MetricaSystemException("Error outputting the XML to screen "+ ex.getMessage());

        }

    }    
    
    /**
     * Formats the techpack and its blocks as XML.
     * 
     * @return string representing the XML being made, or null if there are no blocks
     * 
     * @throws MetricaBusinessException
     * @throws MetricaSystemException
     */
    private String formatToXML() throws MetricaBusinessException  {
        String formattedXML = null;
        // stitch the format of the XML out, so that we can set the XML
        if (null != this.blocks){
                formattedXML = "<?xml version=\"1.0\"?>\n";
                // "DataAvailability" is the type that ContentHandler returns from getObjectType
                // when it reads this output.
                formattedXML = formattedXML + "<LoaderObject type=\"DataAvailability\">\n";
            // Values are escaped, so quotes, '<' and '&' in them read back as they were.
            formattedXML = formattedXML + "<Techpack Name=\"" + LoaderObjectXMLWriter.escape(this.techpack.name) + "\" Version=\"" + LoaderObjectXMLWriter.escape(this.techpack.version) + "\"/>\n";
            formattedXML = formattedXML + "<blocks>\n";
            for(int i=0;i<this.blocks.length;i++){
                BlockInfo block = this.blocks[i];
                // Example: a block named "b1" with value 5 produces the line <block
                // name='b1'>5</block>.
                formattedXML = formattedXML + "<block name='" + LoaderObjectXMLWriter.escape(block.name) + "'>" + block.value + "</block>\n";
            }
            formattedXML = formattedXML + "</blocks>\n";            
            formattedXML = formattedXML + "</LoaderObject>";
        }

        return formattedXML;
    }

}
