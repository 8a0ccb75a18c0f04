/*
 * Checks where LoadUtilities and SoftwareLoader place and find folders under the user home's
 * downloads folder, and that rDelete removes only the folder it is given.
 */
package com.ralbetor.nms.LoadUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class LocalPathsTest {

    @Test
    public void productFolderAndManifestUrlFile() throws Exception {
        StandIn.tenor();
        File home = StandIn.home();
        System.setProperty("user.home", home.getPath());
        LoadUtilities loadUtilities = new LoadUtilities("0000", "CR-SP");

        File product = loadUtilities.makeProductDirectory("0000", "P104", "CR-SP");
        // The product folder is <downloads>/<version>/<product> and exists after the call.
        assertEquals(new File(StandIn.downloads(home), "P104/CR-SP"), product);
        assertTrue(product.isDirectory());
        // The manifest read for code 0000 lists P104.
        assertTrue(loadUtilities.getManifest("0000").contains("<version>P104</version>"));
    }

    @Test
    public void savedBackupIsFound() throws Exception {
        File home = StandIn.home();
        System.setProperty("user.home", home.getPath());
        // A loader with no frame is enough for these path lookups; dispose is still called at the
        // end.
        SoftwareLoader loader = new SoftwareLoader(null, "0000", 1, "B005-003774", "P102",
            "127.0.0.1", "admin", "admin", false);
        LoadUtilities loadUtilities = new LoadUtilities("0000", "CR-SP");
        File backup = loadUtilities.makeTenorBackupDirectory("0000", "P102", "CR-SP", "B005-003774");
        new File(backup, "cfg/db").mkdirs();
        new File(backup, "log").mkdirs();

        // CONFIG_DB finds cfg/db inside the backup and ignores log; WHOLE_SYSTEM with P102 returns
        // the backup folder itself, and its path gives P102 back.
        assertEquals(Arrays.asList(backup.getPath() + "/cfg/db"),
            loader.getSavedTenorDirectories(SoftwareLoader.CONFIG_DB, null));
        assertEquals(Arrays.asList(backup.getPath()),
            loader.getSavedTenorDirectories(SoftwareLoader.WHOLE_SYSTEM, "P102"));
        assertEquals("P102", loader.getSoftwareVersion(backup.getPath()));
        loader.dispose();
    }

    @Test
    public void recursiveDeleteStaysInsideTheFolder() throws Exception {
        File parent = Files.createTempDirectory("delete").toFile();
        File sibling = new File(parent, "sibling.txt");
        Files.write(sibling.toPath(), "kept".getBytes());
        File empty = new File(parent, "empty");
        // The sibling file next to the deleted folder must survive.
        empty.mkdir();
        new LoadUtilities().rDelete(empty.getPath());
        assertFalse(empty.exists());
        assertTrue(sibling.isFile());
    }
}
