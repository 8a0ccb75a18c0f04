package com.ralbetor.nms.LoadUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import stubs.Child;
import stubs.TenorStandIn;

public class OperationsTest {

    private static final String MAIN = SoftwareLoader.class.getName();

    /** the one backup folder <downloads>/<version>/<product>/<serial>/<date_time> */
    private static File backupFolder(File home, String version, String product) {
        File[] backups = new File(StandIn.downloads(home), version + "/" + product + "/B005-003774").listFiles();
        assertEquals(1, backups.length);
        return backups[0];
    }

    @Test
    public void backupWholeSystem() throws Exception {
        TenorStandIn tenor = StandIn.tenor();
        int resets = tenor.resets;
        File home = StandIn.home();
        Child run = Child.run(home, home, new String[] {"OK", "OK"}, MAIN, "1", "127.0.0.1", "P102", "4");
        assertEquals(0, run.exitCode);
        File backup = backupFolder(home, "P102", "AS");
        assertTrue(new File(backup, "cfg/db/db.txt").isFile());
        assertTrue(new File(backup, "ivr/welcome.txt").isFile());
        assertTrue(new File(backup, "log/system.log").isFile());
        assertTrue(new File(backup, "tnrsys.bin").isFile());
        assertTrue(new File(backup, "tnrboot.bin").isFile());
        assertEquals(resets + 1, tenor.resets);
    }
}
