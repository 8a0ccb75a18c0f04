package com.ralbetor.nms.LoadUtilities;

/**
 * Telnet command bytes and the option codes this client answers.
 */
interface TelnetConstants {
    int IAC = 255;
    int DONT = 254;
    int DO = 253;
    int WONT = 252;
    int WILL = 251;
    int SB = 250;
    int SE = 240;

    /**
     * Option codes, sent as the third byte after IAC and WILL, WONT, DO or DONT.
     */
    int ECHO = 1;
    int SUPPRESS_GO_AHEAD = 3;
}
