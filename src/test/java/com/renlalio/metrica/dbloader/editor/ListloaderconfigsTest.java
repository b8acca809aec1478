/*
 * Lists loader configurations after loading them and checks the fixed-width table, including the
 * effect of a column width system property.
 */
package com.renlalio.metrica.dbloader.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * -listloaderconfigs and its column width settings.
 */
class ListloaderconfigsTest extends LcmAdminTestSupport {

    /**
     * The rule spans the five default columns: 17 + 20 + 6 + 27 + 10 = 80.
     */
    private static final String RULE = "-".repeat(80);

    @Test
    void anEmptyStoreHasNoLoaderConfigurationInformation() {
        assertEquals(0, lcmAdmin("-listloaderconfigs"));
        assertEquals("No Loader Configuration Information", out.trim());
    }

    @Test
    void loaderConfigurationsAreListedUnderTheirHeadings() throws Exception {
        lcmAdmin("-load", file("lc1.xml", loaderConfiguration("lc1", "Nokia T13", 7)));
        lcmAdmin("-load", file("lc2.xml", loaderConfiguration("lc2", "Ericsson", 42)));
        assertEquals(0, lcmAdmin("-listloaderconfigs"));
        // Each cell is padded to its heading's length plus two spaces, the last cell to its
        // heading's length alone, so rows keep trailing spaces and follow load order.
        assertEquals(String.join("\n", "", "Loader Configuration Information", "",
            "DataSource Name  DataSource Version  Type  Loader Configuration Name  Ruleset Id",
            RULE,
            "Nokia T13        2.0                 BSC   lc1                        7         ",
            "Ericsson         2.0                 BSC   lc2                        42        ", "", ""),
            out.replace(System.lineSeparator(), "\n"));
    }

    @Test
    void aColumnWidthSettingCutsTheColumnAndABadOneFails() throws Exception {
        lcmAdmin("-load", file("lc1.xml", loaderConfiguration("lc1", "Nokia T13", 7)));
        System.setProperty("com.renlalio.metrica.dbloader.lcm.ColumnWidthDatasourceName", "5");
        assertEquals(0, lcmAdmin("-listloaderconfigs"));
        // Width 5 cuts Nokia T13 to Nokia and the column to 5 + 2 = 7, so the rule on the fifth
        // output line shrinks from 80 to 80 - 17 + 7 = 70.
        assertEquals("Nokia  2.0                 BSC   lc1                        7         ", out.lines().toList().get(5));
        assertEquals(70, out.lines().toList().get(4).length());

        System.setProperty("com.renlalio.metrica.dbloader.lcm.ColumnWidthDatasourceName", "five");
        // A width that is not a number makes the command exit with 1 and a generic message.
        assertEquals(1, lcmAdmin("-listloaderconfigs"));
        assertEquals("There was a problem displaying the output for the \"-listloaderconfigs\" command.", err.trim());
    }
}
