/*
 * Fills a caller's DataSource from a datasource file. ConfigurationParser, given the DTD name,
 * turns the file into a DOM document. The document's ID elements then overwrite the fields of the
 * DataSource's existing ID, and its LoadmapEntry elements replace the loadmap. readDataSourceID
 * and readNumber are shared with the loader configuration reader.
 */
package com.renlalio.metrica.dbloader.editor.xml;

import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.dbloader.lcm.DataSource;
import com.renlalio.metrica.dbloader.lcm.DataSourceID;
import com.renlalio.metrica.dbloader.lcm.LoadmapEntry;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a datasource file, validated against datasource.dtd, into the DataSource it is given.
 */
public class DatasourceXMLReader {

    /** the xml file to read from */
    private String xmlFileName = null;

    /** the template to fill */
    private DataSource dataSource = null;

    public DatasourceXMLReader(final String xmlFile, final DataSource dataSource) {
        this.xmlFileName = xmlFile;
        // Only references are kept; the file is not read until getDataSource.
        this.dataSource = dataSource;
    }

    public DataSource getDataSource() throws MetricaBusinessException {
        Document document = new ConfigurationParser("datasource.dtd").parseConfiguration(xmlFileName);
        // The ID is filled in place, so the DataSource must already hold a DataSourceID with its
        // techpack and unique ID objects, such as the placeholder from DataSourceWrapper.
        readDataSourceID(document, dataSource.dataSrcId);
        NodeList entries = document.getElementsByTagName("LoadmapEntry");
        // The old loadmap is discarded; a file with no LoadmapEntry gives an empty array.
        dataSource.loadmapEntries = new LoadmapEntry[entries.getLength()];
        for (int i = 0; i < entries.getLength(); i++) {
            Element entry = (Element) entries.item(i);
            dataSource.loadmapEntries[i] = new LoadmapEntry(entry.getAttribute("Source"),
                entry.getAttribute("Table"), entry.getAttribute("Column"));
        }
        // The same object given to the constructor is returned.
        return dataSource;
    }

    /**
     * Fills the ID from the Techpack and DataSource elements that
     * DatasourceXMLWriter.formatDataSourceID writes.
     */
    static void readDataSourceID(final Document document, final DataSourceID id) throws MetricaBusinessException {
        // Only the first Techpack and first DataSource elements count; any later ones are ignored.
        Element techpack = (Element) document.getElementsByTagName("Techpack").item(0);
        Element source = (Element) document.getElementsByTagName("DataSource").item(0);
        id.techpackId.name = techpack.getAttribute("Name");
        id.techpackId.version = techpack.getAttribute("Version");
        id.id.id = readNumber(source, "Id");
        id.id.name = source.getAttribute("Name");
        id.version = source.getAttribute("Version");
        id.vendor = source.getAttribute("Vendor");
        id.technology = source.getAttribute("Technology");
        id.type = source.getAttribute("Type");
    }

    static int readNumber(final Element element, final String attribute) throws MetricaBusinessException {
        String value = element.getAttribute(attribute);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            // For example, Id="12a" gives The Id of DataSource is not a number: 12a, with the
            // parse error as cause.
            throw new MetricaBusinessException("The " + attribute + " of " + element.getTagName() + " is not a number: " + value, nfe);
        }
    }
}
