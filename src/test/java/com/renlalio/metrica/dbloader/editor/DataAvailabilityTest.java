/*
 * Loads, merges and unloads the data availability blocks of techpack GPRS CN 1.0 through
 * lcm_admin, and compares the unloaded XML with the generator's text.
 */
package com.renlalio.metrica.dbloader.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.metrica.dbloader.editor.xml.DataAvailabilityXMLReader;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * -load, -merge and -unload of data availability blocks.
 */
class DataAvailabilityTest extends LcmAdminTestSupport {

    /**
     * Unloads the blocks of the techpack that the dataAvailability generator always writes.
     */
    private static final String[] UNLOAD = {"-unload", "-dataavailability", "-techpack", "GPRS CN", "-tpversion", "1.0"};

    @Test
    void loadedBlocksUnloadToScreenAndToFile() throws Exception {
        assertEquals(0, lcmAdmin("-load", file("da.xml", dataAvailability("b1", "true", "b2", "false", "b3", "TRUE"))));
        assertEquals(0, lcmAdmin(UNLOAD));
        // b3's value, loaded as TRUE, unloads as true.
        assertEquals(dataAvailability("b1", "true", "b2", "false", "b3", "true"), out.trim());

        Path written = dir.resolve("out.xml");
        // A file name right after -unload sends the XML there and leaves stdout empty.
        assertEquals(0, lcmAdmin("-unload", written.toString(), "-dataavailability", "-techpack", "GPRS CN", "-tpversion", "1.0"));
        assertEquals(dataAvailability("b1", "true", "b2", "false", "b3", "true"), Files.readString(written));
        assertEquals("", out.trim());
    }

    @Test
    void mergeKeepsTheBlocksAndLoadReplacesThem() throws Exception {
        lcmAdmin("-load", file("da.xml", dataAvailability("b1", "true", "b2", "false", "b3", "true")));
        String second = file("da2.xml", dataAvailability("b2", "true", "b4", "false"));

        // -merge keeps b1 and b3, sets b2 to true and adds b4, in that order.
        assertEquals(0, lcmAdmin("-merge", second));
        lcmAdmin(UNLOAD);
        assertEquals(dataAvailability("b1", "true", "b2", "true", "b3", "true", "b4", "false"), out.trim());

        // -load of the same file replaces all the blocks, leaving only b2 and b4.
        assertEquals(0, lcmAdmin("-load", second));
        lcmAdmin(UNLOAD);
        assertEquals(dataAvailability("b2", "true", "b4", "false"), out.trim());
    }

    @Test
    void onlyADataAvailabilityFileMerges() throws Exception {
        // A datasource file given to -merge fails, with the reason first and the usage as the last
        // line.
        assertEquals(1, lcmAdmin("-merge", file("ds.xml", dataSource("Nokia T13", "BSC", "c"))));
        assertEquals("lcm_admin -merge <data_availability_xmlfile>", err.lines().reduce((a, b) -> b).get());
        assertTrue(err.contains("No DTD found for object type DataSource"), err);
    }

    @Test
    void eachReaderReadsItsOwnFile() throws Exception {
        // Building a second reader must not change what the first one read.
        DataAvailabilityXMLReader first = new DataAvailabilityXMLReader(file("da.xml", dataAvailability("b1", "true")));
        new DataAvailabilityXMLReader(file("da2.xml", dataAvailability("b2", "false")));
        assertEquals("b1", first.getLoaderObject().getBlocks().getBlock()[0].getName());
    }
}
