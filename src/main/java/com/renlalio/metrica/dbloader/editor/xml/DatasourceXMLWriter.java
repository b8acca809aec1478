package com.renlalio.metrica.dbloader.editor.xml;

import com.renlalio.metrica.dbloader.lcm.DataSource;
import com.renlalio.metrica.dbloader.lcm.DataSourceID;
import com.renlalio.metrica.dbloader.lcm.LoadmapEntry;

/**
 * Writes a datasource and its loadmap as XML, either to a file or to standard out.
 */
public class DatasourceXMLWriter extends LoaderObjectXMLWriter {

    /** the datasource to write */
    private DataSource dataSource = null;

    public DatasourceXMLWriter(final DataSource dataSource, final String xmlDumpFile) {
        super(xmlDumpFile);
        this.dataSource = dataSource;
    }

    protected String formatToXML() {
        String formattedXML = "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE LoaderObject SYSTEM \"datasource.dtd\">\n"
            + "<LoaderObject type=\"DataSource\">\n"
            + formatDataSourceID(this.dataSource.dataSrcId) + ">\n";
        for (int i = 0; i < this.dataSource.loadmapEntries.length; i++) {
            LoadmapEntry entry = this.dataSource.loadmapEntries[i];
            formattedXML = formattedXML + "<LoadmapEntry Source=\"" + escape(entry.sourceName) + "\" Table=\""
                + escape(entry.tableName) + "\" Column=\"" + escape(entry.columnName) + "\"/>\n";
        }
        return formattedXML + "</DataSource>\n</LoaderObject>";
    }

    /**
     * The Techpack element and the open start tag of the DataSource element, with every field of
     * the datasource's ID. DatasourceXMLReader.readDataSourceID reads them back.
     */
    static String formatDataSourceID(final DataSourceID id) {
        return "<Techpack Name=\"" + escape(id.techpackId.name) + "\" Version=\"" + escape(id.techpackId.version) + "\"/>\n"
            + "<DataSource Id=\"" + id.id.id + "\" Name=\"" + escape(id.id.name) + "\" Version=\"" + escape(id.version)
            + "\" Vendor=\"" + escape(id.vendor) + "\" Technology=\"" + escape(id.technology) + "\" Type=\"" + escape(id.type) + "\"";
    }
}
