/*
 * Stand-in for the Tenor's telnet command line. It offers IAC WILL ECHO and IAC WILL SGA; once
 * the client agrees to ECHO it echoes the login name and each command (never the password).
 * It prompts "Login:" and "Password:"; after a good login (admin/admin) the prompt holds
 * "Ralbetor" and ends in '#'; after a bad one it refuses and hangs up. Commands: "show -v"
 * (product line, serial number, system software), "debug loadjbc" (its answer is a setting of
 * TenorStandIn) and "logout". No answer holds
 * '#' or '*' before the prompt, since the loader reads up to either.
 */
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

class TelnetStandIn {

    static final int IAC = 255, DONT = 254, DO = 253, WONT = 252, WILL = 251, SB = 250, SE = 240;
    static final int ECHO = 1, SUPPRESS_GO_AHEAD = 3;
    static final String PROMPT = "Ralbetor Tenor#";
    static final String[] PRODUCT_LINES = {"Tenor CMS", "Call Relay SP", "Tenor DX", "Tenor AX",
        "Tenor AS", "Tenor BX", "Call Relay [0]", "Tenor AF"};

    private final TenorStandIn tenor;
    private final ServerSocket server;

    TelnetStandIn(TenorStandIn tenor, int port) throws IOException {
        this.tenor = tenor;
        server = new ServerSocket(port, 50, InetAddress.getByName(TenorStandIn.HOST));
    }

    void start() {
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread session = new Thread(() -> serve(socket), "telnet-session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "telnet-accept");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            Session session = new Session(s.getInputStream(), s.getOutputStream());
            session.out.write(new byte[] {(byte) IAC, (byte) WILL, ECHO, (byte) IAC, (byte) WILL, SUPPRESS_GO_AHEAD});
            session.print("\r\nLogin:");
            String user = session.readLine(true);
            session.print("Password:");
            String password = session.readLine(false);
            if (!"admin".equals(user) || !"admin".equals(password)) {
                session.print("\r\nLogin incorrect.\r\n");
                return;
            }
            session.print("\r\n" + PROMPT);
            String command;
            while ((command = session.readLine(true)) != null) {
                command = command.trim();
                if (command.equals("logout")) {
                    session.print("Bye.\r\n");
                    return;
                }
                session.print(answer(command) + "\r\n" + PROMPT);
            }
        } catch (IOException e) {
            // the client hung up
        }
    }

    private String answer(String command) {
        if (command.equals("show -v")) {
            String product = tenor.product >= 0 && tenor.product < PRODUCT_LINES.length
                ? PRODUCT_LINES[tenor.product] : "Tenor";
            return product + "\r\nSerial Number: " + tenor.serial + "\r\nSystem Software " + tenor.version;
        }
        if (command.equals("debug loadjbc")) {
            return tenor.loadjbc;
        }
        return command.isEmpty() ? "" : "Unknown command: " + command;
    }

    /** One client: reads lines with the telnet commands taken out, and echoes when agreed. */
    private static class Session {
        final InputStream in;
        final OutputStream out;
        boolean echo = false;

        Session(InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
        }

        void print(String text) throws IOException {
            out.write(text.getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }

        /** the next line without its CR LF, or null at the end of the stream */
        String readLine(boolean echoed) throws IOException {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = read()) >= 0 && c != '\n') {
                if (c != '\r' && c != 0) {
                    line.append((char) c);
                }
            }
            if (c < 0 && line.length() == 0) {
                return null;
            }
            if (echo && echoed) {
                print(line + "\r\n");
            }
            return line.toString();
        }

        /** the next data byte; a client's DO ECHO switches the echo on, DONT ECHO off */
        private int read() throws IOException {
            while (true) {
                int c = in.read();
                if (c != IAC) {
                    return c;
                }
                int cmd = in.read();
                if (cmd < 0 || cmd == IAC) {
                    return cmd;
                }
                if (cmd == SB) {
                    // Ends the subnegotiation at the first byte 240, even without an IAC before
                    // it. In telnet only IAC SE ends it, and a bare 240 inside is data.
                    while ((c = in.read()) >= 0 && c != SE) {
                        // skip the subnegotiation
                    }
                } else if (cmd >= WILL && cmd <= DONT) {
                    int option = in.read();
                    if (option == ECHO && (cmd == DO || cmd == DONT)) {
                        echo = cmd == DO;
                    }
                }
            }
        }
    }
}
