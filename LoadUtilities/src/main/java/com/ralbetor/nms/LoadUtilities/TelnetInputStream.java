/*
 * Filters a telnet server's byte stream so read() yields only data: a doubled IAC comes out as one
 * 255 byte, subnegotiation blocks are dropped, other commands are skipped, and WILL, WONT, DO and
 * DONT are answered at once on the paired TelnetOutputStream. The handler decides which options to
 * accept, and the two flag arrays record which are on, so a repeated request is not acknowledged
 * twice.
 */
package com.ralbetor.nms.LoadUtilities;

import java.io.IOException;
import java.io.InputStream;

/**
 * A telnet input stream: read() gives the data bytes only, answers the option negotiation
 * through the output stream and skips subnegotiation.
 */
class TelnetInputStream extends InputStream implements TelnetConstants {

    private InputStream in;
    private TelnetOutputStream out;
    private DefaultTelnetTerminalHandler handler;
    private boolean[] remoteOn = new boolean[256];
    private boolean[] localOn = new boolean[256];

    public TelnetInputStream(InputStream in, TelnetOutputStream out, DefaultTelnetTerminalHandler handler) {
	this.in = in;
	this.out = out;
	this.handler = handler;
    }

    public int read() throws IOException {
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
		// skip up to IAC SE
		int last = -1;
		// A doubled IAC inside the block resets last, so IAC IAC SE is read as data, not as the
		// end of the block.
		while ((c = in.read()) >= 0 && !(last == IAC && c == SE)) {
		    last = (last == IAC && c == IAC) ? -1 : c;
		}
	    } else if (cmd >= WILL && cmd <= DONT) {
		int option = in.read();
		if (option < 0) {
		    return option;
		}
		answer(cmd, option);
	    }
	}
    }

    private void answer(int cmd, int option) throws IOException {
	switch (cmd) {
	case WILL:
	    if (!handler.doOption(option)) {
		send(DONT, option);
	    } else if (!remoteOn[option]) {
		remoteOn[option] = true;
		send(DO, option);
	    }
	    break;
	case WONT:
	    if (remoteOn[option]) {
		remoteOn[option] = false;
		send(DONT, option);
	    }
	    break;
	case DO:
	    if (!handler.willOption(option)) {
		send(WONT, option);
	    } else if (!localOn[option]) {
		localOn[option] = true;
		send(WILL, option);
	    }
	    break;
	case DONT:
	    if (localOn[option]) {
		localOn[option] = false;
		send(WONT, option);
	    }
	    break;
	}
    }

    private void send(int cmd, int option) throws IOException {
	// Flushed so the reply reaches the server before read() blocks waiting for more input.
	out.sendcmd((byte) cmd, (byte) option);
	out.flush();
    }

    public void close() throws IOException {
	in.close();
    }
}
