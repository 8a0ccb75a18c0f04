package com.ralbetor.nms.LoadUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reads host replies byte by byte and stops at prompt characters, not at line ends.
 */
public class Telnet{

	// variables
    static volatile boolean closed= false;
	 private String	hostIp;
	 private String	user;
	 private String	password;
	 private boolean	loggedIn;
	 private boolean	connected;
	 private PrintStream	telnetOut;
	 private TelnetInputStream	telnetIn;
	 private URLConnection	urlConnection   = null;
	 private String							inLine							= "";


	/**
	* Create an instant to test the connection to hostIp and log in it by
	* username and password.
	*/
	public Telnet(String hostIp, String username, String password){
		this.hostIp 	= hostIp;
		this.user 		= username;
		this.password  = password;
		connected		= false;
		loggedIn			= false;

	}


	/**
	* connect( String host, int port )
	* This method will telnet to the host at the telnet port given and wait for the login prompt
    * from the host (remote end)
	*/
	public void connect( String host, int port ) throws Exception{
		try{
			debug( "connect","Trying to connect to host ip =<"+host+"> port=<"+port+">" );
			URL url = new URL("telnet", host, port, "", new URLStreamHandler());
			URLConnection urlConnection = url.openConnection();
			urlConnection.connect();

			TelnetOutputStream  tos = new TelnetOutputStream( ((TelnetURLConnection)urlConnection).getOutputStream() );
			telnetOut = new PrintStream( tos );
			InputStream	is = ((TelnetURLConnection)urlConnection).getInputStream();
			DefaultTelnetTerminalHandler dtth = new DefaultTelnetTerminalHandler();
			telnetIn = new TelnetInputStream( is, tos, dtth );

			inLine="";
			int c = -1;
			char ch;
			do{
				c = telnetIn.read();
				ch = (char)c;
				inLine += ch;
			}while( ch!= ':' && c >= 0 );

			// Only a greeting whose text up to the colon contains "Login" counts as connected.
			if( inLine == null || inLine.indexOf( "Login") < 0 ){
				debug( "connect","Falied to Connect to "+hostIp+" and get return <"+inLine+">" );
				throw new Exception( "Connection Failure with "+inLine );

			}

			debug( "connect","Connected to "+hostIp+" and get return <"+inLine+">" );
			connected = true;
		}catch( Exception ex ){
			debug( "connect", "get Exception <"+ex.toString()+">" );
			connected = false;
			throw ex;
		}

	}


	/**
	* login
	* This method is to log in the connected host by user name and password.
	*/
	public boolean login( String user, String passwd )throws Exception {
      debug("login", "Begin with user <"+user+">" );

		if( !connected ){
			throw new Exception( "Telnet is not connected" );
		}

      if( user==null ){
			loggedIn = false;
			throw new Exception( "Invalid user name <"+user+">" );

		}

		try{

			telnetOut.print( user.trim()+"\r\n" );
			telnetOut.flush();

			inLine = "";
			int c = -1;
			char ch;
			do{
				c = telnetIn.read();
				ch = (char)c;
				inLine += ch;
			}while( ch!= ':' && c >= 0 );

			// A null passwd throws NullPointerException, which is not an IOException and so leaves
			// this method unwrapped.
			telnetOut.print( passwd.trim()+"\r\n" );
			telnetOut.flush();

			inLine = "";
			// A '#' or '*' ends the reply to the password. The trimmed reply must contain the same
			// text execCmd uses to find the prompt.
			do{
				c = telnetIn.read();
				ch = (char)c;
				inLine += ch;
			}while( ch!= '#' && ch != '*' && c >= 0 );
			inLine = inLine.trim();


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

		return( loggedIn );

	}

	/**
	* execCmd(
	* This method is to execute CLI command.
	*/
	public String execCmd( String command ) throws Exception{

		String inLine = "";

		if( !loggedIn ){
			throw new Exception( "User is not logged yet." );
		}

		try{
			telnetOut.print(command+"\r\n" );
			debug( "execCmd", "Send CLI command  =<"+command+">" );

			inLine = "";
			int c = -1;
			char ch;
			do{
				c = telnetIn.read();
				ch = (char)c;
				inLine += ch;
			}while( ch != '#' && ch != '*' && c >= 0 );
			
			// Cuts the echoed command and the prompt from the reply. For "ls\r\nfile\r\n" followed
			// by the marker, idx1 = 0 and idx2 = 10, giving "\r\nfile\r\n". The reply is kept
			// whole when the marker is absent or at index 0.
			int idx1 = inLine.indexOf( command );
			int idx2 = inLine.indexOf( "Ralbetor" );
			
			if( idx2 > 0 ){
				inLine = inLine.substring( idx1 < 0 ? 0 : idx1+command.length(),idx2 );
			}

		 }catch( Exception ex ){
			 throw new Exception( "execCmd caught exception "+ex.toString() );
		 }

		debug( "execCmd", command+" with return =<"+inLine+">" );
		return( inLine );

	}


    /**
	* close
	* closes the telnet connection
	*/
    public void close(){
		 // Sends "logout" before closing the streams. Any exception is only logged, so close never
		 // throws.
		 try{
			 if( telnetOut != null ){
			   telnetOut.print("logout\r\n");
			   telnetOut.flush();
			   telnetOut.close();
		   }

		   if( telnetIn != null ){
			   telnetIn.close();
		   }
		 }catch( Exception ex ){
			 debug( "close", "Caught Exception " + ex.toString() );
		 }
		 debug( "close", "Telenet session is closed." );
	}


  /**
	* <p>
	* debug </p>
	* This method is to print out a debug message.
	* @param method method name
	* @param message 	message
	*/
	public void debug( String method, String message ) {
	      System.out.println( "Telnet: "+method+": "+message );
	      System.out.flush();

   }
}
