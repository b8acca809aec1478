/*
 * Applies a customised set of loadmap entries to an existing datasource, taken from an XML file
 * given on the command line. init passes the arguments to the base class and then validates them.
 * There must be exactly two, and the file named after -loadcustom must declare the datasource
 * object type. run reads the file into a DataSource, asks the LCM server for the matching
 * DataSourceID, and sends that ID with the file's loadmap entries back to the server. Server CORBA
 * exceptions are rethrown as the matching business or system exceptions with the same reason.
 */
package com.renlalio.metrica.dbloader.editor.commands;

import com.renlalio.metrica.cs.logservice.LogMessageParameters;
import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.cs.util.MetricaCorbaBusinessException;
import com.renlalio.metrica.cs.util.MetricaCorbaSystemException;
import com.renlalio.metrica.cs.util.MetricaSystemException;
import com.renlalio.metrica.dbloader.editor.utils.ArgChecker;
import com.renlalio.metrica.dbloader.editor.utils.LcmEditorLog;
import com.renlalio.metrica.dbloader.editor.xml.DatasourceXMLReader;
import com.renlalio.metrica.dbloader.editor.xml.XMLObjectHelper;
import com.renlalio.metrica.dbloader.lcm.DataSource;
import com.renlalio.metrica.dbloader.lcm.DataSourceID;

/**
 * Implementation of the loadcustom command.
 */
public class LoadcustomCommand extends GenericCommand {
    /**
     * Path taken from the value after -loadcustom; it stays empty until validate succeeds.
     */
    private String xmlFileName = "";

    private String objecttype = "";

    private ArgChecker argChecker;

    /**
     * Set only by validate, once the file's object type is datasource; run refuses to load and
     * throws the usage text while it is false.
     */
    private boolean datasourceDefined = false;

    public String getUsage() {
        return "lcm_admin -loadcustom <xmlfile>";
    }

    /**
     * @see GenericCommand#init(String[])
     */
    public void init(final String[] commandArgs) throws MetricaBusinessException, MetricaSystemException {
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_INIT, new LogMessageParameters(this.toString()));
        super.init(commandArgs);
        // Validation runs after the base init because it reads the inherited commandArgs.
        validate();
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXITING_INIT, new LogMessageParameters(this.toString()));
    }

    public void run() throws MetricaBusinessException, MetricaSystemException {

        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_RUN, new LogMessageParameters(this.toString()));

        if (datasourceDefined) {
            loadDataSource(xmlFileName);
        } else {
            throw new MetricaBusinessException(getUsage());
        } 
    }

    /**
     * Builds a blank DataSource through DataSourceWrapper and passes it, with the file name, to
     * DatasourceXMLReader. The reader's result supplies both the lookup key and the loadmap
     * entries. The reader runs outside the try, so only failures from the two lcm calls are
     * translated. The success message is logged only when both calls return normally.
     */
    public void loadDataSource(final String filename) throws MetricaSystemException, MetricaBusinessException {
        DataSourceWrapper dsWrapper = new DataSourceWrapper(lcm);
        DataSource dataSource = dsWrapper.getDataSourceWrapper();
        DatasourceXMLReader dsReader = new DatasourceXMLReader(filename, dataSource);
        DataSource xmlDataSource = dsReader.getDataSource();
        
        try {
            DataSourceID dataSrcID = lcm.getDataSourceID(xmlDataSource);
            // A null ID is treated as an ambiguous match and reported as a business error before
            // any entries are changed.
            if(null == dataSrcID) {
                throw new MetricaCorbaBusinessException("Too many DataSourceID objects returned cannot identify which one to use!");
            }
            lcm.customiseLoadmapEntries(dataSrcID, xmlDataSource.loadmapEntries);

        } catch (MetricaCorbaBusinessException ex) {
            throw new MetricaBusinessException(ex.reason);
        } catch (MetricaCorbaSystemException ex) {
            throw new MetricaSystemException(ex.reason);
        }
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_LOAD_OF_CONFIG_SUCCESS1,
            new LogMessageParameters().add("DataSource"));
    }

    public void validate() throws MetricaBusinessException {

        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_ENTERING_VALIDATE, new LogMessageParameters(this.toString()));

        // sanity check on command args
        if (2 != commandArgs.length) {
            throw new MetricaBusinessException(getUsage());
        }

        argChecker = new ArgChecker(commandArgs);
        xmlFileName = argChecker.getValue("-loadcustom");
        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_XML_FILENAME, new LogMessageParameters(xmlFileName));

        // only datasource files can be custom loaded
        XMLObjectHelper oth=new XMLObjectHelper();
        objecttype=oth.getObjectTypeFromFile(xmlFileName);
        // The comparison ignores case, so DataSource and DATASOURCE both pass; any other type is
        // logged and rejected with the usage text.
        if(objecttype.toLowerCase().equals("datasource")) {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_OBJECT_TYPE_FOUND, new LogMessageParameters().add("datasource"));
            datasourceDefined = true;
        } else {
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_VALIDATION_DTD_NOT_FOUND_ERROR1,
                new LogMessageParameters().add(objecttype));
            throw new MetricaBusinessException(getUsage());
        }

        LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_EXITING_VALIDATE, new LogMessageParameters(this.toString()));
    }

}
