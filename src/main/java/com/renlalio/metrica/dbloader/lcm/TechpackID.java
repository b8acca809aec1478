/*
 * Names a techpack by name and version, which LCMUtils prints with a space between them, as in
 * "GPRS CN 1.0".
 */
package com.renlalio.metrica.dbloader.lcm;

import java.io.Serializable;

/**
 * A techpack by name and version.
 */
public class TechpackID implements Serializable {

    public String name;
    public String version;

    public TechpackID() {
    }

    public TechpackID(final String name, final String version) {
        this.name = name;
        this.version = version;
    }
}
