package com.renlalio.metrica.dbloader.lcm;

import com.renlalio.metrica.cs.util.MetricaCorbaBusinessException;
import com.renlalio.metrica.cs.util.MetricaCorbaSystemException;

/**
 * The LCM, the server that keeps the datasources, loader configurations, relations and data
 * availability blocks. GenericCommand finds its implementation with java.util.ServiceLoader.
 * In a DataSourceID or a relations query, "*" matches anything.
 */
public interface LCMInterface {

    void addDataSource(DataSource dataSource) throws MetricaCorbaBusinessException, MetricaCorbaSystemException;

    DataSource getDataSource(DataSourceID id) throws MetricaCorbaBusinessException, MetricaCorbaSystemException;

    /** The ID of the one stored datasource that fits, or null when several fit. */
    DataSourceID getDataSourceID(DataSource dataSource) throws MetricaCorbaBusinessException, MetricaCorbaSystemException;

    DataSourceID[] getAllDataSourceIDs() throws MetricaCorbaBusinessException, MetricaCorbaSystemException;

    /** The datasource with its customised loadmap, whose loadmapEntries are null when it has none. */
    DataSource getCustomisedDataSource(DataSourceID id) throws MetricaCorbaBusinessException, MetricaCorbaSystemException;

    void customiseLoadmapEntries(DataSourceID id, LoadmapEntry[] loadmapEntries)
        throws MetricaCorbaBusinessException, MetricaCorbaSystemException;

    void addLoaderConfiguration(LoaderConfiguration loaderConfiguration)
        throws MetricaCorbaBusinessException, MetricaCorbaSystemException;

    LoaderConfiguration getLoaderConfiguration(LoaderConfigurationID id)
        throws MetricaCorbaBusinessException, MetricaCorbaSystemException;

    LoaderConfiguration[] getAllLoaderConfigurations() throws MetricaCorbaBusinessException, MetricaCorbaSystemException;

    void addRelationsEntries(RelationsEntry[] entries) throws MetricaCorbaBusinessException, MetricaCorbaSystemException;

    void updateRelationsEntries(RelationsEntry[] entries) throws MetricaCorbaBusinessException, MetricaCorbaSystemException;

    RelationsEntry[] getRelationsEntries(String sourceTableName, String ncTableName, String accessKey,
            String masterTableName) throws MetricaCorbaBusinessException, MetricaCorbaSystemException;

    BlockInfo[] getBlockEntries(TechpackID techpack) throws MetricaCorbaBusinessException, MetricaCorbaSystemException;

    /** Replaces the techpack's blocks. */
    void loadDABlockEntries(TechpackID techpack, BlockInfo[] blocks)
        throws MetricaCorbaBusinessException, MetricaCorbaSystemException;

    /** Adds the new blocks and sets the value of those the techpack has, keeping the rest. */
    void mergeDABlockEntries(TechpackID techpack, BlockInfo[] blocks)
        throws MetricaCorbaBusinessException, MetricaCorbaSystemException;

    void addReRead(DataSourceID id) throws MetricaCorbaBusinessException, MetricaCorbaSystemException;
}
