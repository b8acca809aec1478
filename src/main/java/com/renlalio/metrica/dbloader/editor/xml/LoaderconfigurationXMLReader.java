/*
 * Fills a caller's LoaderConfiguration from a loader configuration file parsed against
 * loaderconfiguration.dtd. It reuses DatasourceXMLReader's ID and number readers, then copies
 * attributes of the first LoaderConfiguration, EventConfiguration and AlarmConfiguration elements.
 */
package com.renlalio.metrica.dbloader.editor.xml;

import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.dbloader.lcm.LoaderConfiguration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads a loader configuration file, validated against loaderconfiguration.dtd, into the
 * LoaderConfiguration it is given.
 */
public class LoaderconfigurationXMLReader {

    /** the xml file to read from */
    private String xmlFileName = null;

    /** the template to fill */
    private LoaderConfiguration loaderConfiguration = null;

    public LoaderconfigurationXMLReader(final String xmlFile, final LoaderConfiguration loaderConfiguration) {
        this.xmlFileName = xmlFile;
        // The object is filled in place and returned, so it must already hold its ID, event and
        // alarm configuration objects.
        this.loaderConfiguration = loaderConfiguration;
    }

    public LoaderConfiguration getLoaderConfiguration() throws MetricaBusinessException {
        Document document = new ConfigurationParser("loaderconfiguration.dtd").parseConfiguration(xmlFileName);
        LoaderConfiguration lc = loaderConfiguration;
        // The Techpack and DataSource elements share the datasource file's layout, which
        // DatasourceXMLWriter.formatDataSourceID writes for both files.
        DatasourceXMLReader.readDataSourceID(document, lc.dataSrcId);
        Element config = (Element) document.getElementsByTagName("LoaderConfiguration").item(0);
        // Id and RulesetId must be integers; any other text, empty included, is a business error
        // naming the attribute.
        lc.loaderConfigId.id.id = DatasourceXMLReader.readNumber(config, "Id");
        lc.loaderConfigId.id.name = config.getAttribute("Name");
        lc.description = config.getAttribute("Description");
        lc.inputDirectory = config.getAttribute("InputDirectory");
        lc.archiveDirectory = config.getAttribute("ArchiveDirectory");
        lc.errorDirectory = config.getAttribute("ErrorDirectory");
        lc.filePattern = config.getAttribute("FilePattern");
        lc.schedule = config.getAttribute("Schedule");
        lc.rulesetId = DatasourceXMLReader.readNumber(config, "RulesetId");
        // Only the Name of each configuration is taken.
        lc.eventConfig.name = ((Element) document.getElementsByTagName("EventConfiguration").item(0)).getAttribute("Name");
        lc.alarmConfig.name = ((Element) document.getElementsByTagName("AlarmConfiguration").item(0)).getAttribute("Name");
        return lc;
    }
}
