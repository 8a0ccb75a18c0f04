/*
 * Turns any telnet option code into the text unknown{code}.
 */
package com.ralbetor.nms.LoadUtilities;

class TelnetOptions implements TelnetConstants {
    TelnetOptions() {
    }

    public static String toString(int pnState) {
	return "unknown{" + pnState + "}";
    }
}
