package com.renlalio.metrica.dbloader.lcm;

import java.io.Serializable;

/**
 * One entry of a datasource's loadmap: which source counter loads into which table column.
 */
public class LoadmapEntry implements Serializable {

    public String sourceName;
    public String tableName;
    public String columnName;

    public LoadmapEntry() {
    }

    public LoadmapEntry(final String sourceName, final String tableName, final String columnName) {
        this.sourceName = sourceName;
        this.tableName = tableName;
        this.columnName = columnName;
    }
}
