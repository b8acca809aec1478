/*
 * Implements the lcm_admin -load command, which reads one XML file and stores its contents through
 * the inherited lcm object. init calls the parent init and then validate, which requires exactly
 * two arguments, takes the file name from the -load option, asks XMLObjectHelper for the file's
 * object type and sets one of four flags. run must follow init: it tests the flags in a fixed
 * order and calls the matching loader for a data source, a loader configuration, relations entries
 * or data availability blocks. Each loader builds model objects with an XML reader and passes them
 * to lcm. It turns the CORBA business and system exceptions it catches into
 * MetricaBusinessException and MetricaSystemException carrying the same reason.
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
import com.renlalio.metrica.dbloader.editor.xml.DatasourceXMLReader;
import com.renlalio.metrica.dbloader.editor.xml.LoaderconfigurationXMLReader;
import com.renlalio.metrica.dbloader.editor.xml.RelationsXMLReader;
import com.renlalio.metrica.dbloader.editor.xml.XMLObjectHelper;
import com.renlalio.metrica.dbloader.lcm.BlockInfo;
import com.renlalio.metrica.dbloader.lcm.DataSource;
import com.renlalio.metrica.dbloader.lcm.LoaderConfiguration;
import com.renlalio.metrica.dbloader.lcm.RelationsEntry;
import com.renlalio.metrica.dbloader.lcm.TechpackID;

/**
 *  This class implements the load command.  This class parses the command line
 *  args and loads the associated xml file of type loader config or dataSrc or
 *  relations and loads the associated
 *  information into the database.
 *
 */
public class LoadCommand extends  GenericCommand
{
    public static final String SOURCE_VERSION_INFO =
        "@(#) dbloader/proj/java/DBLoader/src/com/renlalio/metrica/dbloader/editor/commands/LoadCommand.java dbloader_d4.0.0.latest:aset.001572:1:1 02/17/04 @(#)";

    ///the name of the xml file to parse
    private String xmlFileName = "";

    ///the type of object to work with throughout the command.
    private String objecttype = "";

    ///tool for parsing args.
    private ArgChecker argChecker;

    ///datasource is defined
    private boolean datasourceDefined = false;

    ///loaderconfiguration is defined
    private boolean loaderconfigurationDefined = false;

    ///relations is defined
    private boolean relationsDefined = false;

    ///data availability is defined
    private boolean dataavailabilityDefined = false;

    /**
     * Object types are matched against this by case-insensitive prefix, so a type such as
     * DataAvailabilityBlocks selects the block loader.
     */
    private static final String DATAAVAILABILITY_FILE = "dataavailability";

    /**
     * Also used as the message of the MetricaBusinessException thrown by validate and run for a
     * wrong argument count or an unrecognised object type.
     */
    public String getUsage()
    {
        return "lcm_admin -load <xmlfile>";
    }

    /**
     * The parent init runs first, then validate, which reads the inherited commandArgs field; a
     * validation failure propagates out of init before the exit log entry is written.
     */
    public void init (String[] commandArgs)
        throws MetricaBusinessException, MetricaSystemException
    {
        LcmEditorLog.logger.log (LcmEditorLog.LCM_EDITOR_ENTERING_INIT,new LogMessageParameters(toString()));
        super.init (commandArgs);

        validate();

        LcmEditorLog.logger.log (LcmEditorLog.LCM_EDITOR_EXITING_INIT,new LogMessageParameters(toString()));
    }

    /**
     * This method validates the command.  This will validate that all the correct
     * parameters are passed in.
     * @return void
     */
    public void validate() throws MetricaBusinessException
    {
        LcmEditorLog.logger.log (LcmEditorLog.LCM_EDITOR_ENTERING_VALIDATE,new LogMessageParameters(toString()));

        // Exactly two arguments are accepted, as in -load loaders.xml; one or three arguments fail
        // with the usage text before any object type is read.
        if (2 != commandArgs.length) {
            throw new MetricaBusinessException (getUsage());
        }

        argChecker = new ArgChecker (commandArgs);

        // The file name is the ArgChecker value for -load and is logged before the file is
        // examined.
        xmlFileName = argChecker.getValue ("-load");
        LcmEditorLog.logger.log (LcmEditorLog.LCM_EDITOR_XML_FILENAME, new LogMessageParameters(xmlFileName));

        XMLObjectHelper oth = new XMLObjectHelper();
        // XMLObjectHelper derives the object type from the named file, and that type alone decides
        // which flag is set below.
        objecttype = oth.getObjectTypeFromFile(xmlFileName);
  
        //check what is being loaded.

    	if (objecttype.toLowerCase().startsWith(DATAAVAILABILITY_FILE))
        {
            // This branch returns early with its own exit log, so the shared exit log at the end
            // of validate is reached only by the other three types.
            dataavailabilityDefined = true;
            LcmEditorLog.logger.log (LcmEditorLog.LCM_EDITOR_EXITING_VALIDATE, new LogMessageParameters(toString()));
            return;
    	} else 
        {	
            // Exact matches after lowercasing: LoaderConfiguration matches, but
            // loaderconfigurations does not and falls to the error branch.
            if (objecttype.toLowerCase().equals("datasource"))
            {
                LcmEditorLog.logger.log (LcmEditorLog.LCM_OBJECT_TYPE_FOUND, new LogMessageParameters().add("datasource"));
                datasourceDefined = true;
            } else if (objecttype.toLowerCase().equals("loaderconfiguration"))
            {
                LcmEditorLog.logger.log (LcmEditorLog.LCM_OBJECT_TYPE_FOUND,  new LogMessageParameters().add("loaderconfiguration"));
                loaderconfigurationDefined = true;
            } else if (objecttype.toLowerCase().equals("relations"))
            {
                LcmEditorLog.logger.log (LcmEditorLog.LCM_OBJECT_TYPE_FOUND,  new LogMessageParameters().add("NC RElations"));
                relationsDefined = true;
            } else 
            {
                // Unrecognised types are logged with the type found and then rejected with the
                // usage text, so after a successful validate exactly one flag is set.
                LcmEditorLog.logger.log (LcmEditorLog.LCM_EDITOR_VALIDATION_DTD_NOT_FOUND_ERROR1, new LogMessageParameters().add(objecttype));
                throw new MetricaBusinessException ( getUsage () );	
            }    
        }
        LcmEditorLog.logger.log (LcmEditorLog.LCM_EDITOR_EXITING_VALIDATE,new LogMessageParameters(toString()));
    }

    /**
     * Flags are only ever set to true and are tested in this order, so if validate ran more than
     * once on one instance, the earliest flag in the chain wins; with no flag set, as when init
     * was never called, the usage text is thrown.
     */
    public void run() throws MetricaBusinessException, MetricaSystemException
    {
        LcmEditorLog.logger.log (LcmEditorLog.LCM_EDITOR_ENTERING_RUN,new LogMessageParameters(toString()));

        if (datasourceDefined)
        {
            loadDataSource(xmlFileName);
        } else if (loaderconfigurationDefined)
        {
            loadLoaderConfiguration(xmlFileName);
        }else if (relationsDefined)
        {
            loadRelations(xmlFileName);
        } else if (dataavailabilityDefined)
        {
            loadDataAvailabilityBlocks(xmlFileName);
        } else
        {
            throw new MetricaBusinessException ( getUsage () );
        }

        LcmEditorLog.logger.log (LcmEditorLog.LCM_EDITOR_EXITING_RUN, new LogMessageParameters(toString()));
    }

    /**
     * this method will load the datasource from file.
     * @param filename
     * @return void
     */
    public void loadDataSource(String filename)
        throws MetricaSystemException, MetricaBusinessException
    {

        // The wrapper, built on lcm, supplies a starting DataSource for the reader; the object
        // returned by getDataSource is the one sent to lcm.
        DataSourceWrapper _dsw = new DataSourceWrapper(lcm);
        DataSource _ds = _dsw.getDataSourceWrapper();
        DatasourceXMLReader dsReader = new DatasourceXMLReader(filename, _ds);
        DataSource _dspop = dsReader.getDataSource();

        try {
            // CORBA exceptions from lcm are mapped by kind, business to MetricaBusinessException
            // and system to MetricaSystemException, keeping only the reason text.
            lcm.addDataSource(_dspop);
        } catch (MetricaCorbaBusinessException ex) {
            throw new MetricaBusinessException(ex.reason);
        } catch (MetricaCorbaSystemException ex) {
            throw new MetricaSystemException(ex.reason);
        }
        // Success is reported to both the log and the console, and only after addDataSource
        // returned without throwing.
        LcmEditorLog.logger.log (LcmEditorLog.LCM_EDITOR_LOAD_OF_CONFIG_SUCCESS1, new LogMessageParameters().add("DataSource"));
        LcmEditorLog.consoleLogger.log(LcmEditorLog.LCM_EDITOR_LOAD_OF_CONFIG_SUCCESS1, new LogMessageParameters().add("DataSource")) ;
    }


    /**
     * this method will load the loaderconfiguration from file.
     * @param filename
     * @return void
     */
    public void loadLoaderConfiguration(String filename)
        throws MetricaBusinessException
    {
        // Same sequence as loadDataSource, except that each CORBA exception is also logged before
        // it is converted.
        LoaderConfigurationWrapper _lcw = new LoaderConfigurationWrapper(lcm);
        LoaderConfiguration _lc = _lcw.getLoaderConfigurationWrapper();
        LoaderconfigurationXMLReader lcReader = new LoaderconfigurationXMLReader(
            filename, _lc);
        LoaderConfiguration _lcpop = lcReader.getLoaderConfiguration();

        try {
            lcm.addLoaderConfiguration(_lcpop);
        }
        catch (MetricaCorbaBusinessException ex) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXCEPTION, ex);
            throw new MetricaBusinessException(ex.reason);
        }
        catch (MetricaCorbaSystemException ex) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXCEPTION, ex);
            throw new MetricaSystemException(ex.reason);
        }
        LcmEditorLog.logger.log (LcmEditorLog.LCM_EDITOR_LOAD_OF_CONFIG_SUCCESS1, new LogMessageParameters().add("Loader Configuration"));
        LcmEditorLog.consoleLogger.log(LcmEditorLog.LCM_EDITOR_LOAD_OF_CONFIG_SUCCESS1, new LogMessageParameters().add("Loader Configuration")) ;

    }

    /**
     * this method will load the relations from file.
     * @param filename
     * @return void
     */
    public void loadRelations(String filename)
        throws MetricaBusinessException
    {
        // An empty array is handed to the reader as its initial value; the entries to load come
        // back from getRelations.
        RelationsEntry[] ret = new RelationsEntry[0];
        RelationsXMLReader relReader = new RelationsXMLReader(filename,ret);
        RelationsEntry[] re = relReader.getRelations();

        // A one-element array is reused for every entry, so each relation is added or updated by
        // its own lcm call and a conflict affects only that entry.
        RelationsEntry[] tempRelEntry = new RelationsEntry[1];

        for (int relationsIndex=0;relationsIndex<re.length;relationsIndex++)
        {

            tempRelEntry[0] = re[relationsIndex];

            try
            {
               lcm.addRelationsEntries(tempRelEntry);
               LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ADD_OR_UPDATE_RELATIONS,
                                       new LogMessageParameters().add("Added ").add(tempRelEntry[0].sourceTableName).add(tempRelEntry[0].ncTableName).add(tempRelEntry[0].accessKey).add(tempRelEntry[0].masterTableName));
            }
            catch (MetricaCorbaBusinessException ex)
            {
                // could not add if it already exist, update if it exists.
                try
                {
                   // A business error from the add is taken to mean the entry already exists, so
                   // the same entry is retried as an update. Example: with three entries where
                   // only the second exists, the calls are add, add, update, add.
                   LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ADD_OR_UPDATE_RELATIONS,
                                           new LogMessageParameters().add("Updating ").add(tempRelEntry[0].sourceTableName).add(tempRelEntry[0].ncTableName).add(tempRelEntry[0].accessKey).add(tempRelEntry[0].masterTableName));
                   lcm.updateRelationsEntries(tempRelEntry);
                }
                catch (MetricaCorbaBusinessException ext)
                {
                   // If the update also fails, the loop stops; entries processed earlier stay
                   // added or updated, since nothing here undoes them.
                   LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXCEPTION, ext);
                   throw new MetricaBusinessException(ext.reason);
                }
                catch (MetricaCorbaSystemException mcse)
                {
                   LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXCEPTION, mcse);
                   throw new MetricaSystemException(mcse.reason);
                }
            }
            catch (MetricaCorbaSystemException ex)
            {
                // A system error on the add is not retried as an update and ends the loop at once.
                LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXCEPTION, ex);
                throw new MetricaSystemException(ex.reason);
            }
        }

        // Reached only after every entry succeeded; an empty relations file still reports success.
        LcmEditorLog.logger.log (LcmEditorLog.LCM_EDITOR_LOAD_OF_CONFIG_SUCCESS1, new LogMessageParameters().add("Relations Configuration"));
        LcmEditorLog.consoleLogger.log(LcmEditorLog.LCM_EDITOR_LOAD_OF_CONFIG_SUCCESS1, new LogMessageParameters().add("Relations Configuration")) ;

    }

    /**
     * Sends all blocks of one technology pack to lcm in a single call, unlike loadRelations, which
     * sends one entry at a time.
     */
    public void loadDataAvailabilityBlocks(String filename) throws MetricaBusinessException
    {
		LoaderObject objModel = null;
		
		try 
		{
			DataAvailabilityXMLReader xmlReader = new DataAvailabilityXMLReader(filename);

			objModel = xmlReader.getLoaderObject();

			// Get data from the model
			Techpack techPack = objModel.getTechpack();
			// The techpack's name and version together form the key the blocks are loaded under.
			TechpackID tpID = new TechpackID(techPack.getName(), techPack.getVersion());

			Blocks blocks = objModel.getBlocks();
			Block[] blockArray = blocks.getBlock();

			// bl is index-aligned with blockArray: entry i pairs block i's name with its parsed
			// flag.
			BlockInfo[] bl = new BlockInfo[blockArray.length];

			for(int i=0; i < blockArray.length; i++)
			{
				String blockName = blockArray[i].getName();
				// Boolean.parseBoolean is true only for "true" in any letter case. Any other
				// content, including null, gives false.
				boolean isLoadBlock = Boolean.parseBoolean(blockArray[i].getContent());
				bl[i] = new BlockInfo(blockName, isLoadBlock);
			}

			// One call carries every BlockInfo; an empty block list still sends an empty array.
			lcm.loadDABlockEntries(tpID, bl);

		} catch(MetricaCorbaBusinessException e) 
		{
			// Both CORBA exception kinds are logged with their reason under the same message id
			// before conversion; only these two kinds are converted here.
			LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_METRICA_SYSTEM_EXCEPTION, new LogMessageParameters().add(e.reason));
			throw new MetricaBusinessException(e.reason);
		} catch(MetricaCorbaSystemException e) 
		{
			LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_METRICA_SYSTEM_EXCEPTION, new LogMessageParameters().add(e.reason));
			throw new MetricaSystemException(e.reason);
		} 
    }
}
