/*
 * Pairs a datasource's identity with its loadmap entries as public fields, which the constructor
 * sets to the references it is given.
 */
package com.renlalio.metrica.dbloader.lcm;

import java.io.Serializable;

/**
 * A datasource and its loadmap.
 */
public class DataSource implements Serializable {

    public DataSourceID dataSrcId;
    public LoadmapEntry[] loadmapEntries;

    public DataSource() {
    }

    public DataSource(final DataSourceID dataSrcId, final LoadmapEntry[] loadmapEntries) {
        this.dataSrcId = dataSrcId;
        this.loadmapEntries = loadmapEntries;
    }
}
