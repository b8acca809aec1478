/*
 * Asks the LCM server to re-read every datasource whose name and version match the values given
 * after -datasource and -dsversion. init passes the arguments to the base class and then validates
 * them, storing the two values in public fields. run fetches the full list of datasource IDs from
 * the server and keeps those whose name and version equal the requested ones exactly. It then
 * calls addReRead once for each match. Server CORBA exceptions are rethrown as business or system
 * exceptions with the same reason. A request that matches nothing finishes without error.
 */
package com.renlalio.metrica.dbloader.editor.commands;

import com.renlalio.metrica.cs.logservice.LogLevel;
import com.renlalio.metrica.cs.logservice.LogMessage;
import com.renlalio.metrica.cs.logservice.LogMessageParameters;
import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.cs.util.MetricaCorbaBusinessException;
import com.renlalio.metrica.cs.util.MetricaCorbaSystemException;
import com.renlalio.metrica.cs.util.MetricaSystemException;
import com.renlalio.metrica.dbloader.editor.utils.ArgChecker;
import com.renlalio.metrica.dbloader.editor.utils.LcmEditorLog;
import com.renlalio.metrica.dbloader.lcm.DataSourceID;

import java.util.ArrayList;

/**
 * Implementation of the re-read command
 */
public class RereadCommand extends GenericCommand {

    /**
     * Set from the -datasource value by validate; validate fails while either field is null, so
     * once init succeeds both are set.
     */
    public String datasourceName = null;
    public String datasourceVersion = null;

    /**
     * Returns the usage text of the whole lcm_admin tool, not only of -reread. It is the message
     * of every validation error this class throws.
     */
    public String getUsage() {
        StringBuilder sb =
            new StringBuilder("\nUsage: lcm_admin {\n");
        sb.append("\t\t -h | -help | --help |\n")
        .append("\t\t -v | -version | --version |\n")
        .append("\t\t -listdatasources |\n")
        .append("\t\t -listloaderconfigs |\n")
        .append("\t\t -list\n")
        .append("\t } | {\n")
        .append("\t\t -load <xml_file> \n")
        .append("\t } | {\n")
        .append("\t\t -loadcustom <datasoucre_xml_file> \n")
        .append("\t } | {\n")
        .append("\t\t -unload [<datasource_xml_file>]\n")
        .append("\t\t          -datasource <datasource_name>\n")
        .append("\t\t          -dsversion  <datasource_version>\n")
        .append("\t\t          -techpack   <techpack_name>\n")
        .append("\t\t          -tpversion  <techpack_version>\n")
        .append("\t\t         [-type       <datasource_type>]\n")
        .append("\t\t              Type must be specified if using merged loadmaps\n")
        .append("\t\t                                          \n")
        .append("\t\t -unload [<loaderconfig_xml_file>]\n")
        .append("\t\t          -loaderconfig <loaderconfig_name>\n")
        .append("\t\t                                          \n")
        .append("\t\t -unload [<relations_xml_file>]\n")
        .append("\t\t          -relations\n")
        .append("\t\t          [-nctable <nc_table>]         \n")
        .append("\t\t          [-sourcetable <source_table>] \n")
        .append("\t\t                                          \n")
        .append("\t\t -unloadcustom [<datasource_xml_file>]\n")
        .append("\t\t          -datasource <datasource_name>\n")
        .append("\t\t    \t\t -dsversion  <datasource_version>\n")
        .append("\t\t          -techpack   <techpack_name>\n")
        .append("\t\t          -tpversion  <techpack_version>\n")
        .append("\t\t         [-type       <datasource_type>]\n")
        .append("\t\t              Type must be specified if using merged loadmaps\n")
        .append("\t\t                                          \n")
        .append("\t\t -unload [<dataavailability_xml_file>]\n")
        .append("\t\t          -dataavailability\n")
        .append("\t\t          -techpack   <techpack_name>\n")
        .append("\t\t          -tpversion  <techpack_version>\n")
        .append("\t } | {\n")
        .append("\t\t -delete  <datasource_xml_file> |\n")
        .append("\t\t          -datasource <datasource_name>\n")
        .append("\t\t          -dsversion  <datasource_version>\n")
        .append("\t\t          -techpack   <techpack_name>\n")
        .append("\t\t          -tpversion  <techpack_version>\n")
        .append("\t\t              Delete of a datasource also deletes any loader configuration related to it.\n")
        .append("\t\t                                          \n")
        .append("\t\t -delete  <loaderconfig_xml_file> |\n")
        .append("\t\t          -loaderconfig <loaderconfig_name>\n")
        .append("\t\t                                          \n")
        .append("\t\t -delete  <relations_xml_file> |\n")
        .append("\t\t           -relations \n")
        .append("\t\t           -nctable <nc_table>     \n")
        .append("\t\t          [-sourcetable <source_table>] \n")
        .append("\t }\n")
        .append("\t\t -reread -datasource <datasoucre_name> -dsversion <datasource_version>\n")
        .append(" }\n");
        // The note tells users to quote names that contain spaces, so each name reaches the
        // program as a single argument.
        sb.append("NOTE: If a command is given with a name option, but the name parameter contains spaces, then double-quotes should be used, for example,\n ")
        .append("lcm_admin -delete\n")
        .append("\t\t -datasource \"Nokia T13\" -dsversion 2.0\n")
        .append("\t\t -techpack \"GPRS CN\" -tpversion 1.0\n");
        return sb.toString();
    }

    /**
     * @see GenericCommand#init(String[])
     */
    public void init(final String[] commandArgs) throws MetricaBusinessException, MetricaSystemException {
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_INIT, new LogMessageParameters(this.toString()));
        super.init(commandArgs);
        // validate runs after the base init because it reads the inherited commandArgs; the fields
        // it sets must be filled before run uses them.
        validate();
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXITING_INIT, new LogMessageParameters(this.toString()));
    }

    /**
     * Checks that a datasource name and version were given.
     */
    private void validate() throws MetricaBusinessException {
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_VALIDATE, new LogMessageParameters(this.toString()));

        // A single argument, such as -reread alone, is rejected at once; other counts are left to
        // the checks below.
        final int argsCount = this.commandArgs.length;
        //sanity check on command args.
        if (1==argsCount)
            throw new MetricaBusinessException(getUsage());

        ArgChecker argChecker = new ArgChecker(this.commandArgs);
        
        // The version is read only when -datasource is present, so -dsversion alone leaves both
        // fields null and fails the check below. For example, -reread -datasource DS1 -dsversion
        // 2.0 sets the name to DS1 and the version to 2.0.
        if(argChecker.hasParameter("-datasource")){
            datasourceName = argChecker.getValue("-datasource");
            datasourceVersion = argChecker.getValue("-dsversion");
        }

        // Both values are required; if either is missing, the usage text is thrown rather than a
        // re-read being requested on a partial match.
        if(null== datasourceName || null== datasourceVersion) {
            throw new MetricaBusinessException(getUsage());
        }

        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXITING_VALIDATE, new LogMessageParameters(this.toString()));
    }

    /**
     * Requests a re-read for every datasource matching the given name and version.
     *
     * @throws MetricaBusinessException, MetricaSystemException
     */
    public void run() throws MetricaBusinessException, MetricaSystemException {
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_RUN, new LogMessageParameters(this.toString()));

        try {			
        	// Several IDs may match the same name and version; each gets its own addReRead call,
        	// in list order.
        	ArrayList<DataSourceID> dataSources = getDataSourceID(datasourceName, datasourceVersion);
        	for( int i = 0; i < dataSources.size(); i++ ) 
        	{
        		DataSourceID dsID = dataSources.get(i);
				// Null entries in the list are skipped rather than sent to the server.
				if(null != dsID) 
				{
					LcmEditorLog.logger.log(new LogMessage(LogLevel.DEBUG,
		                    "ReReadCommand.run", "About to call lcm.addReRead(dsID)"));
					// An exception here leaves the loop, so IDs later in the list are not
					// requested; this code makes no attempt to undo earlier requests.
					lcm.addReRead(dsID);
				}           
        	}
         } catch (MetricaCorbaSystemException ex) {
            
            // Both CORBA exception kinds become their non-CORBA counterparts with the same reason,
            // so callers handle a single pair of exception types.
            throw new MetricaSystemException(ex.reason);
        } catch (MetricaCorbaBusinessException ex) {
            throw new MetricaBusinessException(ex.reason);
        }

        // Logged only when every request returned normally, including when no datasource matched.
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXITING_RUN, new LogMessageParameters(this.toString()));
    }
    
    /**
     * Returns the matching DataSourceIDs in the order the server listed them.
     */
    private ArrayList<DataSourceID> getDataSourceID(String dsName, String dsVersion) throws MetricaCorbaSystemException, MetricaCorbaBusinessException {
    	// Fetches every datasource ID from the server in one call and filters the array locally.
    	DataSourceID[] dsIDs = lcm.getAllDataSourceIDs();        
        DataSourceID dsID = null;
        String name = null;
        String version = null;
        ArrayList<DataSourceID> datasourceIDList = new ArrayList<>();
        
    	LcmEditorLog.logger.log(new LogMessage(LogLevel.DEBUG,
                   "ReReadCommand.getDataSourceID", "dsIDs has a length of  " + dsIDs.length));
    	
        for(int i=0; i < dsIDs.length; i++) {			
        	dsID = dsIDs[i];
        	LcmEditorLog.logger.log(new LogMessage(LogLevel.DEBUG,
                    "ReReadCommand.getDataSourceID", "In for loop checking against datasource name = " +
                    dsID.id.name + ", datasource version = " + dsID.version));
        	
        	name = dsID.id.name;
        	version = dsID.version;        	
        	// Both comparisons use String.equals, so matching is exact and case-sensitive: name
        	// DS1 with version 2.0 does not match ds1 or 2.00.
        	if(name.equals(dsName) && version.equals(dsVersion))
        	{
        		LcmEditorLog.logger.log(new LogMessage(LogLevel.DEBUG,
                        "ReReadCommand.getDataSourceID", "Found a datasource match. DatasourceName = " +
                        dsName + "Datasource Version = " + dsVersion));
        		// Every match is kept, not just the first, in the order the server array lists
        		// them.
        		datasourceIDList.add(dsID);
        	}
                   
        }       
        // An empty list means no datasource matched; run then makes no server calls.
        return datasourceIDList;
    }
}
