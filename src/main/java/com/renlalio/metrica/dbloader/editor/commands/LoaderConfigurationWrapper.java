package com.renlalio.metrica.dbloader.editor.commands;

import com.renlalio.metrica.dbloader.lcm.AlarmConfiguration;
import com.renlalio.metrica.dbloader.lcm.DataSourceID;
import com.renlalio.metrica.dbloader.lcm.EventConfiguration;
import com.renlalio.metrica.dbloader.lcm.LCMInterface;
import com.renlalio.metrica.dbloader.lcm.LoaderConfiguration;
import com.renlalio.metrica.dbloader.lcm.LoaderConfigurationID;
import com.renlalio.metrica.dbloader.lcm.TechpackID;
import com.renlalio.metrica.dbloader.lcm.UniqueID;

/**
 * Holds an LCMInterface and builds placeholder LoaderConfiguration objects.
 */
public class LoaderConfigurationWrapper {
    public LCMInterface _lcm;

    public LoaderConfigurationWrapper(final LCMInterface lcm) {
        this._lcm = lcm;
    }

    public LoaderConfiguration getLoaderConfigurationWrapper() {
        // The constructor needs every field, so each one is set to -1 or an empty string.
        return new LoaderConfiguration(new LoaderConfigurationID(new UniqueID(-1, "")), "", "",
                  "", "", "", "", -1, new DataSourceID(new UniqueID(-1, ""), "", new TechpackID("", ""), "", "", ""),
                  new EventConfiguration(""), new AlarmConfiguration(""));
    }


    /**
     * For example, "corbaname::localhost:1050#NameService" gives "-ORBInitRef
     * NameService=corbaname:iiop:localhost:1050#NameService". Only the first "::" is changed. If
     * the property is unset, getProperty returns null and replaceFirst throws a
     * NullPointerException.
     */
    private String getNamingService() {
        // take the configured naming service and change the :: syntax to the iiop syntax
        String namingservice = System.getProperty("ORBInitRef.NameService"); // e.g. corbaname::localhost:1050#NameService
        // now convert to the iiop syntax
        namingservice = namingservice.replaceFirst("::", ":iiop:");
        // now replace the jboss naming service with the standard naming service
        namingservice = namingservice.replaceFirst("JBoss/Naming/root", "NameService");
        return "-ORBInitRef NameService=" + namingservice;
    }

}
