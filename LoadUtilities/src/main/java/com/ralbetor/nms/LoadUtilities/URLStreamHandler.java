/*
 * Opens URL connections by building a class name from the protocol and loading that class by
 * reflection, trying java.net first and this package second. For "ftp" the names tried are
 * java.net.FtpURLConnection and then com.ralbetor.nms.LoadUtilities.FtpURLConnection. The class
 * found must have a public constructor taking a URL, and any lookup or construction failure
 * surfaces as an IOException.
 */
package com.ralbetor.nms.LoadUtilities;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLConnection;

/** A class that provides a URL Stream Handler, looking up the
 * URLConnection class for the protocol first in java.net and then
 * in this package.
 * @see java.net.URLStreamHandler
 */
public class URLStreamHandler extends java.net.URLStreamHandler {
    public URLStreamHandler() {
	super();
    }

    public java.net.URLConnection openConnection(URL u) 
      throws IOException
    {
	// Lower-casing first and then upper-casing only the first letter gives the same class name for
	// "FTP", "Ftp" and "ftp".
	String protocol = u.getProtocol().toLowerCase();
	String firstChar = protocol.substring(0,1).toUpperCase();
	String remainder = protocol.substring(1);
	String connectionClassName = "java.net." + firstChar + remainder + "URLConnection";
	Class connectionClass;
	try {
	    connectionClass = Class.forName(connectionClassName);
	} catch (Exception e) {
	    try {
		connectionClassName = "com.ralbetor.nms.LoadUtilities." + 
		  firstChar + remainder + "URLConnection";
		connectionClass = Class.forName(connectionClassName);
	    } catch (Exception ee) {
		throw new IOException("No connection class for protocol " + protocol);
	    }
	}
	try {
            Constructor constructor = connectionClass.
	        getConstructor(new Class[] {URL.class});
	    return (URLConnection) constructor.newInstance(new Object[] {u});
	} catch (Exception e) {
	    throw new IOException("Cannot open a " + connectionClassName + ": " + e);
	}
    }
}
