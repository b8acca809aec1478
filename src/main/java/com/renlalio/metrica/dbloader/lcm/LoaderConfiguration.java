/*
 * Holds a loader configuration as public fields: its identity, description, input, archive and
 * error directories, file pattern, schedule, ruleset number, the identity of its datasource, and
 * its event and alarm settings.
 */
package com.renlalio.metrica.dbloader.lcm;

import java.io.Serializable;

/**
 * How the loader loads the files of one datasource.
 */
public class LoaderConfiguration implements Serializable {

    public LoaderConfigurationID loaderConfigId;
    public String description;
    public String inputDirectory;
    public String archiveDirectory;
    public String errorDirectory;
    public String filePattern;
    public String schedule;
    /**
     * -listloaderconfigs prints this number in its Ruleset Id column, for example 7 for the test
     * configuration lc1.
     */
    public int rulesetId;
    /**
     * Refers to the datasource by identity only, without its loadmap.
     */
    public DataSourceID dataSrcId;
    public EventConfiguration eventConfig;
    public AlarmConfiguration alarmConfig;

    public LoaderConfiguration() {
    }

    /**
     * Stores every argument as given.
     */
    public LoaderConfiguration(final LoaderConfigurationID loaderConfigId, final String description,
            final String inputDirectory, final String archiveDirectory, final String errorDirectory,
            final String filePattern, final String schedule, final int rulesetId, final DataSourceID dataSrcId,
            final EventConfiguration eventConfig, final AlarmConfiguration alarmConfig) {
        this.loaderConfigId = loaderConfigId;
        this.description = description;
        this.inputDirectory = inputDirectory;
        this.archiveDirectory = archiveDirectory;
        this.errorDirectory = errorDirectory;
        this.filePattern = filePattern;
        this.schedule = schedule;
        this.rulesetId = rulesetId;
        this.dataSrcId = dataSrcId;
        this.eventConfig = eventConfig;
        this.alarmConfig = alarmConfig;
    }
}
