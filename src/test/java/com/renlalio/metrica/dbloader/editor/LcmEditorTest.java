/*
 * Calls lcm_admin with bare, unknown, incomplete and informational flags, and checks the exit
 * status and what reaches stdout or stderr.
 */
package com.renlalio.metrica.dbloader.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The start: which command a flag reaches, help, version, and how a failure reaches the user.
 */
class LcmEditorTest extends LcmAdminTestSupport {

    @Test
    void eachFlagReachesItsCommandAndAnUnknownOneGetsTheUsage() {
        // Each command answers a bare flag with its own usage text.
        assertEquals(1, lcmAdmin("-load"));
        assertEquals("lcm_admin -load <xmlfile>", err.trim());
        lcmAdmin("-loadcustom");
        assertEquals("lcm_admin -loadcustom <xmlfile>", err.trim());
        lcmAdmin("-merge");
        assertEquals("lcm_admin -merge <data_availability_xmlfile>", err.trim());
        // An extra argument is also refused with the command's usage.
        lcmAdmin("-listloaderconfigs", "extra");
        assertEquals("lcm_admin -listloaderconfigs", err.trim());
        lcmAdmin("-unloadcustom");
        // -unloadcustom with nothing after it gets the general usage rather than a usage of its
        // own.
        assertTrue(err.contains("Usage: lcm_admin {"));

        assertEquals(1, lcmAdmin("-bogus"));
        assertTrue(err.contains("Usage: lcm_admin {"), err);
        // -help exits with 0 and prints the usage to stdout, whereas -bogus sends it to stderr
        // with 1.
        assertEquals(0, lcmAdmin("-help"));
        assertTrue(out.contains("-reread -datasource <datasoucre_name>"), out);
    }

    @Test
    void versionComesFromTheBuild() {
        assertEquals(0, lcmAdmin("--version"));
        // Accepts any three-part numeric version, so the test holds across builds.
        assertTrue(out.matches("(?s).*Version string = \\d+\\.\\d+\\.\\d+.*project        = lcm_admin.*"), out);
    }

    @Test
    void aMissingOrFlagValueIsRefusedWithArgCheckersMessage() {
        assertEquals(1, lcmAdmin("-reread", "-datasource", "Nokia T13"));
        assertEquals("No value given for -dsversion", err.trim());
        // A flag where a value should be counts as no value, so -techpack is not taken as the
        // version.
        assertEquals(1, lcmAdmin("-unload", "-datasource", "N", "-dsversion", "-techpack", "T", "-tpversion", "1.0"));
        assertEquals("No value given for -dsversion", err.trim());
    }

    @Test
    void anLcmRefusalReachesTheUserAsItsReason() {
        assertEquals(1, lcmAdmin("-unload", "-dataavailability", "-techpack", "T", "-tpversion", "1.0"));
        assertTrue(err.endsWith("No data availability blocks for techpack T 1.0" + System.lineSeparator()), err);
        // After a refusal nothing is printed to stdout.
        assertEquals("", out);
    }
}
