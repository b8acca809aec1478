/*
 * Holds the six fields that together identify a datasource. LCMUtils.dataSourceIDToString reads
 * every one, going through id.name and techpackId's name and version.
 */
package com.renlalio.metrica.dbloader.lcm;

import java.io.Serializable;

/**
 * The identity of a datasource: name, version, techpack, vendor, technology and type.
 */
public class DataSourceID implements Serializable {

    /**
     * Only the name of this UniqueID appears in the string form, not its number.
     */
    public UniqueID id;
    public String version;
    public TechpackID techpackId;
    public String vendor;
    public String technology;
    public String type;

    public DataSourceID() {
    }

    public DataSourceID(final UniqueID id, final String version, final TechpackID techpackId, final String vendor,
            final String technology, final String type) {
        this.id = id;
        this.version = version;
        this.techpackId = techpackId;
        this.vendor = vendor;
        this.technology = technology;
        this.type = type;
    }
}
