package com.renlalio.metrica.dbloader.editor.xml;

import com.renlalio.metrica.cs.util.MetricaBusinessException;
import com.renlalio.metrica.dbloader.lcm.RelationsEntry;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a relations file, validated against relations.dtd, into relations entries.
 */
public class RelationsXMLReader {

    /** the xml file to read from */
    private String xmlFileName = null;

    /** the entries read, in place of the array given */
    private RelationsEntry[] relations = null;

    public RelationsXMLReader(final String xmlFile, final RelationsEntry[] relations) {
        this.xmlFileName = xmlFile;
        this.relations = relations;
    }

    public RelationsEntry[] getRelations() throws MetricaBusinessException {
        NodeList entries = new ConfigurationParser("relations.dtd").parseConfiguration(xmlFileName)
            .getElementsByTagName("Relation");
        relations = new RelationsEntry[entries.getLength()];
        for (int i = 0; i < entries.getLength(); i++) {
            Element entry = (Element) entries.item(i);
            relations[i] = new RelationsEntry(entry.getAttribute("SourceTable"), entry.getAttribute("NcTable"),
                entry.getAttribute("AccessKey"), entry.getAttribute("MasterTable"));
        }
        return relations;
    }
}
