/*
 * Merges data availability settings for a techpack's blocks into the LCM server, reading them from
 * an XML file. init passes the arguments to the base class and then validates them. There must be
 * exactly two, and the file named after -merge must declare the dataavailability object type. run
 * reads the file, turns its techpack into a TechpackID and each block into a BlockInfo load flag,
 * and sends them all in one mergeDABlockEntries call. Server CORBA exceptions are logged and
 * rethrown as business or system exceptions with the same reason.
 */
package com.renlalio.metrica.dbloader.editor.commands;

import com.renlalio.metrica.cs.logservice.LogMessageParameters;
import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.cs.util.MetricaCorbaBusinessException;
import com.renlalio.metrica.cs.util.MetricaCorbaSystemException;
import com.renlalio.metrica.cs.util.MetricaSystemException;
import com.renlalio.metrica.dbloader.blocks.model.Block;
import com.renlalio.metrica.dbloader.blocks.model.Blocks;
import com.renlalio.metrica.dbloader.blocks.model.LoaderObject;
import com.renlalio.metrica.dbloader.blocks.model.Techpack;
import com.renlalio.metrica.dbloader.editor.utils.ArgChecker;
import com.renlalio.metrica.dbloader.editor.utils.LcmEditorLog;
import com.renlalio.metrica.dbloader.editor.xml.DataAvailabilityXMLReader;
import com.renlalio.metrica.dbloader.editor.xml.XMLObjectHelper;
import com.renlalio.metrica.dbloader.lcm.BlockInfo;
import com.renlalio.metrica.dbloader.lcm.TechpackID;

/**
 * Implementation of the merge command.
 *
 */
public class MergeCommand extends GenericCommand {

	/**
	 * File path read from the value after -merge; it stays empty until validate runs.
	 */
	private String xmlFileName = "";
	private String objecttype = "";
	private ArgChecker argChecker;
	/**
	 * Object type the file must declare, compared in lower case against the type the helper reads
	 * from the file.
	 */
	private static final String DATAAVAILABILITY_FILE = "dataavailability";
	/**
	 * Set only when validate accepts the file; run throws the usage text while it is false.
	 */
	private boolean isDataAvailabilityFile = false;
    
    public String getUsage() {   	
    	return "lcm_admin -merge <data_availability_xmlfile>";
    }

    /**
     * @see GenericCommand#init(String[])
     */
    public void init(final String[] commandArgs) throws MetricaBusinessException, MetricaSystemException 
    {
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_INIT, new LogMessageParameters(this.toString()));
        super.init(commandArgs);
        // Runs after the base init because it reads the inherited commandArgs.
        validate();
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXITING_INIT, new LogMessageParameters(this.toString()));
    }

    /**
     * @see GenericCommand#run()
     */
    public void run() throws MetricaBusinessException, MetricaSystemException
    {
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_RUN,new LogMessageParameters(this.toString()));
        if(isDataAvailabilityFile)
            loadDataAvailability(xmlFileName);
        else
            throw new MetricaBusinessException(getUsage());
    }
    
    /**
     * Builds a BlockInfo array of the same length and order as the file's blocks, pairing each
     * block name with its load flag. It then sends the array with the techpack ID in a single
     * server call. For example, block A with content true and block B with content no give
     * {A,true},{B,false}. A file with no blocks sends an empty array.
     */
    private void loadDataAvailability(String filename) throws MetricaBusinessException, MetricaSystemException{
    	LoaderObject objModel = null;
    	try{
    		DataAvailabilityXMLReader xmlReader = new DataAvailabilityXMLReader(filename);
        	objModel = xmlReader.getLoaderObject();
        	Techpack techPack = objModel.getTechpack();
        	// The ID uses the techpack name and version exactly as the file gives them.
        	TechpackID tpID = new TechpackID(techPack.getName(), techPack.getVersion());
        	Blocks blocks = objModel.getBlocks();
        	Block[] blockArray = blocks.getBlock();
        	BlockInfo[] bl = new BlockInfo[blockArray.length];
        	for (int i=0; i<blockArray.length; i++) {
        		String blockName = blockArray[i].getName();
        		// Boolean.parseBoolean is true only for "true" in any case; any other text, or
        		// null, gives false.
        		boolean isLoadBlock = Boolean.parseBoolean(blockArray[i].getContent());
        		bl[i] = new BlockInfo(blockName, isLoadBlock);
        	}
        	// One call carries the whole array, so the server receives all blocks of the techpack
        	// together rather than one at a time.
        	lcm.mergeDABlockEntries(tpID, bl);
         
    	} catch(MetricaCorbaBusinessException e){
    		// Both catch blocks log the reason under the same message key before converting the
    		// exception, so the failure appears in the editor log as well as in the rethrown
    		// exception.
    		LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_METRICA_SYSTEM_EXCEPTION,
    	                new LogMessageParameters().add(e.reason));
    		
           throw new MetricaBusinessException(e.reason); 
    	}
    	catch(MetricaCorbaSystemException e){
    		LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_METRICA_SYSTEM_EXCEPTION,
    	                new LogMessageParameters().add(e.reason));
    		
    		throw new MetricaSystemException(e.reason);
    	}
    	
    }
    
    public void validate() throws MetricaBusinessException 
    {

        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_VALIDATE,new LogMessageParameters(this.toString()));

        // sanity check on command args
        if (2 != commandArgs.length) 
        {
            throw new MetricaBusinessException(getUsage());
        }
        
        argChecker = new ArgChecker(commandArgs);
        xmlFileName = argChecker.getValue("-merge");
        
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILENAME, new LogMessageParameters(xmlFileName));

        // only data availability files can be merged
        XMLObjectHelper oth=new XMLObjectHelper();
        objecttype=oth.getObjectTypeFromFile(xmlFileName);
        
        // The null check comes before lower-casing, so a file whose type cannot be read falls to
        // the rejection branch; the match ignores case, so DataAvailability passes.
        if(objecttype!=null && objecttype.toLowerCase().equals(DATAAVAILABILITY_FILE)) {
        	LcmEditorLog.logger.log(LcmEditorLog.LCM_OBJECT_TYPE_FOUND, new LogMessageParameters().add(DATAAVAILABILITY_FILE));
            isDataAvailabilityFile = true;
        }
        else {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_VALIDATION_DTD_NOT_FOUND_ERROR1,
                new LogMessageParameters().add(objecttype));
            throw new MetricaBusinessException(getUsage());
        }

        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXITING_VALIDATE, new LogMessageParameters(this.toString()));
    }

}
