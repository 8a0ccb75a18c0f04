package com.ralbetor.nms.LoadUtilities;

/**
 * Tells TelnetInputStream which options to agree to: as a plain client, the server may echo and
 * suppress go-ahead, and every other option is refused.
 */
class DefaultTelnetTerminalHandler implements TelnetConstants {

    /** whether to answer the server's WILL option with DO */
    public boolean doOption(int option) {
	return option == ECHO || option == SUPPRESS_GO_AHEAD;
    }

    /** whether to answer the server's DO option with WILL */
    public boolean willOption(int option) {
	// Only suppress go-ahead is offered from the client side; a DO ECHO request gets no WILL.
	return option == SUPPRESS_GO_AHEAD;
    }
}
