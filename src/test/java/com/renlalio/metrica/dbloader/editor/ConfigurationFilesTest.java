/*
 * Loads XML files into a per-test store through lcm_admin and unloads them again, to stdout or to
 * a file, checking that what comes back matches. Each test builds its inputs with the support
 * class's generators, checks the exit status, 0 or 1, and compares the captured stdout or stderr.
 * DATASOURCE and with assemble the flags that pick a stored datasource by name, version and
 * techpack.
 */
package com.renlalio.metrica.dbloader.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * -load, -loadcustom, -unload, -unloadcustom and -reread of datasources, loader configurations
 * and relations.
 */
class ConfigurationFilesTest extends LcmAdminTestSupport {

    /**
     * Picks the datasource that the dataSource generator writes: name Nokia T13, version 2.0,
     * techpack GPRS CN 1.0.
     */
    private static final String[] DATASOURCE = {"-datasource", "Nokia T13", "-dsversion", "2.0", "-techpack", "GPRS CN", "-tpversion", "1.0"};

    /**
     * Puts first ahead of rest in a new array, so with("-unload", DATASOURCE) gives the nine
     * arguments of an unload command.
     */
    private static String[] with(final String first, final String... rest) {
        String[] args = new String[rest.length + 1];
        args[0] = first;
        System.arraycopy(rest, 0, args, 1, rest.length);
        return args;
    }

    @Test
    void aDatasourceUnloadsAndItsFileLoadsIntoAFreshStore() throws Exception {
        assertEquals(0, lcmAdmin("-load", file("ds.xml", dataSource("Nokia T13", "BSC", "c"))));
        assertEquals("The load of the DataSource was successful.", out.trim());
        assertEquals(0, lcmAdmin(with("-unload", DATASOURCE)));
        // Unloading prints exactly the text that was loaded, so the generated XML doubles as the
        // expected output.
        assertEquals(dataSource("Nokia T13", "BSC", "c"), out.trim());

        String written = dir.resolve("out.xml").toString();
        // The nested calls put the output file right after -unload, ahead of the datasource flags.
        // That file cannot then load into the same store, where the datasource already exists.
        assertEquals(0, lcmAdmin(with("-unload", with(written, DATASOURCE))));
        assertEquals(1, lcmAdmin("-load", written));
        assertTrue(err.endsWith("exists already" + System.lineSeparator()), err);

        // Pointing the store property at a new directory gives an empty store, where the written
        // file loads and unloads back to the original text. clearSettings resets the property
        // afterwards.
        System.setProperty(STORE, dir.resolve("fresh").toString());
        assertEquals(0, lcmAdmin("-load", written));
        lcmAdmin(with("-unload", DATASOURCE));
        assertEquals(dataSource("Nokia T13", "BSC", "c"), out.trim());
    }

    @Test
    void aLoaderConfigurationUnloadsByName() throws Exception {
        String lc = loaderConfiguration("lc1", "Nokia T13", 7);
        assertEquals(0, lcmAdmin("-load", file("lc.xml", lc)));
        assertEquals(0, lcmAdmin("-unload", "-loaderconfig", "lc1"));
        assertEquals(lc, out.trim());
        // An unknown name exits with 1, and the reason is the last line on stderr.
        assertEquals(1, lcmAdmin("-unload", "-loaderconfig", "lc2"));
        assertTrue(err.endsWith("No loader configuration named lc2" + System.lineSeparator()), err);
    }

    @Test
    void relationsLoadTwiceAndUnloadByNcTable() throws Exception {
        String relations = file("rel.xml", "<?xml version=\"1.0\"?>\n<!DOCTYPE LoaderObject SYSTEM \"relations.dtd\">\n"
            + "<LoaderObject type=\"Relations\">\n"
            + "<Relation SourceTable=\"s1\" NcTable=\"nc1\" AccessKey=\"k1\" MasterTable=\"m1\"/>\n"
            + "<Relation SourceTable=\"s2\" NcTable=\"nc2\" AccessKey=\"k2\" MasterTable=\"m2\"/>\n</LoaderObject>");
        assertEquals(0, lcmAdmin("-load", relations));
        // Rewrites the same file in place, changing only s2's access key, so the second load meets
        // a known entry with a new value.
        Files.writeString(dir.resolve("rel.xml"), Files.readString(dir.resolve("rel.xml")).replace("k2", "k9"));
        assertEquals(0, lcmAdmin("-load", relations));

        // s2 comes back with its new key k9 after the second load.
        assertEquals(0, lcmAdmin("-unload", "-relations"));
        assertTrue(out.contains("SourceTable=\"s1\" NcTable=\"nc1\" AccessKey=\"k1\""), out);
        assertTrue(out.contains("SourceTable=\"s2\" NcTable=\"nc2\" AccessKey=\"k9\""), out);
        assertEquals(0, lcmAdmin("-unload", "-relations", "-nctable", "nc2"));
        assertTrue(out.contains("NcTable=\"nc2\"") && !out.contains("NcTable=\"nc1\""), out);
        // " " stands for an empty source table name, which no entry has.
        assertEquals(1, lcmAdmin("-unload", "-relations", "-sourcetable", " "));
    }

    @Test
    void aCustomisedLoadmapUnloadsOnlyAfterLoadcustom() throws Exception {
        lcmAdmin("-load", file("ds.xml", dataSource("Nokia T13", "BSC", "c")));
        // Before any -loadcustom the datasource has no customised loadmap, so -unloadcustom exits
        // with 1.
        assertEquals(1, lcmAdmin(with("-unloadcustom", DATASOURCE)));
        assertTrue(err.endsWith("Nokia T13 does not contain any customised loadmps" + System.lineSeparator()), err);

        assertEquals(0, lcmAdmin("-loadcustom", file("custom.xml", dataSource("Nokia T13", "BSC", "x"))));
        assertEquals(0, lcmAdmin(with("-unloadcustom", DATASOURCE)));
        assertEquals(dataSource("Nokia T13", "BSC", "x"), out.trim());
        // The customised loadmap, with sources x1 and x2, is kept apart from the plain one, which
        // still unloads with c1 and c2.
        lcmAdmin(with("-unload", DATASOURCE));
        assertEquals(dataSource("Nokia T13", "BSC", "c"), out.trim());
    }

    @Test
    void loadcustomRefusesADatasourceThatTwoStoredOnesFit() throws Exception {
        lcmAdmin("-load", file("bsc.xml", dataSource("Nokia T13", "BSC", "c")));
        lcmAdmin("-load", file("msc.xml", dataSource("Nokia T13", "MSC", "c")));
        // An empty type fits both stored datasources, which differ only in type, so no single ID
        // is found and the load is refused.
        assertEquals(1, lcmAdmin("-loadcustom", file("custom.xml", dataSource("Nokia T13", "", "x"))));
        assertEquals("Too many DataSourceID objects returned cannot identify which one to use!", err.trim());
        // -type picks one of the two.
        assertEquals(1, lcmAdmin(with("-unload", DATASOURCE)));
        // The nested calls give "-unload -type MSC" followed by the DATASOURCE flags.
        assertEquals(0, lcmAdmin(with("-unload", with("-type", with("MSC", DATASOURCE)))));
        assertEquals(dataSource("Nokia T13", "MSC", "c"), out.trim());
    }

    @Test
    void rereadAsksForEachStoredDatasourceOfTheNameAndVersion() throws Exception {
        lcmAdmin("-load", file("bsc.xml", dataSource("Nokia T13", "BSC", "c")));
        lcmAdmin("-load", file("msc.xml", dataSource("Nokia T13", "MSC", "c")));
        lcmAdmin("-load", file("other.xml", dataSource("Other", "BSC", "c")));
        assertEquals(0, lcmAdmin("-reread", "-datasource", "Nokia T13", "-dsversion", "2.0"));
        // Two stored datasources share name Nokia T13 and version 2.0, so two re-read lines are
        // logged and Other is left out.
        assertEquals(2, err.lines().filter(line -> line.startsWith("LCM: re-read requested for datasource name=Nokia T13 ")).count(), err);
        // A version that no stored datasource has still exits with 0 and logs nothing.
        assertEquals(0, lcmAdmin("-reread", "-datasource", "Nokia T13", "-dsversion", "9.9"));
        assertEquals("", err);
    }

    @Test
    void aFileOfUnknownTypeBrokenOrMissingIsRefused() throws Exception {
        // Renaming the LoaderObject type to Bogus makes -load answer with its usage.
        assertEquals(1, lcmAdmin("-load", file("bogus.xml", dataSource("N", "BSC", "c").replace("\"DataSource\">", "\"Bogus\">"))));
        assertTrue(err.endsWith("lcm_admin -load <xmlfile>" + System.lineSeparator()), err);

        // Dropping a required attribute fails validation against datasource.dtd, which the support
        // class's DTD host serves. The parser's message follows the fixed prefix.
        assertEquals(1, lcmAdmin("-load", file("bad.xml", dataSource("N", "BSC", "c").replace(" Column=\"col2\"", ""))));
        assertTrue(err.endsWith("Error parsing the XML file Attribute \"Column\" is required and must be specified "
            + "for element type \"LoadmapEntry\"." + System.lineSeparator()), err);

        String missing = dir.resolve("missing.xml").toString();
        assertEquals(1, lcmAdmin("-load", missing));
        assertTrue(err.endsWith("Could not locate file " + missing + System.lineSeparator()), err);
    }
}
