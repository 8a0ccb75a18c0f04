/*
 * Opens a plain socket to the URL's host on the first call to connect, getInputStream or
 * getOutputStream; later calls reuse it.
 */
package com.ralbetor.nms.LoadUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

/**
 * The connection for telnet: URLs, a socket to the URL's host and port.
 */
public class TelnetURLConnection extends URLConnection {
    private Socket socket;

    public TelnetURLConnection(URL url) {
	super(url);
    }

    public void connect() throws IOException {
	if (!connected) {
	    // getPort() is -1 when the URL names no port, so 23, the standard telnet port, is used.
	    socket = new Socket(url.getHost(), url.getPort() < 0 ? 23 : url.getPort());
	    connected = true;
	}
    }

    public InputStream getInputStream() throws IOException {
	connect();
	return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
	connect();
	return socket.getOutputStream();
    }
}
