package com.ralbetor.nms.LoadUtilities;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/**
 * readLine blocks until a line terminator or end of stream, so a prompt without a line end is
 * returned only when more text follows.
 */
public class TelnetClient{

	// variables
    static volatile boolean closed = false;
	 private String	hostIp;
	 private String	user;
	 private String	password;
	 private boolean	loggedIn;
	 private boolean	connected;
	 private PrintStream	telnetOut;
	 private DataInputStream	telnetIn;
	 private URLConnection	urlConnection   = null;


	/**
	* Create an instant to test the connection to hostIp and log in it by
	* username and password.
	*/
	public TelnetClient(String hostIp, String username, String password){
		this.hostIp 	= hostIp;
		this.user 		= username;
		this.password  = password;
		connected		= false;
		loggedIn			= false;

	}


	/**
	* connect( String host, int port )
	* This method will telnet to the host at the telnet port given and read the login prompt
    * from the host (remote end)
	*/
	public void connect( String host, int port ) throws Exception{
		String	inLine = "";
		try{
			URL url = new URL("telnet", host, port, "", new URLStreamHandler());
			urlConnection = url.openConnection();
			urlConnection.connect();

			// The handler is set only for a TelnetURLConnection.
			if ((urlConnection instanceof TelnetURLConnection)) {
				((TelnetURLConnection)urlConnection).setTelnetTerminalHandler(new SimpleTelnetTerminalHandler());
			}


			telnetOut = new PrintStream( urlConnection.getOutputStream() );
			telnetIn  = new DataInputStream( urlConnection.getInputStream() );


			// Only the first line is checked, and it must contain "Login".
			inLine = telnetIn.readLine();

			if( inLine == null || inLine.indexOf( "Login") < 0 ){
				debug( "connect","Falied to Connect to "+hostIp+" and get return <"+inLine+">" );
				throw new Exception( "Connection Failure with "+inLine );
			}
			debug( "connect","Connected to "+hostIp+" and get return <"+inLine+">" );
			connected = true;
		}catch( Exception ex ){
			debug( "connect", "get Exception <"+ex.toString()+">" );
			connected = false;
			// On failure the streams are closed here. loggedIn is still false, so no logout is
			// sent. If urlConnection was never opened, the disconnect call fails and that failure
			// is only logged.
			close();
			throw ex;
		}

	}


	/**
	* login
	* This method is to log in the connected host by user name and password.
	*/
	public boolean login( String user, String passwd )throws Exception {

		try{
         debug("login", "Begin with user <"+user+">" );
		   String	inLine = "";

         if( user==null ){
			    loggedIn = false;
			    throw new Exception( "Login cannot be null" );
		   }
		   try{
			   debug( "login", "send user <"+user+">" );
			   telnetOut.println( user );
			   inLine = telnetIn.readLine();

				// The line after the user name must contain "Password". Otherwise the user name
				// counts as rejected.
				if( inLine == null || inLine.indexOf("Password") < 0 ){
			  	  loggedIn = false;
				  throw new Exception( "Login Failed: Invalid User Name <"+user+">" );
			  }
			  debug( "login", "get return  =<"+inLine+">" );
			  debug( "login", "send password" );
			  // println adds its own line separator, so the password is followed by "\n" and then
			  // that separator.
			  telnetOut.println( passwd+"\n" );
			  inLine = telnetIn.readLine();
			  if( inLine == null || inLine.indexOf("Ralbetor") < 0 ){
				   loggedIn = false;
				   throw new Exception( "Login Failed: Invalid Password." );
			  }
			  loggedIn = true;
			  debug( "login", "Login succeeded with return  =<"+inLine+">" );
		   }catch( IOException e ){
			  loggedIn = false;
			  throw new Exception( "Login Failed: Caught Exception "+e.toString() );
		   }
		}catch( Exception ex ){
			throw ex;
		}

		return( loggedIn );

	}

	/**
	* execCmd(
	* This method is to execute CLI command.
	*/
	public String[] execCmd( String command ) throws Exception{

		Vector	inLines  = new Vector();
		String[] messages = null;
		String					inLine  = "";

		if( !loggedIn ){
			throw new Exception( "User is not logged yet." );
		}

		try{
			telnetOut.println(command+"\n" );
			// read every line up to the prompt, or until the stream ends after a logout
			while( ( inLine = telnetIn.readLine() ) != null ){
			   inLines.add( inLine );
			   if( inLine.indexOf( "Ralbetor" ) >= 0 ) break;
		   }


		 }catch( Exception ex ){
			 throw new Exception( "execCmd caught exception "+ex.toString() );
		 }

		 // The array is empty when the stream ends before any line arrives.
		 messages = new String[inLines.size()];
		 for( int i = 0; i < messages.length;i++ ){
			 messages[i] = (String)inLines.elementAt(i);
		 }

		return( messages );

	}


    /**
	* close
	* closes the telnet connection
	*/
    public void close(){
		 try{
			 // A logout is sent only after a successful login, and only the first line of its
			 // reply is logged.
			 String[] messages = loggedIn ? execCmd("logout") : new String[0];
			 debug( "Close", "Return message <"+( messages.length > 0 ? messages[0] : "" )+">" );
			 if( telnetOut != null ){
			   telnetOut.flush();
			   telnetOut.close();
		   }

		   if( telnetIn != null ){
			   telnetIn.close();
		   }
		   ((TelnetURLConnection)urlConnection).disconnect();
			loggedIn = false;
		 }catch( Exception ex ){
			 debug( "Close", "Caught Exception " + ex.toString() );
		 }
	}


  /**
	* <p>
	* debug </p>
	* This method is to print out a debug message.
	* @param method method name
	* @param message 	message
	*/
	public void debug( String method, String message ) {
	      System.err.println( "TelentClient: "+method+": "+message );
	      System.err.flush();

   }

    public static void main (String args[]) {
	try {
	    String host = args.length > 0 ? args[0] : "graphics.nyu.edu";
	    int port = args.length > 1 ? Integer.parseInt(args[1]) : 23;
	    URL url = new URL("telnet", host, port, "", new URLStreamHandler());
	    URLConnection urlConnection = url.openConnection();
	    urlConnection.connect();
	    if ((urlConnection instanceof TelnetURLConnection))
		((TelnetURLConnection)urlConnection).setTelnetTerminalHandler(new SimpleTelnetTerminalHandler());
	    OutputStream out = urlConnection.getOutputStream();
	    InputStream in = urlConnection.getInputStream();
	    new Thread(new Runnable() {
		public void run() {
		    try {
			while (true) {
			    int ch = in.read();
			    if (ch < 0) {
				break;
			    }
			    System.out.print((char)ch);
			    System.out.flush();
			}
		    } catch (Exception e) {
			// closed is volatile so this thread sees the main thread's write and skips the stack
			// trace caused by the deliberate disconnect.
			if (!TelnetClient.closed) {
			    e.printStackTrace();
			}
		    }
		}
	    }).start();
	    // key 29 (Ctrl+]) or the end of standard input ends the session
	    while (true) {
		int key = System.in.read();
		if (key == 29 || key < 0) {
		    closed = true;
		    ((TelnetURLConnection)urlConnection).disconnect();
		    break;
		}
		out.write(key);
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	}

    }
}
