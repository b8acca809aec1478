package com.renlalio.metrica.dbloader.editor.commands;

import com.renlalio.metrica.dbloader.lcm.DataSource;
import com.renlalio.metrica.dbloader.lcm.DataSourceID;
import com.renlalio.metrica.dbloader.lcm.LCMInterface;
import com.renlalio.metrica.dbloader.lcm.LoadmapEntry;
import com.renlalio.metrica.dbloader.lcm.TechpackID;
import com.renlalio.metrica.dbloader.lcm.UniqueID;

/**
 * Holds an LCMInterface and builds placeholder DataSource objects.
 */
public class DataSourceWrapper {
    public LCMInterface _lcm;

    public DataSourceWrapper(final LCMInterface lcm) {
        this._lcm = lcm;
    }

    public DataSource getDataSourceWrapper() {
        // The constructor needs every field, so each one is set to -1, an empty string or an
        // empty loadmap.
        return new DataSource(new DataSourceID(new UniqueID(-1, ""), "", new TechpackID("", ""), "", "", ""),
            new LoadmapEntry[0]);
    }
}
