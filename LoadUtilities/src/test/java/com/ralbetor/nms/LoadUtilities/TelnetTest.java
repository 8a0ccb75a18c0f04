package com.ralbetor.nms.LoadUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

public class TelnetTest {

    @BeforeClass
    public static void startTenor() throws Exception {
        StandIn.tenor();
    }

    @Test
    public void showVersionOverTelnet() throws Exception {
        Telnet telnet = new Telnet("127.0.0.1", "admin", "admin");
        telnet.connect("127.0.0.1", 23);
        assertTrue(telnet.login("admin", "admin"));
        String reply = telnet.execCmd("show -v");
        telnet.close();

        assertTrue(reply, reply.contains("Call Relay SP"));
        assertTrue(reply, reply.contains("Serial Number: B005-003774"));
        assertTrue(reply, reply.contains("System Software P102"));
        // No char of 128 or above may be left, so telnet option bytes such as IAC (255) sent by
        // the server must not reach the reply.
        assertTrue(reply, reply.chars().allMatch(c -> c < 128));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Telnet telnet = new Telnet("127.0.0.1", "admin", "wrong");
        telnet.connect("127.0.0.1", 23);
        try {
            telnet.login("admin", "wrong");
            fail("logged in with a wrong password");
        } catch (Exception e) {
            assertEquals("Login Failed: Invalid Password.", e.getMessage());
        }
        telnet.close();
    }

    @Test
    public void protocolWithoutAUsableConnectionClassIsAnIOException() throws Exception {
        try {
            new URL("http", "127.0.0.1", 8080, "/", new URLStreamHandler()).openConnection();
            fail("no connection and no error");
        } catch (IOException e) {
            // java.net.HttpURLConnection is abstract
        }
    }
}
