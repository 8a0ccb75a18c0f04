package com.ralbetor.nms.LoadUtilities;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import stubs.TenorStandIn;

/**
 * The stand-in Tenor and vendor site, started once for all the tests of this JVM, with the
 * sample files back on its disk for each test, and a fresh user home for the loader with its bin folder and the manifest URL file pointing at the site.
 */
class StandIn {

    static final String MANIFESTS = "http://127.0.0.1:8080/manifests";

    private static TenorStandIn tenor;

    /**
     * Starts the site only on the first call, and synchronized so only one thread can create it.
     * Every call puts the sample files back on its disk and resets serial, version, product and
     * the loadjbc reply, so each test starts from the same state.
     */
    static synchronized TenorStandIn tenor() throws Exception {
        if (tenor == null) {
            tenor = TenorStandIn.fromSettings();
            tenor.start();
        }
        TenorStandIn.copy(new File(tenor.data, "tenor").toPath(), tenor.disk.toPath());
        tenor.serial = "B005-003774";
        tenor.version = "P102";
        tenor.product = 1;
        tenor.loadjbc = "loadjbc done (0)";
        return tenor;
    }

    /** a new user home holding .quintum/TenorCM/bin/tenorCodeManifestURL.txt */
    static File home() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        File bin = new File(home, ".quintum/TenorCM/bin");
        bin.mkdirs();
        try (FileWriter out = new FileWriter(new File(bin, "tenorCodeManifestURL.txt"))) {
            out.write(MANIFESTS + "\n");
        }
        return home;
    }

    static File downloads(File home) {
        return new File(home, ".quintum/TenorCM/downloads/0000");
    }
}
