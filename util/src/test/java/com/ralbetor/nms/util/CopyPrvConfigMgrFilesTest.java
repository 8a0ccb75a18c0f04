/*
 * Checks that CopyPrvConfigMgrFiles copies an older install's conf files into the current install
 * when the current address book is empty, and leaves them alone when it is filled. migrate builds
 * a temp tree holding an older conf folder and a Vendor/Install bin and conf. It runs main with
 * user.dir at bin and returns conf, whose files each test reads.
 */
package com.ralbetor.nms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class CopyPrvConfigMgrFilesTest {

    /** runs the migration from install/bin and gives the install's conf folder */
    private static File migrate(String ownAddressXml) throws Exception {
        File root = Files.createTempDirectory("programs").toFile();
        File older = new File(root, "Ralbetor Tenor Configuration Manager/conf");
        older.mkdirs();
        Files.write(new File(older, "address.xml").toPath(), "<address>older install</address>".getBytes());
        Files.write(new File(older, "telnet.xml").toPath(), "<telnet>older install</telnet>".getBytes());
        File bin = new File(root, "Vendor/Install/bin");
        File conf = new File(root, "Vendor/Install/conf");
        bin.mkdirs();
        conf.mkdirs();
        Files.write(new File(conf, "address.xml").toPath(), ownAddressXml.getBytes());
        String userDir = System.getProperty("user.dir");
        // main runs in this JVM, so user.dir is restored in finally so that later tests see the
        // original value even when main throws.
        System.setProperty("user.dir", bin.getPath());
        try {
            CopyPrvConfigMgrFiles.main(new String[0]);
        } finally {
            System.setProperty("user.dir", userDir);
        }
        return conf;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void emptyAddressBookTakesTheOlderFiles() throws Exception {
        File conf = migrate("<address/>");
        assertEquals("<address>older install</address>", read(new File(conf, "address.xml")));
        assertEquals("<telnet>older install</telnet>", read(new File(conf, "telnet.xml")));
    }

    @Test
    public void filledAddressBookIsLeftAlone() throws Exception {
        String own = "<address><entry name=\"gateway\" ip=\"127.0.0.1\"/><entry name=\"backup\"/></address>";
        File conf = migrate(own);
        assertEquals(own, read(new File(conf, "address.xml")));
        // telnet.xml exists only in the older conf, so its absence shows that nothing was copied.
        assertFalse(new File(conf, "telnet.xml").exists());
    }
}
