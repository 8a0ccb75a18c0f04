/*
 * Covers loading new system software: the wizard, upgrade, downgrade and migrate runs of
 * SoftwareLoader's main in a child process, checked through the image left on the device's disk,
 * the loadjbc line in the output, one reset and a backup of P102's configuration. It also checks
 * the pieces those runs use: version filtering of the manifest and its refusal of unknown content,
 * loadjbc result parsing, FTP upload rules and the serial number check.
 */
package com.ralbetor.nms.LoadUtilities;

import static com.ralbetor.nms.LoadUtilities.SoftwareLoader.DOWNGRADE;
import static com.ralbetor.nms.LoadUtilities.SoftwareLoader.MIGRATE;
import static com.ralbetor.nms.LoadUtilities.SoftwareLoader.UPGRADE;
import static com.ralbetor.nms.LoadUtilities.SoftwareLoader.WIZARD;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JFrame;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.Child;
import stubs.TenorStandIn;

public class SoftwareUpdateTest {

    private static final String MAIN = SoftwareLoader.class.getName();
    private static final String SERIAL = "B005-003774";

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /** the loader's run: loaded, loadjbc run over telnet, the Tenor reset */
    private static void assertLoaded(TenorStandIn tenor, int resets, Child run, String image) throws Exception {
        assertEquals(0, run.exitCode);
        assertEquals(image + "\n", read(new File(tenor.disk, "tnrsys.bin")));
        assertTrue(run.output.contains("loadjbc done (0)"));
        assertEquals(resets + 1, tenor.resets);
    }

    private static boolean backedUp(File home) {
        // True only if P102/AS holds one backup and it contains cfg/db/db.txt.
        File[] backups = new File(StandIn.downloads(home), "P102/AS/" + SERIAL).listFiles();
        return backups.length == 1 && new File(backups[0], "cfg/db/db.txt").isFile();
    }

    /** a loader in this JVM for an AS Tenor, with its own user home */
    private static SoftwareLoader loader() throws Exception {
        System.setProperty("user.home", StandIn.home().getPath());
        // Product argument 4, the same one the child runs use for the AS folders.
        return new SoftwareLoader(new JFrame(), "0000", 4, SERIAL, "P102", "127.0.0.1", "admin", "admin", false);
    }

    @Test
    public void wizardLoadsTheLatestRelease() throws Exception {
        TenorStandIn tenor = StandIn.tenor();
        int resets = tenor.resets;
        File home = StandIn.home();
        // Only one OK is scripted; from P102 the wizard picks P104, first in the WIZARD list, and
        // keeps a copy of its image under downloads/P104/AS.
        Child run = Child.run(home, home, new String[] {"OK"}, MAIN, "0", "127.0.0.1", "P102", "4");
        assertLoaded(tenor, resets, run, "system image P104 AS");
        assertTrue(new File(StandIn.downloads(home), "P104/AS/tnrsys.bin").isFile());
    }

    @Test
    public void wizardStopsWhenUpToDate() throws Exception {
        TenorStandIn tenor = StandIn.tenor();
        int resets = tenor.resets;
        File home = StandIn.home();
        // No buttons are scripted: a device already on P104 must stop with the up-to-date message
        // and no reset.
        Child run = Child.run(home, home, new String[0], MAIN, "0", "127.0.0.1", "P104", "4");
        assertEquals(0, run.exitCode);
        assertTrue(run.output.contains("Tenor System Software is up-to-date."));
        assertEquals(resets, tenor.resets);
    }

    @Test
    public void upgradeWithReleaseNotes() throws Exception {
        TenorStandIn tenor = StandIn.tenor();
        int resets = tenor.resets;
        File home = StandIn.home();
        // Asking for the release notes makes the child write its start command into start.txt
        // under the home, naming the P104 notes on the local server; the upgrade then goes on as
        // usual.
        Child run = Child.run(home, home, new String[] {"Get Release Notes", "OK", "OK", "Yes"},
            MAIN, "3", "127.0.0.1", "P102", "4");
        assertLoaded(tenor, resets, run, "system image P104 AS");
        assertTrue(backedUp(home));
        assertEquals("iexplore \"http://127.0.0.1:8080/notes/P104.txt\"\n", read(new File(home, "start.txt")));
    }

    @Test
    public void downgradeRestoresTheTargetConfiguration() throws Exception {
        TenorStandIn tenor = StandIn.tenor();
        int resets = tenor.resets;
        File home = StandIn.home();
        // A saved P101 configuration is placed under downloads before the run; the downgrade to
        // P101 must copy its db.txt onto the device.
        File saved = new File(StandIn.downloads(home), "P101/AS/" + SERIAL + "/2026-01-01_00-00-00/cfg/db");
        saved.mkdirs();
        Files.write(new File(saved, "db.txt").toPath(), "db of P101\n".getBytes());
        Child run = Child.run(home, home, new String[] {"OK", "OK", "Restore all the Tenor Configuration Database",
            "OK", "OK", "Yes"}, MAIN, "4", "127.0.0.1", "P102", "4");
        assertLoaded(tenor, resets, run, "system image P101 AS");
        assertTrue(backedUp(home));
        assertEquals("db of P101\n", read(new File(tenor.disk, "cfg/db/db.txt")));
    }

    @Test
    public void migrateToTheOtherSeries() throws Exception {
        TenorStandIn tenor = StandIn.tenor();
        int resets = tenor.resets;
        File home = StandIn.home();
        // Migrating from P102 loads S101, the one version MIGRATE lists.
        Child run = Child.run(home, home, new String[] {"Yes", "OK", "OK", "Yes"}, MAIN, "5", "127.0.0.1", "P102", "4");
        assertLoaded(tenor, resets, run, "system image S101 AS");
        assertTrue(backedUp(home));
    }

    @Test
    public void softwareReachesThePcByEachKindOfAddress() throws Exception {
        StandIn.tenor();
        System.setProperty("user.home", StandIn.home().getPath());
        LoadUtilities loadUtilities = new LoadUtilities("0000", false, "AS", "P102", SERIAL, "127.0.0.1", "admin", "admin");
        for (String version : new String[] {"P104", "P103", "P101"}) {
            // Each of P104, P103 and P101 must come back as exactly its boot and system images for
            // AS, compared by content.
            FileEntry[] files = loadUtilities.getSoftwareFiles("0000", version, "", "AS", null);
            Set<String> contents = new TreeSet<>();
            for (FileEntry file : files) {
                contents.add(read(file.getFile()));
            }
            assertEquals(version, new TreeSet<>(Arrays.asList("boot image " + version + " AS\n",
                "system image " + version + " AS\n")), contents);
        }
    }

    @Test
    public void versionFiltersOfEachOperation() throws Exception {
        StandIn.tenor();
        System.setProperty("user.home", StandIn.home().getPath());
        LoadUtilities loadUtilities = new LoadUtilities("0000", "AS");
        // From P102, WIZARD lists every other P version, UPGRADE the higher ones, DOWNGRADE the
        // lower and MIGRATE the S series, and the titles follow the same order.
        assertArrayEquals(new String[] {"P104", "P103", "P101"}, loadUtilities.getAvailableSoftwareVersions(WIZARD, "P102"));
        assertArrayEquals(new String[] {"P104", "P103"}, loadUtilities.getAvailableSoftwareVersions(UPGRADE, "P102"));
        assertArrayEquals(new String[] {"P101"}, loadUtilities.getAvailableSoftwareVersions(DOWNGRADE, "P102"));
        assertArrayEquals(new String[] {"S101"}, loadUtilities.getAvailableSoftwareVersions(MIGRATE, "P102"));
        assertArrayEquals(new String[] {"Release P104", "Release P103"}, loadUtilities.getAvailableSoftwareTitles(UPGRADE, "P102"));
        assertArrayEquals(new String[] {"Release S101"}, loadUtilities.getAvailableSoftwareTitles(MIGRATE, "P102"));
        // No versions are listed for the CR-60 product type.
        loadUtilities.setProductType("CR-60");
        assertEquals(0, loadUtilities.getAvailableSoftwareVersions(WIZARD, "P102").length);
    }

    @Test
    public void manifestWithAnUnknownElementOrRootIsRefused() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the manifest URL file.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Code 1111 gets a manifest with an unknown size element, any other code one with an
            // unknown root; each must fail with the same message.
            byte[] body = (exchange.getRequestURI().getPath().endsWith("1111.xml")
                ? "<ralbetor_code><code><version>P105</version><size>1</size></code></ralbetor_code>"
                : "<other_code><code><version>P105</version></code></other_code>").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            File home = StandIn.home();
            // The URL file under the home points the loader's manifest requests at this server.
            try (FileWriter out = new FileWriter(new File(home, ".quintum/TenorCM/bin/tenorCodeManifestURL.txt"))) {
                out.write("http://127.0.0.1:" + server.getAddress().getPort() + "\n");
            }
            System.setProperty("user.home", home.getPath());
            for (String code : new String[] {"1111", "2222"}) {
                try {
                    new LoadUtilities(code, "AS").getAvailableSoftwareVersions(WIZARD, "P102");
                    fail(code);
                } catch (Exception e) {
                    assertEquals("The system cannot get available software versions", e.getMessage());
                }
            }
        } finally {
            // Stopped in finally so the server goes away even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void loadjbcResultIsTheCodeBetweenTheBrackets() throws Exception {
        TenorStandIn tenor = StandIn.tenor();
        // The result is the number in brackets: 0 is success, -1 is failure, and a reply without
        // brackets is a failure whose reason quotes the reply.
        String[] replies = {"loadjbc done (0)", "loadjbc failed (-1)", "loadjbc done"};
        boolean[] results = {true, false, false};
        for (int i = 0; i < replies.length; i++) {
            tenor.loadjbc = replies[i];
            // A new loader per reply, built after tenor.loadjbc is set, and disposed before the
            // next one.
            SoftwareLoader loader = loader();
            loader.init_upgrade();
            assertEquals(replies[i], results[i], loader.executeLoadJbc(UPGRADE));
            loader.dispose();
            if (i == 2) {
                assertEquals("Bad Loadjbc Results <loadjbc done>", loader.getReason());
            }
        }
    }

    @Test
    public void uploadSkipsDoneListsLogsBackupsAndTheDspImage() throws Exception {
        TenorStandIn tenor = StandIn.tenor();
        File root = Files.createTempDirectory("software").toFile();
        String[] names = {"doneFileList.txt", "trace.log", "db.bak", "ipconfig.txt", "DXDSPB.bin", "tnrapp.bin"};
        FileEntry[] entries = new FileEntry[names.length];
        for (int i = 0; i < names.length; i++) {
            File file = new File(root, names[i]);
            Files.write(file.toPath(), names[i].getBytes());
            entries[i] = new FileEntry(file);
        }
        MFtpClient client = new MFtpClient("127.0.0.1", SERIAL, "admin", "admin");
        // Under AS the done list, log, backup and DSP image are skipped and only tnrapp.bin
        // reaches the device, yet allDone still returns true for the entries given.
        client.putAllFiles(null, null, root.getPath(), SERIAL, "AS", entries);
        client.quit();
        assertTrue(client.allDone(entries));
        assertTrue(new File(tenor.disk, "tnrapp.bin").isFile());
        // The first five names are the ones that must not arrive.
        for (String name : Arrays.copyOf(names, 5)) {
            assertFalse(name, new File(tenor.disk, name).exists());
        }

        client = new MFtpClient("127.0.0.1", SERIAL, "admin", "admin");
        // Under DX the same DSP image is uploaded.
        client.putAllFiles(null, null, root.getPath(), SERIAL, "DX", new FileEntry[] {new FileEntry(new File(root, "DXDSPB.bin"))});
        client.quit();
        assertTrue(new File(tenor.disk, "DXDSPB.bin").isFile());
        // Files put on the device are removed so later tests see its usual disk.
        new File(tenor.disk, "DXDSPB.bin").delete();
        new File(tenor.disk, "tnrapp.bin").delete();
    }

    @Test
    public void uploadIsRefusedForAnotherSerialNumber() throws Exception {
        TenorStandIn tenor = StandIn.tenor();
        // The device now reports another serial number, so uploadSoftware refuses and the reason
        // names both numbers.
        tenor.serial = "B005-000001";
        SoftwareLoader loader = loader();
        loader.init_upgrade();
        assertFalse(loader.uploadSoftware(UPGRADE));
        assertEquals("The current Tenor serial number B005-000001 does not match with <" + SERIAL + ">.\n",
            loader.getReason());
        loader.dispose();
    }

    @Test
    public void ftpClientKeepsInStepWithTheReplies() throws Exception {
        StandIn.tenor();
        File local = Files.createTempDirectory("local").toFile();
        MFtpClient client = new MFtpClient("127.0.0.1", SERIAL, "admin", "admin");
        client.connect("127.0.0.1");
        client.login("admin", "admin");
        // Deleting a missing file returns false, and asking for 1000 bytes of a shorter tnrsys.bin
        // throws instead of passing; the list, chdir and quit calls that follow still succeed, so
        // each failed command left the client in step with the replies.
        assertFalse(client.deleteFile("", new FileEntry("missing.txt", 0, "", false)));
        try {
            client.getFile(local.getPath(), "/tnrsys.bin", 1000);
            fail("a file shorter than its listed length was taken as whole");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Couldn't RETR /tnrsys.bin"));
        }
        assertEquals("tnrsys.bin", client.getFileList("/tnrsys.bin").getName());
        client.chdir("/cfg");
        client.quit();
    }
}
