/*
 * Prints the inherited _loaderConfiguration array as a fixed-width text table on standard output.
 * display first sizes each of the five columns to the longest value or its heading text, whichever
 * is wider. It then lets a property under com.renlalio.metrica.dbloader.lcm replace each width and
 * logs the widths it will use. displayHeader prints a title, the column headings and a dashed
 * rule, and display then prints one row per entry in array order. Headings and cells line up
 * because both pass the same widths, in the same column order, to the TextJustifier.
 */
package com.renlalio.metrica.dbloader.editor.commands;

import com.renlalio.metrica.cs.logservice.LogMessageParameters;
import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.dbloader.editor.utils.LcmEditorLog;
import com.renlalio.metrica.dbloader.editor.utils.PropertyUtil;
import com.renlalio.metrica.dbloader.editor.utils.TextJustifier;

/**
 * This class will write out the information passed in as a blocked text string.
 */
public class ListloaderconfigsTextDisplay
    extends ListloaderconfigsDisplay {

    public static final String SOURCE_VERSION_INFO =
        "%Z% %M% %I% %G% %Z%";

    /**
     * One justifier serves both the heading row and the data rows; every cell goes through
     * getLeftJustifiedFixedWidthField with the width chosen in display.
     */
    private TextJustifier justifier = new TextJustifier();
    /**
     * Printed alone as the table title, not as a column heading.
     */
    private static final String COLUMN_HEADER = "Loader Configuration Information";
    /**
     * Heading texts double as minimum column widths: display never sizes a column narrower than
     * its heading unless a width property says otherwise.
     */
    private static final String COLUMN_LOADERCONFIG_HEADER = "Loader Configuration Name";
    private static final String COLUMN_RULESET_ID = "Ruleset Id";
    private static final String COLUMN_DATASOURCE_HEADER = "DataSource Name";
    private static final String COLUMN_DATASOURCE_VERSION = "DataSource Version";
    private static final String COLUMN_DATASOURCE_TYPE = "Type";

    private static final int FIELD_COLUMN_LOADERCONFIG_HEADER = 12;
    private static final int FIELD_COLUMN_RULESET_ID = 10;
    private static final int FIELD_COLUMN_DATASOURCE_HEADER = 12;
    private static final int FIELD_COLUMN_DATASOURCE_VERSION = 5;
    private static final int FIELD_COLUMN_DATASOURCE_TYPE = 5;
    /**
     * Five columns have four gaps between them; displayHeader multiplies this by the SPACER length
     * to size the dashed rule.
     */
    private static final int NUMBER_SPACERS = 4;
    /**
     * Printed between adjacent cells in the heading row and in every data row, but never after the
     * last column.
     */
    private static final String SPACER = "  ";

    /**
     * default constructor
     */
    public ListloaderconfigsTextDisplay() {
        super();
    }

    /**
     * Display will display all the information to the screen.
     * This will format the information into the specified column format.
     */
    public void display()
        throws MetricaBusinessException {

        // check to make sure there is something to print
        if (_loaderConfiguration.length == 0) {
            // An empty array prints this message instead of a table and skips the width logic,
            // logging and header; a null array would throw NullPointerException at the length
            // check before reaching this branch.
            System.out.println("");
            System.out.println("No Loader Configuration Information");
            System.out.println("");
            return;
        }

        // Only MetricaBusinessException is caught, so runtime failures such as a null name inside
        // an entry propagate unchanged.
        try {

            // find out the size of the columns based off of the data
            int maxColumnWidthLoaderConfigName =  0;
            int maxColumnWidthRulesetId = 0;
            int maxColumnWidthDataSourceName =  0;
            int maxColumnWidthDataSourceVersion = 0;
            int maxColumnWidthDataSourceType = 0;

            // One pass over all entries; each column's width becomes the longest string length
            // seen in that field.
            for (int i=0; i < _loaderConfiguration.length; i++) {

                if (_loaderConfiguration[i].loaderConfigId.id.name.length() > maxColumnWidthLoaderConfigName)
                    maxColumnWidthLoaderConfigName = _loaderConfiguration[i].loaderConfigId.id.name.length();

                // The ruleset id is measured by its decimal text, so 7 counts as 1 and -1234 as 5,
                // the minus sign included.
                if (Integer.toString(_loaderConfiguration[i].rulesetId).length() > maxColumnWidthRulesetId)
                    maxColumnWidthRulesetId = Integer.toString(_loaderConfiguration[i].rulesetId).length();

                if (_loaderConfiguration[i].dataSrcId.id.name.length() > maxColumnWidthDataSourceName)
                    maxColumnWidthDataSourceName = _loaderConfiguration[i].dataSrcId.id.name.length();

                if (_loaderConfiguration[i].dataSrcId.version.length() > maxColumnWidthDataSourceVersion)
                    maxColumnWidthDataSourceVersion = _loaderConfiguration[i].dataSrcId.version.length();

                if (_loaderConfiguration[i].dataSrcId.type.length() > maxColumnWidthDataSourceType)
                    maxColumnWidthDataSourceType = _loaderConfiguration[i].dataSrcId.type.length();

            }

            // Raises the width to the heading length when the data is shorter. Example: if the
            // longest loader configuration name has 12 characters, the width becomes 25, the
            // length of Loader Configuration Name; a 30-character name keeps 30.
            if (maxColumnWidthLoaderConfigName == 0 || maxColumnWidthLoaderConfigName < COLUMN_LOADERCONFIG_HEADER.length())
                maxColumnWidthLoaderConfigName = COLUMN_LOADERCONFIG_HEADER.length();

            // With ruleset ids such as 42 or 1001, the data width of 4 is below the 10 characters
            // of Ruleset Id, so 10 is used.
            if (maxColumnWidthRulesetId == 0 || maxColumnWidthRulesetId < COLUMN_RULESET_ID.length())
                maxColumnWidthRulesetId = COLUMN_RULESET_ID.length();

            if (maxColumnWidthDataSourceName == 0 || maxColumnWidthDataSourceName < COLUMN_DATASOURCE_HEADER.length())
                maxColumnWidthDataSourceName = COLUMN_DATASOURCE_HEADER.length();

            if (maxColumnWidthDataSourceVersion == 0 || maxColumnWidthDataSourceVersion < COLUMN_DATASOURCE_VERSION.length())
                maxColumnWidthDataSourceVersion = COLUMN_DATASOURCE_VERSION.length();

            // Type has only 4 characters, so 4-character type values keep the column at 4, while a
            // 7-character type widens it to 7.
            if (maxColumnWidthDataSourceType == 0 || maxColumnWidthDataSourceType < COLUMN_DATASOURCE_TYPE.length())
                maxColumnWidthDataSourceType = COLUMN_DATASOURCE_TYPE.length();


            /**
             * check to see if the defaults have been overwritten... this is an alternative
             * for people that want fixed column widths.
             */
            int columnWidthLoaderConfigName = PropertyUtil.getProperty("com.renlalio.metrica.dbloader.lcm", "ColumnWidthLoaderConfigName", maxColumnWidthLoaderConfigName );
            // Each lookup falls back to the width just computed, so a set property fixes that
            // column's width regardless of the data, even below the heading or value length; how
            // over-long text is then rendered is up to TextJustifier.
            int columnWidthRulesetId = PropertyUtil.getProperty("com.renlalio.metrica.dbloader.lcm", "ColumnWidthRulesetId", maxColumnWidthRulesetId);
            int columnWidthDatasourceName = PropertyUtil.getProperty("com.renlalio.metrica.dbloader.lcm", "ColumnWidthDatasourceName", maxColumnWidthDataSourceName);
            int columnWidthDatasourceVersion = PropertyUtil.getProperty("com.renlalio.metrica.dbloader.lcm", "ColumnWidthDatasourceVersion", maxColumnWidthDataSourceVersion);
            int columnWidthDatasourceType = PropertyUtil.getProperty("com.renlalio.metrica.dbloader.lcm", "ColumnWidthDatasourceType", maxColumnWidthDataSourceType);

            // The widths actually used, after any property override, are logged with one message
            // per column.
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_COLUMN_WIDTH_LOADERCONFIG_NAME,
                                    new LogMessageParameters(Integer.toString(columnWidthLoaderConfigName)));
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_COLUMN_WIDTH_RULESET_ID,
                                    new LogMessageParameters(Integer.toString(columnWidthRulesetId)));
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_COLUMN_WIDTH_DATASOURCE_NAME,
                                    new LogMessageParameters(Integer.toString(columnWidthDatasourceName)));
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_COLUMN_WIDTH_DATASOURCE_VERSION,
                                    new LogMessageParameters(Integer.toString(columnWidthDatasourceVersion)));
            LcmEditorLog.logger.log(LcmEditorLog.LCM_EDITOR_COLUMN_WIDTH_DATASOURCE_TYPE,
                                    new LogMessageParameters(Integer.toString(columnWidthDatasourceType)));

            // first output the header
            displayHeader(columnWidthLoaderConfigName, columnWidthRulesetId, columnWidthDatasourceName, columnWidthDatasourceVersion, columnWidthDatasourceType);

            // now output the information to the columns specified
            for (int i = 0; i < _loaderConfiguration.length; i++) {
                // Cells are printed as datasource name, version, type, loader configuration name,
                // ruleset id; this order must match displayHeader, or headings will sit over the
                // wrong columns.
                System.out.print(justifier.getLeftJustifiedFixedWidthField(_loaderConfiguration[i].dataSrcId.id.name, columnWidthDatasourceName));
                System.out.print(SPACER);
                System.out.print(justifier.getLeftJustifiedFixedWidthField(_loaderConfiguration[i].dataSrcId.version, columnWidthDatasourceVersion));
                System.out.print(SPACER);
                System.out.print(justifier.getLeftJustifiedFixedWidthField(_loaderConfiguration[i].dataSrcId.type, columnWidthDatasourceType));
                System.out.print(SPACER);
                System.out.print(justifier.getLeftJustifiedFixedWidthField(_loaderConfiguration[i].loaderConfigId.id.name, columnWidthLoaderConfigName));
                System.out.print(SPACER);
                System.out.print(justifier.getLeftJustifiedFixedWidthField(Integer.toString(_loaderConfiguration[i].rulesetId), columnWidthRulesetId ));
                // Ends the row; no spacer follows the last cell.
                System.out.println("");
            }
            // A single blank line closes the table.
            System.out.println("");
        }
        catch (MetricaBusinessException e) {
            // Any MetricaBusinessException from the property lookups, the justifier or
            // displayHeader is rethrown with a message naming the -listloaderconfigs command, and
            // the original exception is passed along with it.
            throw new MetricaBusinessException("There was a problem displaying the output for the \"-listloaderconfigs\" command.", e);
        }

    }

    /**
     * This method will display the header to the screen.
     * @return void
     */
    private void displayHeader(int columnWidthLoaderConfigName,
                               int columnWidthRulesetId,
                               int columnWidthDatasourceName,
                               int columnWidthDatasourceVersion,
                               int columnWidthDatasourceType)
        throws MetricaBusinessException {

        // Output begins with a blank line, then the title, then another blank line before the
        // heading row.
        System.out.println("");

        // Just print out a left justified header
        System.out.println(COLUMN_HEADER);
        System.out.println("");

        // Headings go through the same justifier calls and widths as the data cells in display, in
        // the same column order, which keeps them aligned.
        System.out.print(justifier.getLeftJustifiedFixedWidthField(COLUMN_DATASOURCE_HEADER, columnWidthDatasourceName));
        System.out.print(SPACER);
        System.out.print(justifier.getLeftJustifiedFixedWidthField(COLUMN_DATASOURCE_VERSION, columnWidthDatasourceVersion));
        System.out.print(SPACER);
        System.out.print(justifier.getLeftJustifiedFixedWidthField(COLUMN_DATASOURCE_TYPE, columnWidthDatasourceType));
        System.out.print(SPACER);
        System.out.print(justifier.getLeftJustifiedFixedWidthField(COLUMN_LOADERCONFIG_HEADER, columnWidthLoaderConfigName));
        System.out.print(SPACER);
        System.out.print(justifier.getLeftJustifiedFixedWidthField(COLUMN_RULESET_ID, columnWidthRulesetId));

        // Collects the dashed rule, one dash for each character of table width.
        StringBuffer buf = new StringBuffer("");

        // now print -------------
        // The rule width is the five column widths plus the four two-space gaps. With every column
        // at its header width, 25 + 10 + 15 + 18 + 4 = 72, plus 4 × 2 = 8, the rule is 80 dashes.
        int lineSize = columnWidthLoaderConfigName +
                       columnWidthRulesetId +
                       columnWidthDatasourceName +
                       columnWidthDatasourceVersion +
                       columnWidthDatasourceType +
                       (NUMBER_SPACERS * (SPACER.length()));
        for (int i = 0; i < lineSize; i++) {
           buf.append('-');
        }

        // The leading newline ends the heading row, which was written with print only, so the rule
        // appears on its own line. With the name column widened to 30 and the others at heading
        // width, the rule is 85 dashes.
        System.out.println("\n" + buf.toString());

    }

 }
