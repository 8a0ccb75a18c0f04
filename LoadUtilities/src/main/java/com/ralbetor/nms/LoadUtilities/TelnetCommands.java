/*
 * Maps a telnet command code from TelnetConstants to a readable name for logging, and gives
 * unknown(n) for any other code.
 */
package com.ralbetor.nms.LoadUtilities;

class TelnetCommands implements TelnetConstants {
    TelnetCommands() {
    }

    public static String toString(int pnState) {
	switch (pnState) {
	case SB:
	    return "subnegotiation";
	case WILL:
	    return "will";
	case WONT:
	    return "won't";
	case DO:
	    return "do";
	case DONT:
	    return "don't";
	case IAC:
	    return "interpret as command";
	default:
	    return "unknown(" + pnState + ")";
	}
    }
}
