/*
 * Parses the arguments of an unload command into one of four modes: datasource, loader
 * configuration, relations or data availability. It then fetches the matching records through the
 * inherited lcm object and hands them to an XML writer that prints them or writes a file. init
 * calls the base init and then validate, which reads the inherited commandArgs with an ArgChecker,
 * fills the public name, version and table fields and sets the mode flags, the output file name
 * and fileOutputDefined. run must come after init: it checks the flags in a fixed order and calls
 * only the first matching unload method, which reads those same fields. Each unload method turns
 * CORBA business and system exceptions into MetricaBusinessException and MetricaSystemException
 * carrying the same reason.
 */
package com.renlalio.metrica.dbloader.editor.commands;

import com.renlalio.metrica.cs.logservice.LogMessageParameters;
import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.cs.util.MetricaCorbaBusinessException;
import com.renlalio.metrica.cs.util.MetricaCorbaSystemException;
import com.renlalio.metrica.cs.util.MetricaSystemException;
import com.renlalio.metrica.dbloader.editor.utils.ArgChecker;
import com.renlalio.metrica.dbloader.editor.utils.LcmEditorLog;
import com.renlalio.metrica.dbloader.editor.xml.DataAvailabilityXMLWriter;
import com.renlalio.metrica.dbloader.editor.xml.DatasourceXMLWriter;
import com.renlalio.metrica.dbloader.editor.xml.LoaderconfigurationXMLWriter;
import com.renlalio.metrica.dbloader.editor.xml.RelationsXMLWriter;
import com.renlalio.metrica.dbloader.lcm.BlockInfo;
import com.renlalio.metrica.dbloader.lcm.DataSource;
import com.renlalio.metrica.dbloader.lcm.DataSourceID;
import com.renlalio.metrica.dbloader.lcm.LoaderConfiguration;
import com.renlalio.metrica.dbloader.lcm.LoaderConfigurationID;
import com.renlalio.metrica.dbloader.lcm.RelationsEntry;
import com.renlalio.metrica.dbloader.lcm.TechpackID;
import com.renlalio.metrica.dbloader.lcm.UniqueID;

public class UnloadCommand extends GenericCommand{
	/**
	 * _ds, _lc and _re keep the last result fetched by unloadDataSources,
	 * unloadLoaderConfigurations and unloadRelations, and stay readable through these public
	 * fields after run.
	 */
	public DataSource _ds = null;
	public DataSourceID _dsid = null;
	public LoaderConfiguration _lc = null;
	public RelationsEntry[] _re = null;
    public static final String SOURCE_VERSION_INFO = "%Z% %M% %I% %G% %Z%";
    public String datasourceName = "";
    public String datasourceVersion = "";
    public String techpackName = "";
    public String techpackVersion = "";
    /**
     * vendor and technology are never assigned in this class, so every DataSourceID built by
     * unloadDataSources carries these initial values.
     */
    public String vendor = "";
    public String technology = "";
    public String type = "";
    /**
     * Fields starting as "*" are passed unchanged when no option sets them; accessKey and
     * masterTable are never set here, so unloadRelations always sends "*" for them.
     */
    public String loaderconfigName = "*";
    public String accessKey = "*";
    public String masterTable = "*";
    public String ncTable = "*";
    public String sourceTable = "*";
    /**
     * Set from the value ArgChecker reports for -unload when a file is named; each XML writer
     * receives it even when output goes to the screen, since only fileOutputDefined picks the
     * destination.
     */
    private String formattedFileName = "";
    /**
     * Mode flags set by validate; more than one can be true, but run acts only on the first in the
     * order datasource, loader configuration, relations, data availability.
     */
    private boolean 	datasourceDefined = false;
    private boolean 	loaderconfigurationDefined = false;
    private boolean 	relationsDefined = false;
    private boolean 	dataAvailabilityDefined = false;
    private boolean 	fileOutputDefined = false;
    
	/**
	 * Returns the full lcm_admin help text covering every command, not only unload; validate and
	 * run use it as the message of the MetricaBusinessException they throw on bad arguments.
	 */
	public String getUsage(){
		return "\n"
			+ "Usage: lcm_admin {\n"
			+ "\t\t -h | -help | --help |\n"
	    	+ "\t\t -v | -version | --version |\n"
			+ "\t\t -listdatasources |\n"
			+ "\t\t -listloaderconfigs |\n"
			+ "\t\t -list\n"
			+ "\t } | {\n"
			+ "\t\t -load <xml_file> \n"
			+ "\t } | {\n"
			+ "\t\t -loadcustom <datasoucre_xml_file> \n"
			+ "\t } | {\n"
			+ "\t\t -unload [<datasource_xml_file>]\n"
			+ "\t\t          -datasource <datasource_name>\n"
			+ "\t\t          -dsversion  <datasource_version>\n"
			+ "\t\t          -techpack   <techpack_name>\n"
			+ "\t\t          -tpversion  <techpack_version>\n"
			+ "\t\t         [-type       <datasource_type>]\n"
			+ "\t\t              Type must be specified if using merged loadmaps\n"
			+ "\t\t                                          \n"
			+ "\t\t -unload [<loaderconfig_xml_file>]\n"
			+ "\t\t          -loaderconfig <loaderconfig_name>\n"
			+ "\t\t                                          \n"
			+ "\t\t -unload [<relations_xml_file>]\n"
			+ "\t\t          -relations\n"
			+ "\t\t          [-nctable <nc_table>]         \n"
			+ "\t\t          [-sourcetable <source_table>] \n"
			+ "\t\t                                          \n"
			+ "\t\t -unloadcustom [<datasource_xml_file>]\n"
			+ "\t\t          -datasource <datasource_name>\n"
			+ "\t\t    \t\t -dsversion  <datasource_version>\n"
			+ "\t\t          -techpack   <techpack_name>\n"
			+ "\t\t          -tpversion  <techpack_version>\n"
			+ "\t\t         [-type       <datasource_type>]\n"
			+ "\t\t              Type must be specified if using merged loadmaps\n"
			+ "\t\t                                          \n"
			+ "\t\t -unload [<dataavailability_xml_file>]\n"
			+ "\t\t          -dataavailability\n"
			+ "\t\t          -techpack   <techpack_name>\n"
			+ "\t\t          -tpversion  <techpack_version>\n"
			+ "\t } | {\n"
			+ "\t\t -delete  <datasource_xml_file> |\n"
			+ "\t\t          -datasource <datasource_name>\n"
			+ "\t\t          -dsversion  <datasource_version>\n"
			+ "\t\t          -techpack   <techpack_name>\n"
			+ "\t\t          -tpversion  <techpack_version>\n"
			+ "\t\t              Delete of a datasource also deletes any loader configuration related to it.\n"
			+ "\t\t                                          \n"
			+ "\t\t -delete  <loaderconfig_xml_file> |\n"
			+ "\t\t          -loaderconfig <loaderconfig_name>\n"
			+ "\t\t                                          \n"
			+ "\t\t -delete  <relations_xml_file> |\n"
			+ "\t\t           -relations \n"
			+ "\t\t           -nctable <nc_table>     \n"
			+ "\t\t          [-sourcetable <source_table>] \n"
			+ "\t }\n"
			+ "\t\t -reread -datasource <datasoucre_name> -dsversion <datasource_version>\n"
			+ " }\n"
			+ "NOTE: If a command is given with a name option, but the name parameter contains spaces, then double-quotes should be used, for example,\n"
			+ " lcm_admin -delete\n"
			+ "\t\t -datasource \"Nokia T13\" -dsversion 2.0\n"
			+ "\t\t -techpack \"GPRS CN\" -tpversion 1.0\n";
	}

	public void init(String commandArgs[]) throws MetricaBusinessException, MetricaSystemException {
		  
		  LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_INIT,new LogMessageParameters(this.toString()));
		  // validate reads the inherited commandArgs array, so it runs after the base init; an
		  // exception from validate leaves init before the exiting log entry is written.
		  super.init(commandArgs);
		  validate();
		  LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXITING_INIT,new LogMessageParameters(this.toString()));
		
	}
			/**
			  * Checks if enough arguments are supplied to the command
			  */
			 public void validate() throws MetricaBusinessException {
			
			 	LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_VALIDATE,new LogMessageParameters(this.toString()));
			                               
			 	  // The count includes the command word itself, so a bare -unload gives 1 and is
			 	  // rejected at once.
			 	  int argsCount = commandArgs.length;                   
			 		       
			 	   /**If no arguments supplied,throw an exception with usage*/
			 	   if( argsCount == 1 )
			 	   {
			 	   		throw new MetricaBusinessException( getUsage() );
			 	   
			 	   }
			               
			 		LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXITING_VALIDATE,new LogMessageParameters(this.toString()));
			       
			       ArgChecker argChecker = new ArgChecker(commandArgs);
			       
			   	   if (argChecker.hasParameter("-datasource")){
			   	   			
			   	   			try {
			   	                 // The value ArgChecker reports for -unload is taken as the output
			   	                 // file name; a MetricaBusinessException from this lookup is
			   	                 // treated as no file given, so output goes to the screen.
			   	                 formattedFileName = argChecker.getValue("-unload");
			   	                 fileOutputDefined = true;
			   	                 LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_FILENAME_IS1, new LogMessageParameters().add(formattedFileName));
			   	               } 
			   	               catch (MetricaBusinessException mbe) {
			   	                 //no output file given
			   	                 fileOutputDefined = false;
			   	               }
			   	                                 
			   	                datasourceDefined = true; 
								
								// These four lookups have no catch, so a MetricaBusinessException
								// from any of them ends validate.
								datasourceName = argChecker.getValue("-datasource");
								datasourceVersion = argChecker.getValue("-dsversion");
								techpackName = argChecker.getValue("-techpack");
								techpackVersion = argChecker.getValue("-tpversion");
								
								// type keeps its initial value unless -type is given.
								if(argChecker.hasParameter("-type")) {
									type = argChecker.getValue("-type");
								}
			   	   		}
			   	   		
			   if(argChecker.hasParameter("-loaderconfig")){
	               loaderconfigurationDefined = true; 
	               loaderconfigName = argChecker.getValue("-loaderconfig");
	               LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_CONFIG_IS1, new LogMessageParameters().add(loaderconfigName));
	  		 }
	  		 
	  		if(argChecker.hasParameter("-relations") )
	  		{
	  		
	  			  relationsDefined = true; 
	               if(argChecker.hasParameter("-nctable")){
	                  ncTable = argChecker.getValue("-nctable");
	               }
	               else
	               {
	                ncTable = "*";  //all NC tables
	               }
	               if(argChecker.hasParameter("-sourcetable")){
	                  sourceTable = argChecker.getValue("-sourcetable");
	                  // A source table given as a single space becomes an empty string, which
	                  // differs from the "*" default used when -sourcetable is absent.
	                  if( sourceTable.equalsIgnoreCase(" ") )
	                  {
	                     sourceTable = "";
	                  }
	               }
	               else
	               {
	                    sourceTable = "*";   //any source table
	               }
	  		}
	  		
	  		// Data availability reuses techpackName and techpackVersion; unlike the other modes, a
	  		// failed -unload lookup only logs a note and leaves fileOutputDefined at its earlier
	  		// value.
	  		if(argChecker.hasParameter("-dataavailability")) {
	  			
	                dataAvailabilityDefined = true;
	               
	               //mandatory input by user
	                techpackName = argChecker.getValue("-techpack");
	                techpackVersion = argChecker.getValue("-tpversion");
	                
	                try {
	                   formattedFileName  = argChecker.getValue("-unload");
	                   fileOutputDefined = true;
	                } 
	                catch( MetricaBusinessException ex) {
	                  LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_FILENAME_IS1, new LogMessageParameters().add("Is not supplied will print to screen."));
	                }
	                              		
	  		}

	  		 /**Check that for the different options enough amount of arguments is supplied*/
	  		
	  	if(datasourceDefined)
	  	{
	  		  // Worked counts: -unload -datasource N -dsversion V -techpack T -tpversion P is 9
	  		  // arguments, or 11 with -type X; naming a file after -unload adds one, giving 10 or
	  		  // 12. Any other count throws the usage text.
	  		  if((false == fileOutputDefined && argsCount != 9 && argsCount != 11)||
	  		     (true == fileOutputDefined && argsCount != 10 && argsCount != 12)
	  		   )
	  		   { 
	  		   		throw new MetricaBusinessException( getUsage() );
	  		   }            		   		           		   

	    }
	    	else if( loaderconfigurationDefined == true )
	    	{
	    	
	           // Counts for loader configuration: -unload -loaderconfig N is 3 arguments and
	           // prints to the screen; -unload F -loaderconfig N is 4 and writes to F.
	           if( argsCount == 3 )
	           {
	             
	             fileOutputDefined = false;

	           }
	           else if( argsCount == 4 )
	           {
	               formattedFileName  = argChecker.getValue("-unload");
	               
	               LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_FILENAME_IS1, new LogMessageParameters().add(formattedFileName));
	               
	               fileOutputDefined  = true;
	             
	           }
	           else
	           {
	           		throw new MetricaBusinessException( getUsage() );
	           }
	    		
	    	}
	    	else if( relationsDefined == true )
	    	{
	    		// Every relations option comes as a name and value pair, so parity decides the
	    		// output: -unload -relations is 2 (screen), while -unload F -relations -nctable X
	    		// is 5 (file F).
	    		if (argsCount % 2 == 0) 
	    		{
	               fileOutputDefined  =  false;
	    		}
	    		else if (argsCount % 2 == 1) 
	    		{
	    			formattedFileName   = argChecker.getValue("-unload");
	               
	               	LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_FILENAME_IS1,new LogMessageParameters().add(formattedFileName));
	    			
	    			fileOutputDefined = true;
	    		}
	    		else
	    		{
	    			throw new MetricaBusinessException( getUsage() );
	    		}
	    		
	    	}

	    }
	    
	    /**
	    * The <code>run</code> method unloads/gets the data source/loader config/relations/data availability
	    * from the database starting the appropriate method.
	    */
	    public void run() throws MetricaBusinessException, MetricaSystemException {
	    
	      LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_RUN,new LogMessageParameters(this.toString()));
	   
	      //unload datasource
	      if(datasourceDefined)
	      {
	         unloadDataSources();
	      }
	      else if(loaderconfigurationDefined)
	      {
	         unloadLoaderConfigurations();
	      }
	      else if(relationsDefined)
	      {
	         unloadRelations();
	      }
	      else if(dataAvailabilityDefined)
	      {
	         unloadDataAvailability();
	      }         
	      else
	      {
	         // Reached when validate set no mode flag, for example when none of -datasource,
	         // -loaderconfig, -relations or -dataavailability appeared.
	         throw new MetricaBusinessException( getUsage() );
	      }
	      
	      LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXITING_RUN,new LogMessageParameters(this.toString()));
	         
	    }
	    
	/**
	 * Builds a DataSourceID from the parsed name, versions and type plus the unset vendor and
	 * technology, fetches the record through lcm and prints it or writes it to formattedFileName.
	 */
	public void unloadDataSources() throws MetricaBusinessException {
		// The UniqueID is built with -1 and the datasource name; only the name comes from the
		// arguments.
		DataSourceID dsid = new DataSourceID(new UniqueID(-1, datasourceName),
	                                         datasourceVersion,
	                                         new TechpackID(techpackName, techpackVersion),
	                                         vendor,
	                                         technology,
	                                         type);
		// Business errors are logged before being rethrown with the same reason; system errors are
		// rethrown without logging.
		try {
			_ds = lcm.getDataSource(dsid);
		} catch(MetricaCorbaBusinessException ex) {
			LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_GET_ERROR, new LogMessageParameters(ex.reason));
			throw new MetricaBusinessException(ex.reason);
		} catch(MetricaCorbaSystemException ex) {
			throw new MetricaSystemException(ex.reason);
		}
		DatasourceXMLWriter dsXML = new DatasourceXMLWriter(_ds, formattedFileName);
		if (fileOutputDefined ) {
	       dsXML.outputToXML();
		} else {
	       dsXML.outputToScreen();
		}
	}

	public void unloadLoaderConfigurations() throws MetricaBusinessException {
		
	    // Loader configurations are looked up by name only, with -1 in the UniqueID; run calls
	    // this only in loader configuration mode, where validate has set the name.
	    LoaderConfigurationID lcid =  new LoaderConfigurationID(new UniqueID(-1, loaderconfigName));
	    	    
		try {
    	    _lc = lcm.getLoaderConfiguration(lcid);
    	    
		} catch(MetricaCorbaBusinessException ex) {
			LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_GET_ERROR, new LogMessageParameters(ex.reason));
			throw new MetricaBusinessException(ex.reason);
		} catch(MetricaCorbaSystemException ex) {
			throw new MetricaSystemException(ex.reason);
		}
		LoaderconfigurationXMLWriter lcXML = new LoaderconfigurationXMLWriter(_lc, formattedFileName);

		if(fileOutputDefined){
	       lcXML.outputToXML();
		}
	    else{
	       lcXML.outputToScreen();
	    }
	}

	public void unloadRelations() throws MetricaBusinessException{
		
		try {
    	    // Arguments go in the order source table, NC table, access key, master table; unset NC
    	    // and source tables reach this call as "*".
    	    _re = lcm.getRelationsEntries(sourceTable, ncTable, accessKey, masterTable);
    	   
		} catch(MetricaCorbaBusinessException ex) {
			LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_GET_ERROR, new LogMessageParameters(ex.reason));
			throw new MetricaBusinessException(ex.reason);
		} catch(MetricaCorbaSystemException ex) {
			throw new MetricaSystemException(ex.reason);
		}
		RelationsXMLWriter reXML = new RelationsXMLWriter(_re, formattedFileName);
		if(fileOutputDefined){
	       reXML.outputToXML();
		}
	    else{
	       reXML.outputToScreen();
	    }
		
		
	}
	
	/**
	 * Fetches block entries for the techpack and passes both the techpack and the blocks to the
	 * writer; unlike the other unload methods, system errors are also logged here.
	 */
	public void unloadDataAvailability() throws MetricaBusinessException,MetricaSystemException {
	  
	   TechpackID techPack = new TechpackID(techpackName,techpackVersion);
	   // Stays null only if getBlockEntries throws, and then the method leaves before the writer
	   // is built.
	   BlockInfo[] blockInfo = null;

		try {
    	    blockInfo = lcm.getBlockEntries(techPack);
    	   
		} catch(MetricaCorbaBusinessException ex) {
			LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_GET_ERROR, new LogMessageParameters(ex.reason));
			throw new MetricaBusinessException(ex.reason);
		} catch(MetricaCorbaSystemException ex) {
			LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_GET_ERROR, new LogMessageParameters(ex.reason));
    		throw new MetricaSystemException(ex.reason);
		} 
		DataAvailabilityXMLWriter daXML = new DataAvailabilityXMLWriter(techPack, blockInfo , formattedFileName);
		if(fileOutputDefined)
    	{
	       daXML.outputToXML();
	    }
	    else
	    {
	       daXML.outputToScreen();
	    }  
	  
	}

}
