/*
 * Builds the XML text of a Relations LoaderObject from an array of relations entries, with one
 * empty Relation element per entry. The dump file name goes to the parent constructor.
 */
package com.renlalio.metrica.dbloader.editor.xml;

import com.renlalio.metrica.dbloader.lcm.RelationsEntry;

/**
 * Writes relations entries as XML, either to a file or to standard out.
 */
public class RelationsXMLWriter extends LoaderObjectXMLWriter {

    /** the relations entries to write */
    private RelationsEntry[] relations = null;

    public RelationsXMLWriter(final RelationsEntry[] relations, final String xmlDumpFile) {
        super(xmlDumpFile);
        this.relations = relations;
    }

    /**
     * Appends each entry's four fields as attributes, each passed through escape. Two entries give
     * the three header lines, two Relation lines and the closing tag, with no final newline.
     */
    protected String formatToXML() {
        String formattedXML = "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE LoaderObject SYSTEM \"relations.dtd\">\n"
            + "<LoaderObject type=\"Relations\">\n";
        for (int i = 0; i < this.relations.length; i++) {
            RelationsEntry entry = this.relations[i];
            formattedXML = formattedXML + "<Relation SourceTable=\"" + escape(entry.sourceTableName) + "\" NcTable=\""
                + escape(entry.ncTableName) + "\" AccessKey=\"" + escape(entry.accessKey) + "\" MasterTable=\""
                + escape(entry.masterTableName) + "\"/>\n";
        }
        return formattedXML + "</LoaderObject>";
    }
}
