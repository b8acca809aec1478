package com.renlalio.metrica.dbloader.lcm;

import java.io.Serializable;

/**
 * The events a loader configuration raises, by name.
 */
public class EventConfiguration implements Serializable {

    public String name;

    public EventConfiguration() {
    }

    public EventConfiguration(final String name) {
        this.name = name;
    }
}
