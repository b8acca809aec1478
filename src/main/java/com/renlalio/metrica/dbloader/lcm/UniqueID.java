package com.renlalio.metrica.dbloader.lcm;

import java.io.Serializable;

/**
 * The identity of an object of the LCM: a number and a name.
 */
public class UniqueID implements Serializable {

    public int id;
    public String name;

    public UniqueID() {
    }

    public UniqueID(final int id, final String name) {
        this.id = id;
        this.name = name;
    }
}
