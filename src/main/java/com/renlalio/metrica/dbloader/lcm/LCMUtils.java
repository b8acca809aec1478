package com.renlalio.metrica.dbloader.lcm;

import com.renlalio.metrica.cs.logservice.LogLevel;
import com.renlalio.metrica.cs.logservice.Logger;

/**
 * The LCM's log and helpers.
 */
public class LCMUtils {

    public static final Logger logger = new Logger(LogLevel.WARNING, false);

    /**
     * For example "name=Nokia T13 version=2.0 techpack=GPRS CN 1.0 vendor=Nokia technology=GSM type=BSC".
     */
    public static String dataSourceIDToString(final DataSourceID id) {
        return "name=" + id.id.name + " version=" + id.version + " techpack=" + id.techpackId.name + " "
            + id.techpackId.version + " vendor=" + id.vendor + " technology=" + id.technology + " type=" + id.type;
    }
}
