/*
 * Wraps the UniqueID, a number and a name, of a loader configuration; -unload -loaderconfig finds
 * one by that name.
 */
package com.renlalio.metrica.dbloader.lcm;

import java.io.Serializable;

/**
 * The identity of a loader configuration.
 */
public class LoaderConfigurationID implements Serializable {

    public UniqueID id;

    public LoaderConfigurationID() {
    }

    public LoaderConfigurationID(final UniqueID id) {
        this.id = id;
    }
}
