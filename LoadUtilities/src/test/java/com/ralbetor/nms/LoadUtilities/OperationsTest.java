/*
 * Exercises the loader's operations against the device from StandIn.tenor(): most tests launch
 * SoftwareLoader's main in a child process with a script of button labels, then inspect the backup
 * folders under the child's home, the device's disk and its reset counter, while the rest call
 * loader methods in this JVM. Reading the reset counter before a run and comparing after shows
 * whether exactly one reset happened.
 */
package com.ralbetor.nms.LoadUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Test;

import stubs.Buttons;
import stubs.Child;
import stubs.TenorStandIn;

public class OperationsTest {

    /**
     * The class name handed to Child.run so the child process starts SoftwareLoader's main.
     */
    private static final String MAIN = SoftwareLoader.class.getName();
    private static final String SERIAL = "B005-003774";

    /** the one backup folder <downloads>/<version>/<product>/<serial>/<date_time> */
    private static File backupFolder(File home, String version, String product) {
        File[] backups = new File(StandIn.downloads(home), version + "/" + product + "/" + SERIAL).listFiles();
        // Exactly one dated backup folder is expected under the serial number; a second backup, or
        // none, fails here.
        assertEquals(1, backups.length);
        return backups[0];
    }

    private static Set<String> names(File folder) {
        // Sorted sets, so folder contents compare regardless of the order list() returns.
        return new TreeSet<>(Arrays.asList(folder.list()));
    }

    /** a loader in this JVM, with its own user home */
    private static SoftwareLoader loader(String tenorIp) throws Exception {
        // user.home is set before the loader is built so the paths it works out fall under the new
        // home.
        System.setProperty("user.home", StandIn.home().getPath());
        return new SoftwareLoader(new JFrame(), "0000", 1, SERIAL, "P102", tenorIp, "admin", "admin", false);
    }

    @Test
    public void backupWholeSystem() throws Exception {
        TenorStandIn tenor = StandIn.tenor();
        int resets = tenor.resets;
        File home = StandIn.home();
        // With last argument 4 the backup is filed under AS, as backupFolder below shows; with 1
        // it is filed under CR-SP.
        Child run = Child.run(home, home, new String[] {"OK", "OK"}, MAIN, "1", "127.0.0.1", "P102", "4");
        assertEquals(0, run.exitCode);
        File backup = backupFolder(home, "P102", "AS");
        // Every cfg/db file on the device, the IVR file, the log and both images are saved, and
        // the device is reset once.
        assertEquals(names(new File(tenor.disk, "cfg/db")), names(new File(backup, "cfg/db")));
        assertTrue(new File(backup, "ivr/welcome.txt").isFile());
        assertTrue(new File(backup, "log/system.log").isFile());
        assertTrue(new File(backup, "tnrsys.bin").isFile());
        assertTrue(new File(backup, "tnrboot.bin").isFile());
        assertEquals(resets + 1, tenor.resets);
    }

    @Test
    public void backupConfigurationDatabase() throws Exception {
        TenorStandIn tenor = StandIn.tenor();
        File home = StandIn.home();
        Child run = Child.run(home, home, new String[] {"Backup the Whole Tenor Configuration Database", "OK", "OK"},
            MAIN, "1", "127.0.0.1", "P102", "1");
        assertEquals(0, run.exitCode);
        File backup = backupFolder(home, "P102", "CR-SP");
        assertEquals(names(new File(tenor.disk, "cfg/db")), names(new File(backup, "cfg/db")));
        // Only the cfg folder is saved in this mode.
        assertEquals(new TreeSet<>(Arrays.asList("cfg")), names(backup));
    }

    @Test
    public void backupIvrFiles() throws Exception {
        StandIn.tenor();
        File home = StandIn.home();
        Child run = Child.run(home, home, new String[] {"Backup All the Tenor IVR Files", "OK", "OK"},
            MAIN, "1", "127.0.0.1", "P102", "4");
        assertEquals(0, run.exitCode);
        File backup = backupFolder(home, "P102", "AS");
        assertEquals(new TreeSet<>(Arrays.asList("ivr")), names(backup));
        assertTrue(new File(backup, "ivr/welcome.txt").isFile());
    }

    @Test
    public void backupFailsWhenTheTenorDoesNotAnswer() throws Exception {
        TenorStandIn tenor = StandIn.tenor();
        int resets = tenor.resets;
        File home = StandIn.home();
        Child run = Child.run(home, home, new String[] {"OK", "OK"}, MAIN, "1", "127.0.0.2", "P102", "1");
        assertEquals(0, run.exitCode);
        assertTrue(run.output.contains("Can not connect to 127.0.0.2"));
        assertEquals(0, backupFolder(home, "P102", "CR-SP").list().length);
        assertEquals(resets, tenor.resets);
    }

    @Test
    public void restoreUploadsTheChosenBackup() throws Exception {
        TenorStandIn tenor = StandIn.tenor();
        // Files on the device are aged one day, 86400000 ms, so the restore's writes show up as
        // later modification times.
        long old = System.currentTimeMillis() - 86400000L;
        for (String file : new String[] {"cfg/db/db.txt", "cfg/db/hw.txt", "cfg/db/current_db", "ivr/welcome.txt"}) {
            new File(tenor.disk, file).setLastModified(old);
        }
        int resets = tenor.resets;
        File home = StandIn.home();
        Child run = Child.run(home, home, new String[] {"Restore all the Tenor Configuration Database", "OK",
            "Backup the Whole Tenor Configuration Database", "OK", "OK", "OK"}, MAIN, "2", "127.0.0.1", "P102", "1");
        assertEquals(0, run.exitCode);
        // The restore also leaves a backup under CR-SP holding db.txt.
        assertTrue(new File(backupFolder(home, "P102", "CR-SP"), "cfg/db/db.txt").isFile());
        assertTrue(new File(tenor.disk, "cfg/db/db.txt").lastModified() > old);
        assertTrue(new File(tenor.disk, "cfg/db/current_db").lastModified() > old);
        // The IVR file is outside the configuration database and must keep its old time; times are
        // compared in whole seconds since a file system may round what setLastModified stores.
        assertEquals(old / 1000, new File(tenor.disk, "ivr/welcome.txt").lastModified() / 1000);
        assertEquals(resets + 1, tenor.resets);
    }

    @Test
    public void closingTheWindowAsksToExit() throws Exception {
        SoftwareLoader loader = loader("127.0.0.1");
        loader.setVisible(true);
        new Buttons("Yes").start();
        // With Yes queued, closing the window disposes the frame, so it is no longer displayable.
        loader.dispatchEvent(new WindowEvent(loader, WindowEvent.WINDOW_CLOSING));
        assertFalse(loader.isDisplayable());
    }

    @Test
    public void tenorInfoAsksAgainForABadAddress() throws Exception {
        TenorStandIn tenor = StandIn.tenor();
        SoftwareLoader loader = loader("300.0.0.1");
        new Buttons("OK", "OK", "#2=127", "OK").start();
        assertTrue(loader.getTenorInfo());
        int resets = tenor.resets;
        loader.resetTenor();
        assertEquals(resets + 1, tenor.resets);

        new Buttons("CANCEL").start();
        // Cancel makes getTenorInfo return false.
        assertFalse(loader.getTenorInfo());
    }

    @Test
    public void configurationDatabaseCalls() throws Exception {
        TenorStandIn tenor = StandIn.tenor();
        File tenorDb = new File(tenor.disk, "cfg/db");
        SoftwareLoader loader = loader("127.0.0.1");
        LoadUtilities loadUtilities = new LoadUtilities("0000", false, "CR-SP", "P102", SERIAL, "127.0.0.1",
            "admin", "admin");
        // The save button in the upload dialog copies the device's configuration database files to
        // the PC before OK confirms.
        new Buttons("Click Here to Save The Tenor Configuration P102 DB Files", "OK").start();
        assertTrue(new UploadTenorSWDialog(new JFrame(), "P104", "P102", loadUtilities, new JTextArea()).showDialog());

        File[] dbFiles = loader.getSavedDBFiles("P102");
        assertEquals(names(tenorDb), names(dbFiles[0].getParentFile()));
        String dbText = new String(Files.readAllBytes(new File(tenorDb, "db.txt").toPath()));

        Files.write(new File(tenorDb, "keep.dat").toPath(), "kept".getBytes());
        // deleteConfigDB empties cfg/db except keep.dat, written after the save, and leaves the
        // IVR file in place.
        assertTrue(loader.deleteConfigDB());
        assertEquals(new TreeSet<>(Arrays.asList("keep.dat")), names(tenorDb));
        assertTrue(new File(tenor.disk, "ivr/welcome.txt").isFile());

        // Restoring under P103, not the P102 the files were saved for, puts back db.txt and hw.txt
        // with their text but not current_db; restoring under P102 brings current_db back too.
        loader.restoreConfigDB(dbFiles, "P103");
        assertEquals(new TreeSet<>(Arrays.asList("db.txt", "hw.txt", "keep.dat")), names(tenorDb));
        assertEquals(dbText, new String(Files.readAllBytes(new File(tenorDb, "db.txt").toPath())));

        loader.restoreConfigDB(dbFiles, "P102");
        assertTrue(new File(tenorDb, "current_db").isFile());
        // keep.dat is removed so later tests find cfg/db as before.
        new File(tenorDb, "keep.dat").delete();
    }

    @Test
    public void savedFilesSkipLogsDoneListsAndNewerReleasesFormerFiles() throws Exception {
        SoftwareLoader loader = loader("127.0.0.1");
        File downloads = StandIn.downloads(new File(System.getProperty("user.home")));
        Set<String> saved = new TreeSet<>();
        // Backups for P103 and P104 get the same five files; getSavedFiles lists db.txt, db.former
        // and ipconfig.txt for P103 but only db.txt for P104, and never the done list or the log.
        for (String version : new String[] {"P103", "P104"}) {
            File backup = new File(downloads, version + "/AS/" + SERIAL + "/now");
            new File(backup, "cfg/db").mkdirs();
            for (String file : new String[] {"doneFileList.txt", "system.log", "cfg/db/db.txt", "cfg/db/db.former",
                "cfg/ipconfig.txt"}) {
                Files.write(new File(backup, file).toPath(), file.getBytes());
            }
            for (Object entry : loader.getSavedFiles(backup.getPath(), null)) {
                saved.add(version + " " + ((FileEntry) entry).getName());
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList("P103 db.former", "P103 db.txt", "P103 ipconfig.txt", "P104 db.txt")),
            saved);
    }

    @Test
    public void updateFlagForThisSerialNumber() throws Exception {
        SoftwareLoader loader = loader("127.0.0.1");
        // The flag file is read from the working directory; with no file the answer is true.
        File file = new File("latestSoftwareUpdate.txt");
        file.delete();
        assertTrue(loader.toUpdateLatestSoftware());
        // Only lines for this serial number count and the last one wins: Yes then No gives false,
        // No then YES gives true, so Yes is matched without regard to case.
        Files.write(file.toPath(), ("Yes," + SERIAL + "\nYes,B005-000001\nNo," + SERIAL + "\n").getBytes());
        assertFalse(loader.toUpdateLatestSoftware());
        Files.write(file.toPath(), ("No," + SERIAL + "\nYES," + SERIAL + "\nNo,B005-000001\n").getBytes());
        assertTrue(loader.toUpdateLatestSoftware());
        file.delete();
    }

    @Test
    public void ipAddressRules() throws Exception {
        SoftwareLoader loader = loader("127.0.0.1");
        // validate hands back an accepted address and throws for an all-zero address, an octet
        // above 255 or a non-digit octet.
        assertEquals("127.0.0.1", loader.validate("127.0.0.1"));
        for (String bad : new String[] {"0.0.0.0", "127.0.0.256", "127.0.x.1"}) {
            try {
                loader.validate(bad);
                fail(bad);
            } catch (Exception e) {
                // refused
            }
        }
    }

    @Test
    public void showVersionText() throws Exception {
        SoftwareLoader loader = loader("127.0.0.1");
        // The parsers pull the version, serial number and product type out of show-version text; a
        // controller line needs the word Series before its number, else the message below is
        // thrown.
        String reply = "\r\nTenor AS\r\nSerial Number: " + SERIAL + "\r\nSystem Software P104\r\n";
        assertEquals("P104", loader.getSystemSoftwareVersion(reply));
        assertEquals(SERIAL, loader.getTenorSerialNumber(reply));
        assertEquals("AS", loader.getProductType(reply));
        assertEquals("P103", loader.getSystemSoftwareVersion("System Controller Series 0 P103"));
        try {
            loader.getSystemSoftwareVersion("System Controller slot 0 P103");
            fail("a controller without a series");
        } catch (Exception e) {
            assertEquals("No Series Number for The System Controller.", e.getMessage());
        }
    }
}
