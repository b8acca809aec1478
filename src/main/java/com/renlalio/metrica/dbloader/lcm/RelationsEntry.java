package com.renlalio.metrica.dbloader.lcm;

import java.io.Serializable;

/**
 * A relation of a source table to its NC table, through an access key and a master table.
 */
public class RelationsEntry implements Serializable {

    public String sourceTableName;
    public String ncTableName;
    public String accessKey;
    public String masterTableName;

    public RelationsEntry() {
    }

    public RelationsEntry(final String sourceTableName, final String ncTableName, final String accessKey,
            final String masterTableName) {
        this.sourceTableName = sourceTableName;
        this.ncTableName = ncTableName;
        this.accessKey = accessKey;
        this.masterTableName = masterTableName;
    }
}
