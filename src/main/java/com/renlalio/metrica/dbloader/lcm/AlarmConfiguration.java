package com.renlalio.metrica.dbloader.lcm;

import java.io.Serializable;

/**
 * The alarms a loader configuration raises, by name.
 */
public class AlarmConfiguration implements Serializable {

    public String name;

    public AlarmConfiguration() {
    }

    public AlarmConfiguration(final String name) {
        this.name = name;
    }
}
