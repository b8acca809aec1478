package com.renlalio.metrica.dbloader.lcm;

import java.io.Serializable;

/**
 * A data availability block of a techpack and whether it is loaded.
 */
public class BlockInfo implements Serializable {

    public String name;
    public boolean value;

    public BlockInfo() {
    }

    public BlockInfo(final String name, final boolean value) {
        this.name = name;
        this.value = value;
    }
}
