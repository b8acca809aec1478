/*
 * STAND-IN for the LCM server, which lcm_admin reached over CORBA and which can't be had here.
 * It does the LCM's work on what it is given and keeps it in a file, the setting
 * com.renlalio.metrica.dbloader.lcm.store (default .lcm_admin.store in the user's home), so that
 * consecutive runs of lcm_admin share it. GenericCommand finds it through META-INF/services.
 */
package com.renlalio.metrica.dbloader.lcm.standin;

import com.renlalio.metrica.cs.util.MetricaCorbaBusinessException;
import com.renlalio.metrica.cs.util.MetricaCorbaSystemException;
import com.renlalio.metrica.dbloader.lcm.BlockInfo;
import com.renlalio.metrica.dbloader.lcm.DataSource;
import com.renlalio.metrica.dbloader.lcm.DataSourceID;
import com.renlalio.metrica.dbloader.lcm.LCMInterface;
import com.renlalio.metrica.dbloader.lcm.LCMUtils;
import com.renlalio.metrica.dbloader.lcm.LoaderConfiguration;
import com.renlalio.metrica.dbloader.lcm.LoaderConfigurationID;
import com.renlalio.metrica.dbloader.lcm.LoadmapEntry;
import com.renlalio.metrica.dbloader.lcm.RelationsEntry;
import com.renlalio.metrica.dbloader.lcm.TechpackID;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LCMStandIn implements LCMInterface {

    /** What the LCM keeps. */
    private static class Store implements Serializable {
        final List<DataSource> dataSources = new ArrayList<>();
        final Map<String, LoadmapEntry[]> customisedLoadmaps = new HashMap<>();
        final List<LoaderConfiguration> loaderConfigurations = new ArrayList<>();
        final List<RelationsEntry> relations = new ArrayList<>();
        final Map<String, List<BlockInfo>> blocks = new HashMap<>();
        final List<DataSourceID> reReads = new ArrayList<>();
    }

    private Store load() throws MetricaCorbaSystemException {
        File file = storeFile();
        if (!file.exists()) {
            return new Store();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Store) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new MetricaCorbaSystemException("Could not read the LCM store " + file + ": " + e);
        }
    }

    private void save(final Store store) throws MetricaCorbaSystemException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(storeFile()))) {
            out.writeObject(store);
        } catch (IOException e) {
            throw new MetricaCorbaSystemException("Could not write the LCM store " + storeFile() + ": " + e);
        }
    }

    private static File storeFile() {
        return new File(System.getProperty("com.renlalio.metrica.dbloader.lcm.store",
            System.getProperty("user.home") + File.separator + ".lcm_admin.store"));
    }

    /** A datasource pattern's "*" or empty field fits any value. */
    private static boolean fits(final String pattern, final String value) {
        return "*".equals(pattern) || "".equals(pattern) || pattern.equals(value);
    }

    private static List<DataSource> fitting(final Store store, final DataSourceID pattern) {
        List<DataSource> found = new ArrayList<>();
        for (DataSource ds : store.dataSources) {
            DataSourceID id = ds.dataSrcId;
            if (fits(pattern.id.name, id.id.name) && fits(pattern.version, id.version)
                && fits(pattern.techpackId.name, id.techpackId.name) && fits(pattern.techpackId.version, id.techpackId.version)
                && fits(pattern.vendor, id.vendor) && fits(pattern.technology, id.technology) && fits(pattern.type, id.type)) {
                found.add(ds);
            }
        }
        return found;
    }

    private static DataSource single(final Store store, final DataSourceID pattern) throws MetricaCorbaBusinessException {
        List<DataSource> found = fitting(store, pattern);
        if (found.isEmpty()) {
            throw new MetricaCorbaBusinessException("No datasource fits " + LCMUtils.dataSourceIDToString(pattern));
        }
        if (found.size() > 1) {
            throw new MetricaCorbaBusinessException("More than one datasource fits "
                + LCMUtils.dataSourceIDToString(pattern) + "; give its type");
        }
        return found.get(0);
    }

    public void addDataSource(final DataSource dataSource) throws MetricaCorbaBusinessException, MetricaCorbaSystemException {
        Store store = load();
        String key = LCMUtils.dataSourceIDToString(dataSource.dataSrcId);
        for (DataSource ds : store.dataSources) {
            if (LCMUtils.dataSourceIDToString(ds.dataSrcId).equals(key)) {
                throw new MetricaCorbaBusinessException("The datasource " + key + " exists already");
            }
        }
        store.dataSources.add(dataSource);
        save(store);
    }

    public DataSource getDataSource(final DataSourceID id) throws MetricaCorbaBusinessException, MetricaCorbaSystemException {
        return single(load(), id);
    }

    public DataSourceID getDataSourceID(final DataSource dataSource)
        throws MetricaCorbaBusinessException, MetricaCorbaSystemException {
        List<DataSource> found = fitting(load(), dataSource.dataSrcId);
        if (found.isEmpty()) {
            throw new MetricaCorbaBusinessException("No datasource fits " + LCMUtils.dataSourceIDToString(dataSource.dataSrcId));
        }
        return found.size() == 1 ? found.get(0).dataSrcId : null;
    }

    public DataSourceID[] getAllDataSourceIDs() throws MetricaCorbaSystemException {
        List<DataSource> dataSources = load().dataSources;
        DataSourceID[] ids = new DataSourceID[dataSources.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = dataSources.get(i).dataSrcId;
        }
        return ids;
    }

    public DataSource getCustomisedDataSource(final DataSourceID id)
        throws MetricaCorbaBusinessException, MetricaCorbaSystemException {
        Store store = load();
        DataSource ds = single(store, id);
        return new DataSource(ds.dataSrcId, store.customisedLoadmaps.get(LCMUtils.dataSourceIDToString(ds.dataSrcId)));
    }

    public void customiseLoadmapEntries(final DataSourceID id, final LoadmapEntry[] loadmapEntries)
        throws MetricaCorbaBusinessException, MetricaCorbaSystemException {
        Store store = load();
        store.customisedLoadmaps.put(LCMUtils.dataSourceIDToString(single(store, id).dataSrcId), loadmapEntries);
        save(store);
    }

    public void addLoaderConfiguration(final LoaderConfiguration loaderConfiguration)
        throws MetricaCorbaBusinessException, MetricaCorbaSystemException {
        Store store = load();
        String name = loaderConfiguration.loaderConfigId.id.name;
        for (LoaderConfiguration lc : store.loaderConfigurations) {
            if (lc.loaderConfigId.id.name.equals(name)) {
                throw new MetricaCorbaBusinessException("The loader configuration " + name + " exists already");
            }
        }
        store.loaderConfigurations.add(loaderConfiguration);
        save(store);
    }

    public LoaderConfiguration getLoaderConfiguration(final LoaderConfigurationID id)
        throws MetricaCorbaBusinessException, MetricaCorbaSystemException {
        for (LoaderConfiguration lc : load().loaderConfigurations) {
            if (lc.loaderConfigId.id.name.equals(id.id.name)) {
                return lc;
            }
        }
        throw new MetricaCorbaBusinessException("No loader configuration named " + id.id.name);
    }

    public LoaderConfiguration[] getAllLoaderConfigurations() throws MetricaCorbaSystemException {
        return load().loaderConfigurations.toArray(new LoaderConfiguration[0]);
    }

    /** The index of the stored entry of the same source and NC table, or -1. */
    private static int indexOf(final Store store, final RelationsEntry entry) {
        for (int i = 0; i < store.relations.size(); i++) {
            RelationsEntry stored = store.relations.get(i);
            if (stored.sourceTableName.equals(entry.sourceTableName) && stored.ncTableName.equals(entry.ncTableName)) {
                return i;
            }
        }
        return -1;
    }

    public void addRelationsEntries(final RelationsEntry[] entries)
        throws MetricaCorbaBusinessException, MetricaCorbaSystemException {
        Store store = load();
        for (RelationsEntry entry : entries) {
            if (indexOf(store, entry) >= 0) {
                throw new MetricaCorbaBusinessException("The relations entry of source table " + entry.sourceTableName
                    + " and NC table " + entry.ncTableName + " exists already");
            }
            store.relations.add(entry);
        }
        save(store);
    }

    public void updateRelationsEntries(final RelationsEntry[] entries)
        throws MetricaCorbaBusinessException, MetricaCorbaSystemException {
        Store store = load();
        for (RelationsEntry entry : entries) {
            int index = indexOf(store, entry);
            if (index < 0) {
                throw new MetricaCorbaBusinessException("No relations entry of source table " + entry.sourceTableName
                    + " and NC table " + entry.ncTableName);
            }
            store.relations.set(index, entry);
        }
        save(store);
    }

    /** In a relations query only "*" fits any value; an empty name fits an empty name. */
    public RelationsEntry[] getRelationsEntries(final String sourceTableName, final String ncTableName,
            final String accessKey, final String masterTableName)
        throws MetricaCorbaBusinessException, MetricaCorbaSystemException {
        List<RelationsEntry> found = new ArrayList<>();
        for (RelationsEntry entry : load().relations) {
            if (("*".equals(sourceTableName) || sourceTableName.equals(entry.sourceTableName))
                && ("*".equals(ncTableName) || ncTableName.equals(entry.ncTableName))
                && ("*".equals(accessKey) || accessKey.equals(entry.accessKey))
                && ("*".equals(masterTableName) || masterTableName.equals(entry.masterTableName))) {
                found.add(entry);
            }
        }
        if (found.isEmpty()) {
            throw new MetricaCorbaBusinessException("No relations entries of source table " + sourceTableName
                + ", NC table " + ncTableName + ", access key " + accessKey + " and master table " + masterTableName);
        }
        return found.toArray(new RelationsEntry[0]);
    }

    private static String key(final TechpackID techpack) {
        return techpack.name + " " + techpack.version;
    }

    public BlockInfo[] getBlockEntries(final TechpackID techpack)
        throws MetricaCorbaBusinessException, MetricaCorbaSystemException {
        List<BlockInfo> blocks = load().blocks.get(key(techpack));
        if (null == blocks) {
            throw new MetricaCorbaBusinessException("No data availability blocks for techpack " + key(techpack));
        }
        return blocks.toArray(new BlockInfo[0]);
    }

    public void loadDABlockEntries(final TechpackID techpack, final BlockInfo[] blocks) throws MetricaCorbaSystemException {
        Store store = load();
        store.blocks.put(key(techpack), new ArrayList<>(List.of(blocks)));
        save(store);
    }

    public void mergeDABlockEntries(final TechpackID techpack, final BlockInfo[] blocks) throws MetricaCorbaSystemException {
        Store store = load();
        List<BlockInfo> stored = store.blocks.computeIfAbsent(key(techpack), k -> new ArrayList<>());
        for (BlockInfo block : blocks) {
            BlockInfo same = stored.stream().filter(b -> b.name.equals(block.name)).findFirst().orElse(null);
            if (null == same) {
                stored.add(block);
            } else {
                same.value = block.value;
            }
        }
        save(store);
    }

    public void addReRead(final DataSourceID id) throws MetricaCorbaSystemException {
        Store store = load();
        store.reReads.add(id);
        save(store);
        System.err.println("LCM: re-read requested for datasource " + LCMUtils.dataSourceIDToString(id));
    }
}
