/*
 * Runs lcm_admin argument lists through LcmEditor.execute, capturing stdout, stderr and the
 * status, and generates the XML files the commands read. A DTD host starts once per class on a
 * free loopback port and its address goes into a system property. Each test's store path goes into
 * another property, set before and cleared after every test.
 */
package com.renlalio.metrica.dbloader.editor;

import com.renlalio.metrica.dbloader.lcm.standin.DTDWebHost;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs lcm_admin command lines in this JVM against an LCM store of each test's own and a DTD
 * host on a free loopback port, and keeps what they print.
 */
abstract class LcmAdminTestSupport {

    /**
     * System property naming the LCM store directory; a test may repoint it mid-test to get a
     * fresh store.
     */
    static final String STORE = "com.renlalio.metrica.dbloader.lcm.store";
    private static HttpServer dtdHost;

    @TempDir
    Path dir;

    /** What the last run printed, and its exit status. */
    String out;
    String err;
    int status;

    @BeforeAll
    static void startDtdHost() throws IOException {
        // Port 0 lets the server take any free port, which is then read back for the domain
        // property.
        dtdHost = DTDWebHost.start(0);
        System.setProperty("com.renlalio.metrica.dbloader.editor.domain", "localhost:" + dtdHost.getAddress().getPort());
    }

    @AfterAll
    static void stopDtdHost() {
        dtdHost.stop(0);
    }

    @BeforeEach
    void useOwnStore() {
        // Each test gets a store under its own temporary directory, so stored objects never carry
        // over between tests.
        System.setProperty(STORE, dir.resolve("store").toString());
    }

    @AfterEach
    void clearSettings() {
        System.clearProperty(STORE);
        // ListloaderconfigsTest sets the column width property, and clearing it here keeps it from
        // affecting later tests.
        System.clearProperty("com.renlalio.metrica.dbloader.lcm.ColumnWidthDatasourceName");
    }

    int lcmAdmin(final String... args) {
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        // Autoflushing streams replace the JVM's own, and the finally block restores them even
        // when execute throws, so later output still reaches the console.
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        try {
            status = LcmEditor.execute(args);
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
        }
        out = outBytes.toString();
        err = errBytes.toString();
        return status;
    }

    String file(final String name, final String content) throws IOException {
        // Writes the content into the test's directory and returns the path as a string, ready to
        // pass as an argument.
        return Files.writeString(dir.resolve(name), content).toString();
    }

    static String dataAvailability(final String... blocks) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<LoaderObject type=\"DataAvailability\">\n"
            + "<Techpack Name=\"GPRS CN\" Version=\"1.0\"/>\n<blocks>\n");
        // Takes name and value pairs, so dataAvailability("b1", "true") yields one block b1 with
        // text true. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < blocks.length; i += 2) {
            xml.append("<block name='").append(blocks[i]).append("'>").append(blocks[i + 1]).append("</block>\n");
        }
        return xml.append("</blocks>\n</LoaderObject>").toString();
    }

    static String dataSource(final String name, final String type, final String source) {
        // Fixes every field except name, type and the source prefix, so source "c" gives loadmap
        // sources c1 and c2. The fixed version and techpack match the tests' lookup flags.
        return "<?xml version=\"1.0\"?>\n<!DOCTYPE LoaderObject SYSTEM \"datasource.dtd\">\n"
            + "<LoaderObject type=\"DataSource\">\n<Techpack Name=\"GPRS CN\" Version=\"1.0\"/>\n"
            + "<DataSource Id=\"3\" Name=\"" + name + "\" Version=\"2.0\" Vendor=\"Nokia\" Technology=\"GSM\" Type=\"" + type + "\">\n"
            + "<LoadmapEntry Source=\"" + source + "1\" Table=\"t1\" Column=\"col1\"/>\n"
            + "<LoadmapEntry Source=\"" + source + "2\" Table=\"t1\" Column=\"col2\"/>\n"
            + "</DataSource>\n</LoaderObject>";
    }

    static String loaderConfiguration(final String name, final String dataSourceName, final int rulesetId) {
        return "<?xml version=\"1.0\"?>\n<!DOCTYPE LoaderObject SYSTEM \"loaderconfiguration.dtd\">\n"
            + "<LoaderObject type=\"LoaderConfiguration\">\n<Techpack Name=\"GPRS CN\" Version=\"1.0\"/>\n"
            + "<DataSource Id=\"3\" Name=\"" + dataSourceName + "\" Version=\"2.0\" Vendor=\"Nokia\" Technology=\"GSM\" Type=\"BSC\"/>\n"
            + "<LoaderConfiguration Id=\"1\" Name=\"" + name + "\" Description=\"d\" InputDirectory=\"/in\" "
            + "ArchiveDirectory=\"/arch\" ErrorDirectory=\"/err\" FilePattern=\"*.csv\" Schedule=\"hourly\" RulesetId=\"" + rulesetId + "\">\n"
            + "<EventConfiguration Name=\"ev\"/>\n<AlarmConfiguration Name=\"al\"/>\n</LoaderConfiguration>\n</LoaderObject>";
    }
}
