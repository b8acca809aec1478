package com.renlalio.metrica.dbloader.editor.xml;

import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.cs.util.MetricaSystemException;
import com.renlalio.metrica.dbloader.lcm.BlockInfo;
import com.renlalio.metrica.dbloader.lcm.TechpackID;

/**
 * Writes the blocks (versions) for one techpack as XML, either to a file or
 * to standard out.
 * 
 */
public class DataAvailabilityXMLWriter extends LoaderObjectXMLWriter {
    /** the techpack to get data from */
    private TechpackID techpack = null;

    /** the blocks for the given techpack */
    private BlockInfo[] blocks = null;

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
        super(xmlDumpFile);

        this.techpack = techpackID;
        this.blocks = blocks;
    }

    /**
     * Formats the techpack and its blocks as XML.
     * 
     * @return string representing the XML being made, or null if there are no blocks
     * 
     * @throws MetricaBusinessException
     * @throws MetricaSystemException
     */
    protected String formatToXML() throws MetricaBusinessException  {
        String formattedXML = null;
        // stitch the format of the XML out, so that we can set the XML
        if (null != this.blocks){
                formattedXML = "<?xml version=\"1.0\"?>\n";
                // "DataAvailability" is the type that ContentHandler returns from getObjectType
                // when it reads this output.
                formattedXML = formattedXML + "<LoaderObject type=\"DataAvailability\">\n";
            // Values are escaped, so quotes, '<' and '&' in them read back as they were.
            formattedXML = formattedXML + "<Techpack Name=\"" + escape(this.techpack.name) + "\" Version=\"" + escape(this.techpack.version) + "\"/>\n";
            formattedXML = formattedXML + "<blocks>\n";
            for(int i=0;i<this.blocks.length;i++){
                BlockInfo block = this.blocks[i];
                // Example: a block named "b1" with value 5 produces the line <block
                // name='b1'>5</block>.
                formattedXML = formattedXML + "<block name='" + escape(block.name) + "'>" + block.value + "</block>\n";
            }
            formattedXML = formattedXML + "</blocks>\n";            
            formattedXML = formattedXML + "</LoaderObject>";
        }

        return formattedXML;
    }

}
