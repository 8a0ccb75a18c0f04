package com.ralbetor.nms.LoadUtilities;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This class represents a telnet output stream
 */

class TelnetOutputStream
    extends OutputStream implements TelnetConstants {

    OutputStream sOut;

    /**
     * TelnetOutputStream is the stream for which output is sent.
     */
    public
    TelnetOutputStream(OutputStream out) {
	super();
	sOut = out;
    }
    /**
     * Send a Telnet Command and an option.
     * @param cmd Command
     * @param opt Option
     */
    public void sendcmd(byte cmd, byte opt) 
      throws IOException 
    {
      System.out.println("send cmd[" + cmd + "] option[" + opt + "]");
      // Telnet commands start with IAC (0xff), then the command byte, then the option byte, sent
      // in one write.
      byte[] buff = { (byte) IAC, cmd, opt};
      sOut.write(buff);
    }

    /**
     * write one byte at a time to the output stream,
     * doubling the IAC byte (255)
     * @param b Byte to send.
     */
    public void write(int b) 
      throws IOException 
    {
      // A data byte of 255 would be read as IAC, so it is sent twice to stand for one literal 255;
      // an array write hands the byte on signed, as -1.
      if ((b & 0xff) == IAC) {
	sOut.write(b);
	sOut.write(b);
      } else {
	sOut.write(b);
      }
    }
    
    /**
     * flush the connection
     */
    public void flush() 
      throws IOException 
    {
	sOut.flush();
    }
}
