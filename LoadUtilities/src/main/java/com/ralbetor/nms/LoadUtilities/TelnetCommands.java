package com.ralbetor.nms.LoadUtilities;

class TelnetCommands implements TelnetConstants {
    TelnetCommands() {
    }

    public static String toString(int pnState) {
	switch (pnState) {
	case 250:
	    return "subnegotiation";
	case 251:
	    return "will";
	case 252:
	    return "won't";
	case 253:
	    return "do";
	case 254:
	    return "don't";
	case 255:
	    return "interpret as command";
	default:
	    return "unknown(" + pnState + ")";
	}
    }
}
