/*
 * Handles the -unloadcustom command, which fetches a customised data source through the inherited
 * lcm object and prints it or writes it as XML. init calls the base init and then validate, which
 * reads the inherited commandArgs, fills the name, version and type fields and sets
 * datasourceDefined, formattedFileName and fileOutputDefined. run must follow init; it calls
 * unloadDataSources only when datasourceDefined is set and otherwise throws the usage text. A data
 * source whose loadmapEntries is null is reported as a business error rather than written out.
 */
package com.renlalio.metrica.dbloader.editor.commands;

import com.renlalio.metrica.cs.logservice.LogMessageParameters;
import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.cs.util.MetricaCorbaBusinessException;
import com.renlalio.metrica.cs.util.MetricaCorbaSystemException;
import com.renlalio.metrica.cs.util.MetricaSystemException;
import com.renlalio.metrica.dbloader.editor.utils.ArgChecker;
import com.renlalio.metrica.dbloader.editor.utils.LcmEditorLog;
import com.renlalio.metrica.dbloader.editor.xml.DatasourceXMLWriter;
import com.renlalio.metrica.dbloader.lcm.DataSource;
import com.renlalio.metrica.dbloader.lcm.DataSourceID;
import com.renlalio.metrica.dbloader.lcm.LCMLog;
import com.renlalio.metrica.dbloader.lcm.LCMUtils;
import com.renlalio.metrica.dbloader.lcm.LoaderConfiguration;
import com.renlalio.metrica.dbloader.lcm.RelationsEntry;
import com.renlalio.metrica.dbloader.lcm.TechpackID;
import com.renlalio.metrica.dbloader.lcm.UniqueID;

public class UnloadcustomCommand extends GenericCommand{
	public DataSource _ds = null;
	public DataSourceID _dsid = null;
	public LoaderConfiguration _lc = null;
	public RelationsEntry[] _re = null;
    public static final String SOURCE_VERSION_INFO = "%Z% %M% %I% %G% %Z%";
    /**
     * Unlike the plain unload command, every selection field starts as "*"; vendor and technology
     * are never assigned, so they reach the DataSourceID as "*", and type stays "*" unless -type
     * is given.
     */
    public String datasourceName = "*";
    public String datasourceVersion = "*";
    public String techpackName = "*";
    public String techpackVersion = "*";
    public String vendor = "*";
    public String technology = "*";
    public String type = "*";
    public String loaderconfigName = "*";
    public String accessKey = "*";
    public String masterTable = "*";
    public String ncTable = "*";
    public String sourceTable = "*";
    /**
     * Holds the value reported for -unloadcustom when an output file is named.
     */
    private String formattedFileName = "";
    private boolean 	datasourceDefined = false;
    private boolean 	fileOutputDefined = false;
    
	/**
	 * Returns the same lcm_admin help text as the plain unload command; validate and run throw it
	 * as the message of a MetricaBusinessException.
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
		  // validate reads the inherited commandArgs, so it runs only after the base init.
		  super.init(commandArgs);
		  validate();
		  LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXITING_INIT,new LogMessageParameters(this.toString()));
		
	}
			/**
			  * Checks if enough arguments are supplied to the command
			  */
			 public void validate() throws MetricaBusinessException {
			
			 	LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_VALIDATE,new LogMessageParameters(this.toString()));
			                               
			 	  // The count includes -unloadcustom itself, so the bare command gives 1.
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
			   	                 // The file name is looked up under -unloadcustom rather than
			   	                 // -unload; a MetricaBusinessException from that lookup is taken
			   	                 // to mean no file was named.
			   	                 formattedFileName = argChecker.getValue("-unloadcustom");
			   	                 fileOutputDefined = true;
			   	                 LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_FILENAME_IS1, new LogMessageParameters().add(formattedFileName));
			   	               } 
			   	               catch (MetricaBusinessException mbe) {
			   	                 //no output file given
			   	                 fileOutputDefined = false;
			   	               }
			   	                                 
			   	                datasourceDefined = true; 
								
								// These four lookups have no catch, so a failure in any of them
								// ends validate with that exception.
								datasourceName = argChecker.getValue("-datasource");
								datasourceVersion = argChecker.getValue("-dsversion");
								techpackName = argChecker.getValue("-techpack");
								techpackVersion = argChecker.getValue("-tpversion");
								
								if(argChecker.hasParameter("-type")) {
									type = argChecker.getValue("-type");
								}
			   	   		}
			   	   		
			   
			   /**Check that for the different options enough amount of arguments is supplied*/
			  		
			  	if(datasourceDefined)
			  	{
			  		  // Same counts as the plain unload: the command word plus four required name
			  		  // and value pairs make 9, -type makes 11, and a file name adds one for 10 or
			  		  // 12. Without -datasource no count is checked here.
			  		  if((false == fileOutputDefined && argsCount != 9 && argsCount != 11)||
			  		     (true == fileOutputDefined && argsCount != 10 && argsCount != 12)
			  
			  		   )
			  		   { 
			  		   		throw new MetricaBusinessException( getUsage() );
			  		   }            		   		           		   
			
			    }

			     
			 }
			
			    /**
			    * The <code>run</code> method unloads/gets the customised data source
			    * from the database starting the appropriate method.
			    */
			    public void run() throws MetricaBusinessException, MetricaSystemException {
			    
			      LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_RUN,new LogMessageParameters(this.toString()));
			   
			      //unload datasource
			      if(datasourceDefined)
			      {
			         unloadDataSources();
			      }
			      else
			      {
			        // Reached whenever -datasource was absent, since validate does not reject that
			        // case itself.
			        throw new MetricaBusinessException( getUsage() );
			      }
			      
			      LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXITING_RUN,new LogMessageParameters(this.toString()));
			         
			    }
			    
			/**
			 * Builds the DataSourceID from the parsed fields, logs its string form, fetches the
			 * customised data source and hands it to the XML writer.
			 */
			public void unloadDataSources() throws MetricaBusinessException {
				
				DataSourceID dsid = new DataSourceID(new UniqueID(-1, datasourceName),
			                                         datasourceVersion,
			                                         new TechpackID(techpackName, techpackVersion),
			                                         vendor,
			                                         technology,
			                                         type);
				
				String dsString = LCMUtils.dataSourceIDToString( dsid );
			
				LcmEditorLog.logger.log(LCMLog.GENERIC_DEBUG_MESSAGE, new LogMessageParameters("unloadDataSources() for "+dsString));
			
				try {
					_ds = lcm.getCustomisedDataSource(dsid);
					
					
					// A result without loadmap entries is turned into a
					// MetricaCorbaBusinessException inside the try, so it takes the same catch
					// path below and reaches the caller as a MetricaBusinessException.
					if( null == _ds.loadmapEntries )
					{
					
						throw new MetricaCorbaBusinessException( _ds.dataSrcId.id.name + " does not contain any customised loadmps");
					
					}
					
				} catch(MetricaCorbaBusinessException ex) {
			   // Business errors are logged twice, once as a fatal error with message and reason
			   // and once as an editor get error, before being rethrown; system errors are
			   // rethrown without logging.
			   LCMUtils.logger.log(LCMLog.FATAL_ERROR, new LogMessageParameters("Error in call to lcm.getCustomisedDataSource(dsid): "+ex.getMessage()+" reason "+ex.reason));
				
					LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_GET_ERROR, new LogMessageParameters(ex.reason));
					throw new MetricaBusinessException(ex.reason);
				} catch(MetricaCorbaSystemException ex) {
					throw new MetricaSystemException(ex.reason);
				}
				
				
				// The writer receives the file name even for screen output; only fileOutputDefined
				// picks the destination, and only file output gets a debug log entry.
				DatasourceXMLWriter dsXML = new DatasourceXMLWriter(_ds, formattedFileName);
				if (fileOutputDefined ) {
				   LcmEditorLog.logger.log(LCMLog.GENERIC_DEBUG_MESSAGE, new LogMessageParameters("unloadDataSources() output to XML file " + formattedFileName));
			       dsXML.outputToXML();
				} else {
			       dsXML.outputToScreen();
				}
			}
	 
}
