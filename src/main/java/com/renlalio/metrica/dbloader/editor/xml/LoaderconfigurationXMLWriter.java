/*
 * Writes a loader configuration as the document LoaderconfigurationXMLReader reads back: every
 * attribute that reader takes appears here. The inherited outputToXML or outputToScreen decides
 * where it goes.
 */
package com.renlalio.metrica.dbloader.editor.xml;

import com.renlalio.metrica.dbloader.lcm.LoaderConfiguration;

/**
 * Writes a loader configuration as XML, either to a file or to standard out.
 */
public class LoaderconfigurationXMLWriter extends LoaderObjectXMLWriter {

    /** the loader configuration to write */
    private LoaderConfiguration loaderConfiguration = null;

    public LoaderconfigurationXMLWriter(final LoaderConfiguration loaderConfiguration, final String xmlDumpFile) {
        super(xmlDumpFile);
        this.loaderConfiguration = loaderConfiguration;
    }

    protected String formatToXML() {
        LoaderConfiguration lc = this.loaderConfiguration;
        // formatDataSourceID leaves the DataSource tag open, so it is closed here with a slash,
        // since this file gives it no children. The integer Id and RulesetId are written as
        // numbers; string values pass through escape, so a Description of a<b becomes a&lt;b.
        return "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE LoaderObject SYSTEM \"loaderconfiguration.dtd\">\n"
            + "<LoaderObject type=\"LoaderConfiguration\">\n"
            + DatasourceXMLWriter.formatDataSourceID(lc.dataSrcId) + "/>\n"
            + "<LoaderConfiguration Id=\"" + lc.loaderConfigId.id.id + "\" Name=\"" + escape(lc.loaderConfigId.id.name)
            + "\" Description=\"" + escape(lc.description) + "\" InputDirectory=\"" + escape(lc.inputDirectory)
            + "\" ArchiveDirectory=\"" + escape(lc.archiveDirectory) + "\" ErrorDirectory=\"" + escape(lc.errorDirectory)
            + "\" FilePattern=\"" + escape(lc.filePattern) + "\" Schedule=\"" + escape(lc.schedule)
            + "\" RulesetId=\"" + lc.rulesetId + "\">\n"
            + "<EventConfiguration Name=\"" + escape(lc.eventConfig.name) + "\"/>\n"
            + "<AlarmConfiguration Name=\"" + escape(lc.alarmConfig.name) + "\"/>\n"
            + "</LoaderConfiguration>\n</LoaderObject>";
    }
}
