/*
 * Drives an FTP session over a raw control socket with active-mode data connections, so that it
 * can mirror a remote directory tree into a local directory, upload local files back and delete
 * remote files by name pattern. connect opens the control socket, and login records the server's
 * working directory as ftpHomeDirectory. Commands then go through doCmd, which writes one line and
 * reads one reply line. Transfers go through doIOCmd, which sends TYPE and PORT, issues the
 * command and accepts the server's inbound data connection. Remote listings are cached in v, files
 * and dirs until chdir or getAllFiles clears dataRead. Uploaded files are recorded in a
 * per-serial-number doneFileList.txt, which later runs read to skip them.
 */
package com.ralbetor.nms.LoadUtilities;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MFtpClient {

	String hostIp;
	String hostSerialNumber;
	String userName,userPassword;
	/**
	 * Set by login from the PWD reply and extended by getAllFiles with its ftpPath argument;
	 * getFile strips it from remote names, and putFile, deleteFile and getDirName use it as the
	 * base of remote paths.
	 */
	String ftpHomeDirectory = "";
	/**
	 * Remote working directory read by getAllFiles after it changes directory; it is prefixed to
	 * each listed file name to form the full remote name.
	 */
	String currentPath = "";

	/**
	 * Local path that getAllFiles restarts at rootDirectory on each call and extends with the
	 * segments of each remote subdirectory name.
	 */
	String localDirectory = "";

	Socket ftpSocket;

	/**
	 * Checked by getFile, putFile, deleteFile and getAllFiles so they can connect and log in on
	 * demand; closeHard clears both.
	 */
	boolean Connected = false, LoggedIn = false;
	PrintStream ftpout;
	DataInputStream ftpin;
	FtpErrors errs;
	/**
	 * v holds the raw LIST lines, files holds the FileEntry objects parsed from them, and dirs
	 * holds the directory names; getFileList fills all three for the current remote directory.
	 */
	Vector v;
	Vector files;
	Vector dirs;
	/**
	 * True once the current remote directory's LIST output is cached in v; chdir and getAllFiles
	 * set it false so the next getFileList sends a fresh LIST.
	 */
	private boolean dataRead = false;

	public static final int ASCII = 0;
	public static final int BINARY = 1;
	private int xferMode = BINARY; //set Binary default
	private boolean modeChange = true;


	/**
	 * Stores the host and credentials only; no network traffic happens until connect or a transfer
	 * method runs.
	 */
	public MFtpClient( String hostip, String hostserialnumber, String user, String password ) {

		hostIp = hostip;
		hostSerialNumber = hostserialnumber;
		userName = user;
		userPassword = password;
		Connected = false;
		LoggedIn = false;
		dataRead = false;
		errs = new FtpErrors();
	}

    /**
     * Values other than ASCII or BINARY are ignored and leave the mode unchanged. modeChange is
     * true only when the mode actually switched. For example, if the mode is BINARY,
     * setXferMode(ASCII) switches to ASCII and sets modeChange true, while setXferMode(5) leaves
     * BINARY in place and sets modeChange false.
     */
    public void setXferMode( int mode ) {
        modeChange = false;
        if ( mode != xferMode && (mode == ASCII || mode == BINARY) ) {
            xferMode = mode;
            modeChange = true;
        }
    }

    /** Retrieve current transfer mode
    *
    */
    public int getXferMode() {
        return xferMode;
    }

	/** connect to the specified ip address at port 21
	 *
	 */
	public String connect( String hostip ) throws UnknownHostException, ConnectException, IOException, Exception {

		String str = "";
		int ret = -1;

		try {
			// Opens the control connection on the standard FTP port 21. The two streams created
			// next are the ones every later doCmd writes to and reads from.
			ftpSocket = new Socket( hostip, 21 );
			ftpSocket.setKeepAlive( true );
			ftpout = new PrintStream( ftpSocket.getOutputStream() );
			ftpin = new DataInputStream( ftpSocket.getInputStream() );
		} catch( java.net.UnknownHostException e ) {
			Connected = false;
			throw new Exception( "Can not find " + hostip );
		} catch( java.net.ConnectException ex ) {
			Connected = false;
			throw new Exception( "Can not connect to " + hostip );
		} catch( Exception ex ) {
			ex.printStackTrace();
			Connected = false;
			throw ex;
		}

		try {
			// The first three characters of the greeting line are parsed as the reply code. A
			// greeting that is shorter than three characters or not numeric sets ret to -1, which
			// ends in the IOException below.
			str = ftpin.readLine();
			ret = Integer.parseInt( str.substring( 0, 3 ) );
			debug( "connect", "FTP Server connected: get ret =<" + ret + ">" );
		} catch ( NumberFormatException e ) {
			ret = -1;
		} catch ( StringIndexOutOfBoundsException e ) {
			ret = -1;
		} catch( Exception e ) {
			e.printStackTrace();
			throw e;
		}

		// Only the 220 greeting counts as a successful connection.
		if ( ret == 220 ) {
			Connected = true;
			debug( "Connect", str );
			return str;
		} else
			throw new IOException( "Connect" );
	}

	/**login with the specified user and password
	 *
	 */
	public void login( String user, String passwd ) throws FtpLoginException, IOException {
		String str = "";

		// A null password is not checked and is sent as the text "null".
		if( user == null ) {
			throw new FtpLoginException( "User name cannot be null" );
		}

		int retCode;

		try {
			// The USER reply must be exactly 331 and the PASS reply exactly 230; any other code
			// throws FtpLoginException with the text from getError. IOExceptions from doCmd are
			// rewrapped as FtpLoginException.
			str = doCmd( "USER " + user + "\n" );
			retCode = Integer.parseInt( str.substring( 0,3 ) );
			if ( retCode != 331 ) {
				debug( "login", "get ret =<" + retCode + ">" );
				throw ( new FtpLoginException( getError( retCode ) ) );
			}

			str = doCmd( "PASS " + passwd + "\n" );
			retCode = Integer.parseInt( str.substring( 0,3 ) );
			if( retCode != 230 ) {
				throw( new FtpLoginException( getError( retCode ) ) );
			}
		} catch( java.io.IOException e ) {
			throw ( new FtpLoginException( e.getMessage() ) );
		}

		// After login, the server's working directory becomes both the home and the current path;
		// every later path calculation is relative to this value.
		LoggedIn = true;
                try {
                	ftpHomeDirectory = getCWD();
                	currentPath = ftpHomeDirectory;
                } catch ( IOException ex ) {
                	throw new IOException( "couldn't get current ftp directory" );
                }
		debug( "login", "logged in successfully with retCode =<" + retCode +">" +
		" ftpHomeDirectory=<" + ftpHomeDirectory +">" );

	}

	/** whether the client is logged into the server yet
	 *
	 */
	public boolean loggedIn() {
		return LoggedIn;
	}

	/** is the client connected yet
	 *
	 */
        public boolean isConnected() {
		return Connected;
	}

    /** get a file from server
	 *
	 */
	public File getFile( String rootDirectory, String fname, long length )
				throws IOException, Exception {

		// Maps the remote name to a local path by cutting ftpHomeDirectory off the front and
		// splitting the rest on "/". For example, with home "/home/u", fname "/home/u/cfg/a.txt"
		// and rootDirectory "C:\dl", it creates C:\dl\cfg and writes C:\dl\cfg\a.txt.
		File file = null;
                String fileName = rootDirectory;
		file = new File( fileName );

		// mkdir creates only the last path level, so the parent of rootDirectory must already
		// exist.
		if ( !file.exists() ) file.mkdir();
		debug( "getFile", "fname =<" + fname + ">" );

		int idx = fname.indexOf( ftpHomeDirectory );
		int len = ftpHomeDirectory.length();
	
		String name = fname.substring( idx + len );
		StringTokenizer t = new StringTokenizer( name, "/" );
		int tokenCount = t.countTokens();
		String token = "";

		for ( int i = 0; i < tokenCount; i++ ) {
			token = t.nextToken();
			fileName = fileName + File.separator + token;
			if ( i < tokenCount - 1 ) {
				file = new File( fileName );
				// Each intermediate directory is checked by canonical path against rootDirectory,
				// so name segments such as ".." cannot place directories outside the root.
				if ( !isInsideDirectory( rootDirectory, file ) )
					throw new IOException( "Invalid file name " + fname );
				if ( !file.exists() ) file.mkdir();
			}
		}

		file = new File( fileName );
		if ( !isInsideDirectory( rootDirectory, file ) )
			throw new IOException( "Invalid file name " + fname );
		// A local file that already exists with the expected length is returned without any
		// network traffic.
		if ( file.exists() ) {
			if ( file.length() == length ) return file;
		}


		debug( "getFile", "filePath =<" + file.getPath() + "> fileName= <" + file.getName()+ ">" );

		try {
			if ( !isConnected() )
				connect( hostIp );
		} catch ( Exception e ) { throw e; }

		try {
			if ( !loggedIn() )
				login( userName, userPassword );
		} catch ( Exception e ) { throw e; }

		Socket fileStream;
		try {
			// RETR sends only the base name, so the server's current directory must already be the
			// file's directory, as getAllFiles arranges before listing. A failed RETR is retried
			// once before an IOException is thrown.
			fileStream = doIOCmd( "RETR " + file.getName() + "\r\n" );
		} catch ( Exception ex ) {
			try {
				fileStream = doIOCmd( "RETR " + file.getName() + "\r\n" );
			} catch ( Exception e ) {
				throw new IOException( "Couldn't RETR " + fname );
			}
		}

		InputStream is = fileStream.getInputStream();

		int bufferSize = 0;
		byte[] buffer = null;

		DataInputStream din = new DataInputStream( is );
		DataOutputStream out = new DataOutputStream( new FileOutputStream( file ) );

		try {
			// A length of zero or less means the size is unknown. Bytes are then read one at a
			// time until any exception, including end of stream, or until 5000000 bytes have been
			// read, and bufferSize becomes the count actually read. Otherwise readFully demands
			// exactly length bytes and throws EOFException if the stream ends sooner.
			if ( length <= 0 ) {
				bufferSize = 5000000;
				buffer = new byte[bufferSize];
				int i = 0;
				while ( i < bufferSize ) {
					try {
						buffer[i] = din.readByte();
						i++;
					} catch ( Exception ex ) {
						bufferSize = i;
						break;
					}
				}
			} else {
				bufferSize = (int)length;
				buffer = new byte[bufferSize];
				din.readFully( buffer );
			}

			debug( "getFile", "Get a  file <" + fname + "> with size=<" + bufferSize + "> wait ..." );
		} catch ( EOFException e ) {
			debug( "getFile", "Got execption <" + e.toString() + ">" );
			din.close();
			out.close();
			// Consumes the server's transfer-completion reply on the control connection; without
			// this read, the next doCmd would receive this reply instead of its own.
			ftpin.readLine();
			throw new IOException( "Couldn't RETR " + fname + ": the file is shorter than " + length + " bytes" );
		}

		try {
			out.write( buffer, 0, bufferSize );
			out.close();
		} catch ( Exception e ) {
			debug( "getFile", "Got exception <" + e.toString() + ">" );
			out.flush();
			out.close();
			fileStream.close();
			ftpin.readLine();
			throw e;
		}

		// Closing the data socket before reading the control reply lets the server finish the
		// transfer and send its completion line.
		fileStream.close();

		String buf = ftpin.readLine();
		debug( "getFile", "Received file <" + fname + "> with byte count=<" + bufferSize +
							">." );
		debug( "getFile", buf );

		return file;

	}

	/** put a file to the remote location
	  * if successfully put the file, return true
	  * otherwise, return false
	  */
	public boolean putFile( String rootDirectory, File file ) throws IOException, Exception {

		// A null or nonexistent file throws before any connection is attempted.
		if ( file == null || !file.exists() ) {
			throw new IOException( "file does not exists." );
		} else {
			String name = file.getName();
			String path = file.getParent();
			String ftpPath = "";
			String toPath = "";

			debug( "putFile", "filePath = <" + path + ">" );

			try {
				if ( !isConnected() )
					connect( hostIp );
			} catch ( Exception e ) { throw e; }

			try {
				if ( !loggedIn() )
					login( userName, userPassword );
			} catch ( Exception e ) { throw e; }

			try {
				debug( "putFile", "rootDirectory = <" + rootDirectory + ">" );
				ftpPath = getCWD();
				// The number of segments in rootDirectory decides how many leading segments of the
				// file's parent path are dropped; the remaining segments are appended under the
				// remote home.
				StringTokenizer s = new StringTokenizer( rootDirectory, File.separator );
				int rdTokenCount = s.countTokens();

				debug( "putFile", "tenor fil path = <" + path + ">" );

				toPath = ftpHomeDirectory;
				toPath = toPath.substring( 0, Math.max( toPath.length() - 1, 0 ) );

				StringTokenizer t = new StringTokenizer( path, File.separator );
				int tokenCount = t.countTokens();
				for ( int i = 0; i < tokenCount; i++ ) {
						if ( i < rdTokenCount ) {
							t.nextToken();
						} else {
						toPath = toPath + "/" + t.nextToken();
					}
				}

				toPath += "/";

				debug( "putFile", "ftpPath=<" + ftpPath +
						"> toPath = <" + toPath + ">" );
				// The server is asked to change directory only when its current directory differs
				// from the computed target.
				if ( !ftpPath.equals( toPath ) && !toPath.equals("") )
					chdir( toPath );
			} catch ( Exception e ) {
				e.printStackTrace();
				// If the target path contains "mapfiles", a failure to change directory is
				// reported as success and nothing is uploaded; for any other path the failure
				// throws.
				if ( toPath.indexOf( "mapfiles" ) >= 0 ) {
					return true;
				} else
					throw new IOException( "couldn't change to ftp directory <" + toPath + ">" );
			}

			debug( "putFile", "fileName= <" + name+ ">" );

			Socket fileStream;
			try {
				// STOR uses only the base name, so the file lands in the directory selected just
				// above.
				fileStream = doIOCmd( "STOR " + name + "\r\n" );
			} catch ( Exception ex ) {
				ex.printStackTrace();
				throw new IOException( "Couldn't STOR " + name );
			}

			long bufferSize = file.length();

			debug( "putFile", "start to put file <" + name + "> to " + hostIp + " wait ..." );

			DataInputStream din = new DataInputStream(
					new FileInputStream( file ) );

			DataOutputStream out = new DataOutputStream( fileStream.getOutputStream() );

			// The whole file is read into memory at once; its length is cast to int to size the
			// buffer.
			byte[] buffer = new byte[(int)bufferSize];

			try {
				din.readFully( buffer );
				out.write( buffer );
				din.close();
			} catch ( java.io.EOFException ex ) {
				out.flush();
				out.close();
				din.close();
			} catch ( java.net.SocketException ex ) {
				ex.printStackTrace();
				out.flush();
				out.close();
				throw ex;
			} catch ( Exception ex ) {
				out.flush();
				out.close();
				throw ex;
			}

			// Closing the data socket marks the end of the upload; the server then sends its
			// completion reply on the control connection.
			fileStream.close();

			String buf = ftpin.readLine();
			int returnCode = Integer.parseInt( buf.substring( 0, 3 ) );
			debug( "putFile", buf + " <" + file.getName() + ">" );

			// Only reply 226 counts as a successful upload; any other code returns false without
			// throwing.
			if ( returnCode == 226 )
				return true;
			else
				return false;
		}
	}

	/**delete a file from server
	 *
	 */
	public boolean deleteFile( String localDirectory, FileEntry fileEntry ) throws IOException, Exception {

		// The localDirectory parameter shadows the field. The remote directory is built by plain
		// string concatenation with ftpHomeDirectory, so the parameter must already be in the
		// remote form, relative to home.
		String name = fileEntry.getName();
		String toPath = "";

		try {
			if ( !isConnected() )
				connect( hostIp );
		} catch ( Exception e ) { throw e; }

		try {
			if ( !loggedIn() )
				login( userName, userPassword );
		} catch ( Exception e ) { throw e; }

		try {
			String ftpPath = getCWD();

			toPath = ftpHomeDirectory + localDirectory;
			if ( !ftpPath.equals( toPath ) )
				chdir( toPath );
		} catch ( Exception e ) {
			throw new IOException( "couldn't change to ftp directory <" + toPath + ">" );
			}

		debug( "deleteFile", "fileName= <" + name+ ">" );

		String buf;
		try {
			// A failed DELE is retried once. Any 2xx reply counts as deleted, and any other reply
			// returns false.
			buf = doCmd( "DELE " + name + "\n" );
		} catch ( Exception ex ) {
			try {
				buf = doCmd( "DELE " + name + "\n" );
			} catch ( Exception e ) {
				throw new IOException( "Couldn't DELE " + name );
			}
		}

		int returnCode = Integer.parseInt( buf.substring( 0, 3 ) );
		debug( "deleteFile", buf + " <" + name + ">" );

		if ( returnCode >= 200 && returnCode < 300 )
			return true;
		else
			return false;
	}

	/**get the fileName of a file list as a vector
	 *
	 */
	public Vector getFileList() throws IOException {

              // The raw LIST lines are fetched only when dataRead is false. The parsing loop below
              // runs on every call and appends the parsed entries to files and dirs.
              boolean done = false;
	      debug( "getFileList", "dataRead =<" + dataRead + ">" );

            if ( !dataRead ) {

            v = new Vector( 100 );
            files = new Vector( 100 );
            dirs = new Vector( 100 );

            debug( "getFileList", "send LIST command" );
            Socket s = doIOCmd( "LIST\r\n" );

            DataInputStream dis = new DataInputStream( s.getInputStream() );

            done = false;
            if ( s == null )
                throw new IOException( "Socket creation failed" );

            while( !done ) {
			String buf = dis.readLine();
			debug( "getFileList", "get buf =<" + buf + ">" );
			if ( buf == null ) {
				done = true;
			} else {
				// A data line that contains "Can't open" after its first character aborts the
				// listing with that line as the message.
				if ( buf.indexOf( "Can't open" ) > 0 )
					throw new IOException( buf );
				v.addElement( buf );
			}
    		} // while

		// Reads the completion reply for LIST off the control connection so that the next
		// command's reply is not mistaken for it.
		ftpin.readLine();
	
	        s.close();

		}

                for ( int i = 0; i < v.size(); i++ ) {
                     String tmp = (String)v.elementAt( i );
                     debug( "getFileList", "get file Name =<" + tmp + ">" );
                     StringTokenizer t = new StringTokenizer( tmp );
                     // The first column of a Unix-style listing line holds the permissions. Any
                     // 'd' or 'D' in it marks a directory, so "drwxr-xr-x" goes to dirs and
                     // "-rw-r--r--" goes to files.
                     String permission = t.nextToken();
                     if ( permission.indexOf( "d" ) < 0 && permission.indexOf( "D" ) < 0 )
                        files.addElement( getFileEntry( (String)v.elementAt( i ) ) );
                     else {
                     	String dirName = getDirName( (String)v.elementAt( i ) );
                     	debug( "getFileList", "add dirName =<" + dirName + ">" );
                     	dirs.addElement( dirName );
                     }
                }


		dataRead = true;
		return files;
	}

	/** Get a file entry with specified full path
	  * file path
	  */
	public FileEntry getFileList( String filePath ) throws IOException {

		// Only the first line of the LIST output is parsed, and null is returned when the listing
		// is empty.
		FileEntry fileEntry = null;

		debug( "getFileList", "send LIST " + filePath +
		" command" );

		Socket s = doIOCmd( "LIST " + filePath + "\r\n" );

		DataInputStream dis = new DataInputStream( s.getInputStream() );

		if ( s == null )
		    throw new IOException( "Socket creation failed" );

		String buf = dis.readLine();

		debug( "getFileList", "get buf =<" + buf + ">" );
		if ( buf != null ) {
			if ( buf.indexOf( "Can't open" ) > 0 )
				throw new IOException( buf );
			debug( "getFileList", "get file Name =<" + buf + ">" );
			fileEntry = getFileEntry( buf );
		}
		s.close();
		// The completion reply is read after the data socket is closed, as in the other listing
		// methods.
		ftpin.readLine();

		return fileEntry;
	}

	/**get the dirName of a dir list from file list as a vector
	 *
	 */
	public Vector getDirList() throws IOException {
		// dirs is filled only as a side effect of getFileList, so the listing is forced first if
		// no directory is cached.
		if ( !dataRead ) {
			getFileList(); //create list of directories which were parsed when getting the file list
		}
		return dirs;
	}

	/** Execute a data transfer request using the specified command in active
	   * mode and return the data connection opened by the server.
	   */
	private Socket doIOCmd( String cmd ) throws IOException {

	    // Active-mode sequence: set the transfer type, open a local listener, announce it with
	    // PORT, send the command and wait for the server to connect back. The caller owns the
	    // returned socket and must close it and then read the completion reply from ftpin.
	    int port = 9022;
	    String newCmd = "PORT ";
	    String retString = null;

	    try {
		//do the port command
		debug( "doIOCmd", "do IO cmd =<" + cmd + ">" );
		// The reply to TYPE is read but not checked.
		doCmd( ( xferMode == BINARY ? "TYPE I" : "TYPE A" ) + "\r\n" );

		// first get the local machine IP Address
		InetAddress localHostAddr = InetAddress.getLocalHost();

		// for multiple interface cards, it needs to use all the IPs
		InetAddress[] hostAddrs = InetAddress.getAllByName(
		localHostAddr.getHostName() );

		ServerSocket serv = null;

	     	// Port 0 lets the operating system pick a free port; the same listener is announced
	     	// for every local address that is tried.
	     	serv = new ServerSocket( 0 );

		for ( int h = 0; h < hostAddrs.length; h++ ) {

		byte[] addr = hostAddrs[h].getAddress();

		port = serv.getLocalPort();

		debug( "doIOCmd", "local port =<" + port + ">" );

		// tell the server the address and port where we listen
		newCmd = "PORT ";
		for ( int i = 0; i < addr.length; i++ )
		    newCmd += ( ( addr[i] & 0xff ) + "," );
		newCmd += ( ( ( port >>> 8 ) & 0xff ) + "," + ( port & 0xff ) );

		debug( "doIOCmd", "try  newCmd =<" + newCmd + ">" );

		// send the port command
		retString = doCmd( newCmd + "\r\n" );

		int ret = Integer.parseInt( retString.substring( 0, 3 ) );
		debug( "doIOCmd", "get ret =<" + ret + ">" );
		// Replies 200, 226 or 230 end the search; otherwise the next local address is tried. If
		// none is accepted, the loop ends and the command is still sent.
		if ( ret == 200 || ret == 226 || ret == 230 )
			break;

		} //for h

		retString = doCmd( cmd );

		int ret = Integer.parseInt( retString.substring( 0, 3 ) );
		// Only preliminary replies 125 or 150, or 200, let the transfer proceed; otherwise the
		// listener is closed and the error text for the code is thrown.
		if ( ret != 125 && ret != 150 && ret != 200 ) {
		debug( "doIOCmd", "get retString =<" + retString + ">" );
		serv.close();
		throw new IOException( getError( ret ) );
		}


		// now just wait for the server to connect
		Socket s;
	     	// accept blocks until the server opens the data connection; no timeout is set on the
	     	// listener.
	     	while(true) {
	        	if ( (s=serv.accept()) != null ) {
				break;
			} else {
				debug( "doIOCmd", "No Incoming Open Request from the Tenor yet.\n");
	     		}
		}

	    	s.setKeepAlive( true );

            	int remotePort = s.getPort();
	    	String ipAddress = s.getInetAddress().getHostAddress();
	    	debug( "doIOCmd", "Incoming Tenor IP Address =<" + ipAddress + "> with remote port#<" +
	    							remotePort +">" );
		// The listener serves exactly one data connection and is closed once the server has
		// connected.
		serv.close();
		return s;

		} catch(Exception ex) {
			// Any failure is rethrown as an IOException carrying the original exception's text.
			ex.printStackTrace();
			throw new IOException(ex.toString());
		}
	}

	/** get all the files under the given full path
	  * file path
	  */
	public Vector getAllFiles(JProgressBar progressBar, Object messageObject, Vector files, String rootDirectory,
								String ftpPath, String currentDirectory, FileEntry[] doneFileEntries )
								throws Exception {
		// messageObject may be a JTextField or a JTextArea; for any other type, both stay null and
		// no messages are shown.
		JTextField messageField = null;
		JTextArea messageArea = null;

		try { messageField = (JTextField)messageObject; }
		catch ( Exception ex ) {
			try { messageArea = (JTextArea)messageObject; } catch ( Exception e ) {}
		}

		localDirectory = rootDirectory;

		try {
			// changeDirectory runs cd in a child process, which cannot change this JVM's working
			// directory. Here it only confirms that the local directory exists.
			changeDirectory( localDirectory );
			debug( "getAllFiles", "local PC directory <" +
					localDirectory + ">" );
			try {
				if ( !isConnected() )
					connect( hostIp );

				if ( !loggedIn() )
					login( userName, userPassword );

                	try {

	                	debug( "getAllFiles", "current ftp cwd <" + getCWD() + ">" );


				debug( "getAllFiles", "currentDirectory <" + currentDirectory + ">" );

				// On the first call, ftpPath is appended to ftpHomeDirectory permanently, and
				// later getFile calls strip that longer prefix. The recursive calls pass "." for
				// ftpPath, so the append happens once per traversal.
				if ( !ftpPath.equals( "." ) ) {
					ftpHomeDirectory += ftpPath;
					chdir( ftpHomeDirectory );
					ftpPath = ".";
				}
				// currentDirectory comes from getDirName and is relative to the home directory, so
				// it is appended to ftpHomeDirectory to reach the subdirectory.
				if ( !currentDirectory.equals( "." ) )
					chdir( ftpHomeDirectory + currentDirectory );


			} catch ( Exception ex ) {
				debug( "getAllFiles", "currentDirectory <" + currentDirectory + ">" );
				ex.printStackTrace();
				throw ex;
			}

			currentPath = getCWD();
			debug( "getAllFiles", "current ftp working directory <" + currentPath + ">" );
			dataRead = false;

			} catch ( Exception e ) {
				e.printStackTrace();
				throw e;
			}

			// Forces a fresh LIST, because the cache may still hold the listing of the directory
			// visited before.
			dataRead = false;

			Vector fileEntries = getFileList();
			debug( "getAllFiles", "current file list size = <" + fileEntries.size() + ">" );

			for ( int i = 0; i < fileEntries.size(); i++ ) {
				Object object = fileEntries.elementAt( i );
				FileEntry fileEntry = (FileEntry)object;
				String fileName = fileEntry.getName();
				long fileLength = fileEntry.getLength();

                		// The full remote name is compared case-insensitively with each done
                		// entry, and a match skips the download.
                		fileName = currentPath + "/" + fileName;

                		boolean fileDone = false;

                		if ( doneFileEntries != null ) {
   					for ( int j = 0; j < doneFileEntries.length; j++ ) {
   							String doneFileName = doneFileEntries[j].getName();
	        			        	debug( "getAllFiles", "file Name  = <" +
							fileName + "> doneFileEntries[" + j + "] name =<" + doneFileName + ">" );
		        				if ( fileName.equalsIgnoreCase( doneFileName ) ) {
		        					fileDone = true;
		        					break;
		        				}
   					}
				}

				if ( !fileDone ) {
					File file = null;
					try {
						if ( messageArea != null ) messageArea.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
						file = getFile( rootDirectory, fileName, fileLength );
						if ( messageArea != null ) messageArea.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
					} catch ( Exception ex ) {
					    ex.printStackTrace();
					    fileDone = false;
					    if ( progressBar != null )
						messageField.setText( "The system failed to retrieve " + fileName  );
					    else if ( messageArea != null ) {
						messageArea.append( "The system has failed to retrieve " + fileName  + "\n");
					    }
					    continue;
					}

							if ( progressBar != null ) {
							      messageField.setText( "The system got "+ fileName );
							} else if ( messageArea != null ) {
							      messageArea.append(  "File " + fileName + " has been saved in your PC.\n" );
							}
						debug( "getAllFiles", "Got file[" + i + "] name =<" + fileName + ">" );
						// The downloaded File is attached to its entry, which joins the files
						// vector passed through every level of recursion.
						fileEntry.setFile( file );
						files.add( fileEntry );
	        		}
			} // for fileEntries

			// getDirList returns the dirs parsed from the same listing, because dataRead is still
			// true at this point.
			Vector dirNames = getDirList();

			debug( "getAllFiles", "Get dirNames size =<" + dirNames.size() + ">" );
			for ( int i = 0; i < dirNames.size(); i++ ) {
				String dirName = (String)dirNames.elementAt(i);
				debug( "getAllFiles", "get dirName =<" + dirName + ">" );
				// Skips ".", "..", empty names and any name with a dot right after a slash or
				// backslash, which also excludes directories whose names start with a dot.
				if ( !dirName.equals("..") && !dirName.equals( "." ) &&
					dirName.indexOf( "/." ) < 0 &&
					dirName.indexOf( "/.." ) < 0 &&
					dirName.indexOf( "\\." ) < 0 &&
					dirName.indexOf( "\\.." ) < 0  &&
					!dirName.equals( "" ) ) {
				StringTokenizer t = new StringTokenizer( dirName, "/" );
				int tokenCount = t.countTokens();
				for ( int j = 0; j < tokenCount; j++ ) {
					String token = t.nextToken();
					localDirectory = localDirectory + File.separator + token;
					File dir = new File( localDirectory );
					// Every local directory is checked by canonical path against rootDirectory
					// before it is created.
					if ( !isInsideDirectory( rootDirectory, dir ) )
						throw new IOException( "Invalid directory name <" + dirName + ">" );
					if ( !dir.exists() ) dir.mkdir();
				}
                		try {
					changeDirectory( localDirectory );
					debug( "getAllFiles", "local directory <" + localDirectory + ">" );
					// Recurses into the subdirectory with ftpPath and the done list; the returned
					// vector replaces files so results accumulate.
					files = getAllFiles( progressBar, messageObject, files, rootDirectory, ftpPath, dirName, doneFileEntries );
				} catch ( Exception e ) {
					throw e;
				}
              	     }
			} // for dirNames

		return files;

		} catch ( Exception ex ) {
			throw ex;
		}
	}

	public Vector deleteAllFiles( String locDirectory, Vector patterns ) throws Exception {
		// Lists locDirectory and deletes each file whose name contains any of the patterns as a
		// substring. The break after the first matching pattern means a file is deleted at most
		// once. Only files whose deletion reports success appear in the returned list.
		Vector fileEntryList = null;
		Vector deletedFileList = new Vector( 100 );

		try {
			chdir( locDirectory );
			fileEntryList = getFileList();
			for ( int i = 0; i < fileEntryList.size(); i++ ) {
				FileEntry fileEntry = (FileEntry)fileEntryList.elementAt( i );
				String fileName = fileEntry.getName();
				for ( int p = 0; p < patterns.size(); p++ ) {
					String pattern = (String)patterns.elementAt( p );
					debug( "deleteFile", "pattern[" + p + "] = <" + pattern + ">" );
					if ( fileName.indexOf( pattern ) >= 0 ) {
						debug( "deleteFile", "file[" + i + "] name = <" + fileName + ">" );
						boolean done = deleteFile( locDirectory, fileEntry );
						if ( done ) {
							deletedFileList.add( fileName );
						}
						break;
					}
				}
			}
		} catch ( Exception ex ) {
			ex.printStackTrace();
			throw ex;
		}

		return deletedFileList;
	}

	/** put all the files to server's specified full path
	  * file path
	  */
	public FileEntry[] putAllFiles( JProgressBar progressBar, Object messageObject, String rootDirectory,
					String serialNumber, String productType, FileEntry[] fileEntries )
							throws Exception {
		// Null entries are skipped without changing any flag; skipped file types are marked done
		// without being uploaded.
		JTextField messageField = null;
		JTextArea messageArea = null;
		boolean done = false;

		try { messageField = (JTextField)messageObject; }
		catch ( Exception ex ) {
			try { messageArea = (JTextArea)messageObject; } catch ( Exception e ) {}
		}

        	try {

			int fileCount = fileEntries.length;
			debug( "putAllFiles", "files count = <" + fileCount + ">" );

			for ( int i = 0; i < fileCount; i++ ) {
				if ( fileEntries[i] == null ) continue;
		       		File file = fileEntries[i].getFile();
		       		String fileName = file.getName();
		       		debug( "putAllFiles", "get file[" + i + "] = <" + fileName + ">" );

		       			// DXDSPB.bin is skipped only when productType contains AF, AS or AX; for
		       			// other product types it is uploaded like any other file.
		       			if ( fileName.equalsIgnoreCase( "DXDSPB.bin" ) ) {
		       				if ( productType.indexOf( "AF" ) >= 0 || productType.indexOf( "AS" ) >= 0 || productType.indexOf( "AX" ) >= 0 ) {
       							fileEntries[i].setDoneFlag( true );
       							continue;
       						}
		       			} else if ( fileName.equalsIgnoreCase( "doneFileList.txt" ) ) {
		       				fileEntries[i].setDoneFlag( true );
		       				continue;
		       			}
		       			else if ( fileName.indexOf( "ipconfig.txt" ) >= 0 ) {
		       				fileEntries[i].setDoneFlag( true );
		       				continue;
		       			} else if ( fileName.indexOf( ".log" ) > 0 ) {
		       				fileEntries[i].setDoneFlag( true );
		       				continue;
		       			} else if ( fileName.indexOf( ".bak" ) > 0 ) {
		       				fileEntries[i].setDoneFlag( true );
		       				continue;
		       			}

		       			debug( "putAllFiles", "Start to put file[" + i + "] name =<" + fileName +
                        	                "> to " + rootDirectory );

		       			if ( messageField != null ) {
		       				messageField.setText( "The system is uploading " + fileName  );
		       			} else if ( messageArea != null ) {
		       				messageArea.append( "The system is uploading " + fileName  + "...\n");
		       				messageArea.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		       			}
		       			try {
		       				// Each successful upload is appended to doneFileList.txt at once, so a
		       				// run that is interrupted later still records what finished.
		       				done = putFile( rootDirectory, file );
						if ( done ) {
							fileEntries[i].setDoneFlag( true );
							writeDoneFileList( rootDirectory, serialNumber, fileEntries[i] );
							if ( progressBar != null ) {
								messageField.setText( fileName  + " has been uploaded" );
								// Progress runs over the 50..90 range using integer division; for
								// example, with fileCount 8 and i 3 the value is 50 + 120/8 = 65.
								progressBar.setValue( 50 + i * 40 / fileCount );
							} else if ( messageArea != null ) {
				       				debug( "putAllFiles", "uploaded file[" + i + "] name =<" + fileName + ">" );
							messageArea.append( fileName  + " has been uploaded.\n" );
				       			messageArea.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
							}
						} else {
							if ( progressBar != null ) {
								messageField.setText( "The system has failed to upload " + fileName  );
								progressBar.setValue( 50 + i * 40 / fileCount );
				       			} else if ( messageArea != null ) {
				       				messageArea.append( "The system has failed to upload " + fileName  + "\n" );
				       				messageArea.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				       			}
							debug( "putAllFiles", "cannot upload file[" + i + "] name =<" + fileName + ">" );
							fileEntries[i].setDoneFlag( false );
						}
		       			} catch ( Exception e ) {
		       				e.printStackTrace();
		       				String errorString = e.toString();
			       			debug( "putAllFiles", "Got errorMsg <" + errorString + ">" );
			       			// Drops the text up to and including "Exception" plus the following
			       			// two characters, so "java.io.IOException: Couldn't STOR a.bin"
			       			// becomes "Couldn't STOR a.bin".
			       			int idx = errorString.indexOf("Exception");
			       			try {
			       				errorString = errorString.substring( idx + 11 );
			       			} catch ( Exception ex ) {}

			       			if ( progressBar != null ) {
			       				messageField.setText( "The system has failed to upload " + fileName  );
			       				progressBar.setValue( 50 + i * 40 / fileCount );
			       			} else if ( messageArea != null ) {
			       				messageArea.append( errorString + "\n" );
			       				messageArea.append( "The system has failed to upload " + fileName  + "\n" );
			       				messageArea.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			       			}

                        	        	debug( "putAllFiles", errorString );
						fileEntries[i].setDoneFlag( false );
		       			}
		  } //for

		} catch ( Exception ex ) {
			throw ex;
		}

		// The same array is returned, with each entry's done flag set by this run.
		return fileEntries;
	}

	/**change the current working directory at the server
	 *
	 */
	public void chdir( String dir ) throws IOException {
		String str = "";
		// The cache is cleared before CWD is sent, so a failed change still forces the next
		// listing to be fetched again.
		dataRead = false;
		str = doCmd( "CWD " + dir + "\n" );
		int retCode = Integer.parseInt( str.substring( 0,3 ) );
		// Replies 250 or 200 count as success.
		if( retCode != 250 && retCode != 200 ) {
			debug( "chdir", "Return code is: " + retCode );
			throw new IOException( "Couldn't Change Directory to: " +dir );
		}
	}

	public void changeDirectory( String dir ) throws IOException {

		// Embedded double quotes are removed and the path is wrapped in quotes for the Windows cmd
		// shell. Any text on the process's error stream counts as failure; the exit code is not
		// examined.
		Process p = Runtime.getRuntime().exec( new String[] { "cmd", "/Q", "/C", "cd", "\"" + String.valueOf( dir ).replace( "\"", "" ) + "\"" } );
		InputStream errorStream = p.getErrorStream();
		BufferedReader in =
			new BufferedReader( new InputStreamReader( errorStream ) );
		String errorMessage = "";
		String s = "";
		// The error stream is read to its end before the process streams are closed.
		while ( ( s = in.readLine() ) != null )
    			errorMessage += s;
		in.close();
		p.getInputStream().close();
		p.getOutputStream().close();

                if ( !errorMessage.equals( "" ) ) {
                	debug( "changeDirectory", errorMessage );
			throw new IOException( "Failed to change directory to <" + dir + "> with " +
                								"error =<" + errorMessage + ">" );
                }
	}

	/** get the remote directory where the file system is currently on
	 *
	 */
	public String getCWD() throws IOException {
		String str = "";
		String cwd = "";
		try {
			// The path is taken from between the first and last double quote of the PWD reply; for
			// example, a reply of 257 "/home/u" gives /home/u. If the first line has no quote, one
			// more reply line is read and parsed the same way.
			str = doCmd( "PWD\n" );
			int idx_1 = str.indexOf( "\"" );
			int idx_2 = str.lastIndexOf( "\"" );
			if ( idx_1 < 0 || idx_1 < 0 ) {
				try {
					str = ftpin.readLine();
					idx_1 = str.indexOf( "\"" );
					idx_2 = str.lastIndexOf( "\"" );
				} catch ( Exception e ) {
					 throw new IOException( "Failed to get the ftp working directory.\n" );
				}
			}
			cwd = str.substring( idx_1 + 1, idx_2 );
		} catch ( IOException e ) {
			throw e;
		}

		return cwd;
	}

	/** Send a command on the control connection and return the
	 * server's reply line.
	 */
	private String doCmd( String cmd ) throws IOException {

		// keep the password out of the log
		String loggedCmd = cmd.startsWith( "PASS " ) ? "PASS ****\n" : cmd;
		debug( "doCmd", "Sending =<" + loggedCmd + ">" );

		String	buf;

		try {
			// PrintStream does not throw IOException, so this catch is reached only by runtime
			// errors such as a null ftpout before connect has run.
			ftpout.print( cmd );
	            	buf = "";
		} catch ( Exception e ) {
			e.printStackTrace();
			throw new IOException( "Couldn't send " + loggedCmd );
		}

		try {
			// Exactly one reply line is read per command.
			buf = ftpin.readLine();
		} catch ( java.net.SocketException e ) {
			e.printStackTrace();
			String errorString = e.toString();
			// A reset connection produces a "lost" message and other socket errors a generic one.
			// Any other read failure is retried once before giving up.
			if ( errorString.indexOf( "Connection reset" ) >= 0 ) {
				System.gc();
				throw new IOException( "Ftp Command Connection is lost.\n" );
			}
			throw new IOException( "Ftp Command Connection failed." );
		} catch ( Exception e ) {
			try {
				buf = ftpin.readLine();
			} catch ( Exception ex ) {
				ex.printStackTrace();
				throw new IOException( "After sending " + loggedCmd +
					", it couldn't read return code" );
			}
		}

		debug( "doCmd", "returns =<" + buf + ">" );
		return buf;
	}

	public String getDirName( String s ) {
		// Skips the first eight whitespace-separated columns of a Unix-style listing line and
		// takes the ninth as the name, joined with a tenth token if one exists. A trailing "/" or
		// "\" is removed. For example, "drwxr-xr-x 2 u g 4096 Jan 1 10:00 cfg/" yields "cfg".
		String ftpCWD = "";
		String dirName = "";
		String tmp = null;
		String ret = "";
		try {
			StringTokenizer st1 = new StringTokenizer( s );
			int count = -1;
			while( st1.hasMoreElements() ) {
				count++;
				tmp = st1.nextToken();
				if ( count == 7 ) break;
			}
			tmp = st1.nextToken();
			if (st1.hasMoreElements()) {
				tmp = tmp + " " + st1.nextToken();
			}

			char ch = tmp.charAt( tmp.length() - 1 );
			if ( ch == '/' || ch == '\\' ) {
				ret = tmp.substring( 0, tmp.length() - 1 );
			} else {
				ret = tmp;
			}

			// Prefixes the name with the current remote directory relative to home. For example,
			// cwd "/home/u/a" with home "/home/u" gives "/a/cfg". If PWD fails, the bare name is
			// returned; if the line cannot be parsed, "" is returned, which getAllFiles skips.
			try {
					ftpCWD = getCWD();
					debug( "getDirName",  "ftp CWD=<" + ftpCWD + "> ftpHomeDirectory=<" +
														ftpHomeDirectory + ">" );
					int idx = ftpCWD.indexOf( ftpHomeDirectory );
					int length = ftpHomeDirectory.length();
					if ( idx >= 0 ) {
						String path = ftpCWD.substring( idx + length );
						int idx_1 = ftpHomeDirectory.indexOf( "/" );
						int idx_2 = ftpHomeDirectory.indexOf( "\\" );
						if ( idx_1 >= 0 ) {
							dirName = path + "/" + ret;
						} else if ( idx_2 >= 0 ) {
							dirName = path + "\\" + ret;
						} else {
							dirName = ret;
						}
					} else {
						dirName = ret;
					}
			} catch ( Exception ex ) {
				dirName = ret;
				ex.printStackTrace();
			}

		} catch ( Exception ex ) {
			ex.printStackTrace();
		}

		debug( "getDirName", "dirName =<" + dirName + ">" );
		return dirName;
	}

	/***
	* Parse a LIST line into a file entry
	*
	*/
	public FileEntry getFileEntry( String s ) {

		// Column 4 is the size, columns 5-7 form the date (each followed by a space), and columns
		// 8 onward form the name joined by single spaces. For example, "-rw-r--r-- 1 u g 1234 Jan
		// 1 10:00 a.bin" gives length 1234, date "Jan 1 10:00 " and name "a.bin".
		FileEntry fileEntry = null;
		String token = "";
		String name = "";
		long length = -1;
		String date = "";
		boolean done = false;

		StringTokenizer t = new StringTokenizer( s );
		int tokenCount = t.countTokens();

		for ( int i = 0; i < tokenCount; i++ ) {
			token = t.nextToken();
			if ( i == 4 ) {
				length = Long.parseLong( token );
			} else if ( i == 5 || i == 6 || i == 7) {
				date = date + token + " ";
			} else if ( i == 8 ) {
				name = token;
			} else if ( i > 8 ) {
				name = name + " " + token;
			}
		}

		char ch = name.charAt( name.length() - 1 );
		// A trailing type marker '*', '@' or '=' appended by some listings is removed from the
		// name.
		if ( ch == '*' || ch == '@' || ch == '=' ) {
			name = name.substring( 0, name.length() - 1 );
		}

		// Entries parsed from a listing always start with the done flag false.
		fileEntry = new FileEntry( name, length, date, done );
		return fileEntry;
	}

	/**get the error string for ftp error code
	 *
	 */
	public String getError( int err ) {
		// The code-to-text lookup is delegated to the FtpErrors instance created in the
		// constructor.
		return errs.getError( err );
	}

	/** close the session without sending a QUIT
	 *
	 */
	public void closeHard() {
		// Closes the control streams and socket without sending QUIT and ignores any IOException;
		// clearing the flags makes the next transfer method reconnect and log in again.
		try{
			ftpin.close();
			ftpout.close();
			ftpSocket.close();
		} catch(java.io.IOException e) {}
		Connected = false;
		LoggedIn = false;
		dataRead = false;
	}

	/** quit, bailing out of the system
	 *
	 */
	public void quit() throws IOException {
		// QUIT is sent, and its single reply line read, if either flag is set.
		if ( !isConnected() && !loggedIn() ) return;
		doCmd( "QUIT\n" );
		ftpin.close();
		ftpout.close();
	}

	/** get done file entries from a file
	  * if doneFileList not exists, return null
	  */
	public FileEntry[] getDoneFileEntries( String rootDirectory, String serialNumber )
								throws Exception {
		// The serial number is appended to rootDirectory unless it already appears in it as a
		// substring, so "C:\dl" with serial "123" becomes "C:\dl\123" while "C:\dl\123" stays as
		// it is. null is returned when that directory or its doneFileList.txt is missing.
		FileEntry[] doneFileEntries = null;
		String targetHostSerialNumberDirectory = rootDirectory;
		if ( targetHostSerialNumberDirectory.indexOf( serialNumber ) < 0 )
			targetHostSerialNumberDirectory += File.separator + serialNumber;
		File targetHostSerialNumberDir = new File( targetHostSerialNumberDirectory );

		if ( !targetHostSerialNumberDir.exists() ) return null;

		try {
			changeDirectory( targetHostSerialNumberDirectory );
		} catch ( Exception ex ) {
			throw ex;
		}

		File file = new File( targetHostSerialNumberDirectory + File.separator + "doneFileList.txt" );
		if ( !file.exists() ) return null;

		Vector entries = new Vector();

		try {
			BufferedReader in =
      			  new BufferedReader( new InputStreamReader( new FileInputStream ( file ) ) );
			FileEntry fileEntry = null;
			String inline = "";
			while ( ( inline = in.readLine() ) != null ) {
				// Lines starting with '#' are the header written by writeDoneFileList. Every other
				// line is split on '|' into name, length and date, and the resulting entry is
				// flagged done.
				if ( inline.charAt( 0 ) == '#' )  continue;
				StringTokenizer t = new StringTokenizer( inline, "|" );
				fileEntry = new FileEntry( t.nextToken(),
								Long.parseLong( t.nextToken() ), t.nextToken(), true );
				entries.add( fileEntry );
			}
			in.close();

		} catch ( Exception e ) {
			throw e;
		}

		doneFileEntries = new FileEntry[entries.size()];
		for ( int i = 0; i < doneFileEntries.length; i++ ) {
			doneFileEntries[i] = (FileEntry)entries.elementAt( i );
		}

		debug( "getDoneFileEntries", "Get " + doneFileEntries.length + " file entries." );
		return doneFileEntries;
	}

	public void writeDoneFileList( String rootDirectory, String serialNumber,
								FileEntry fileEntry ) throws IOException, Exception {

		// Appends one name|length|date line in the format that getDoneFileEntries parses, writing
		// the "#" header first only when the file does not exist yet.
		String targetHostSerialNumberDirectory = rootDirectory;
		if ( targetHostSerialNumberDirectory.indexOf( serialNumber ) < 0 )
			targetHostSerialNumberDirectory += File.separator + serialNumber;
		File targetHostSerialNumberDir = new File( targetHostSerialNumberDirectory );
		String fileName = "";

		if ( !targetHostSerialNumberDir.exists() )
			targetHostSerialNumberDir.mkdir();

		try {
			changeDirectory( targetHostSerialNumberDirectory );
		} catch ( Exception ex ) {
			throw ex;
		}

		File doneFileList = null;
		PrintWriter out = null;

		try {
		fileName = targetHostSerialNumberDirectory + File.separator + "doneFileList.txt" ;
		doneFileList = new File( fileName );
		if ( !doneFileList.exists() ) {
			out = new PrintWriter( new FileOutputStream( fileName, true ), true );
			String header = "# file name | length | date";
			out.println( "#" );
			out.println( header );
			debug( "writeDoneList", "write header <" + header + ">" );
			out.println( "#" );
			out.flush();
		} else {
			out = new PrintWriter( new FileOutputStream( fileName, true ), true );
		}

		String outline = fileEntry.getName() + "|" +
					Long.toString( fileEntry.getLength() ) + "|" + fileEntry.getDate();
		out.println( outline );
		debug( "writeDoneList", "write <" + outline + ">" );
		out.flush();

		} catch ( Exception e ) {
			if ( out != null ) {
				out.flush();
				out.close();
			}
			throw e;
		}

		if ( out != null ) {
			out.flush();
			out.close();
		}

	}

	public File writeDoneFileList( String rootDirectory, String serialNumber,
								FileEntry[] fileEntries ) throws IOException, Exception {

		// Rewrites doneFileList.txt from scratch, since the stream is opened without append, and
		// keeps only non-null entries flagged done.
		String targetHostSerialNumberDirectory = rootDirectory;
		if ( targetHostSerialNumberDirectory.indexOf( serialNumber ) < 0 )
			targetHostSerialNumberDirectory += File.separator + serialNumber;
		File targetHostSerialNumberDir = new File( targetHostSerialNumberDirectory );

		if ( !targetHostSerialNumberDir.exists() )
			targetHostSerialNumberDir.mkdir();

		try {
			changeDirectory( targetHostSerialNumberDirectory );
		} catch ( Exception ex ) {
			throw ex;
		}


		File doneFileList = new File( targetHostSerialNumberDirectory +
									 File.separator + "doneFileList.txt" );
		PrintWriter out = new PrintWriter( new FileOutputStream( doneFileList ), true );
		String header = "# file name | length | date";
		out.println( "#" );
		out.println( header );
		out.println( "#" );
		for ( int i = 0; i < fileEntries.length; i++ ) {
			if ( fileEntries[i] != null && fileEntries[i].isDone() ) {
				String outline = fileEntries[i].getName() + "|" +
					Long.toString( fileEntries[i].getLength() ) + "|" +
						fileEntries[i].getDate();
			out.println( outline );
			}
		}
		out.close();
		return doneFileList;
	}

	public boolean allDone( FileEntry[] fileEntries ) {
		// Null entries are ignored, so an empty or all-null array counts as all done.
		boolean allDone = true;
		for ( int i = 0; i < fileEntries.length; i++ ) {
			if ( fileEntries[i] == null ) continue;
			allDone = allDone && fileEntries[i].isDone();
		}
		return allDone;
	}

	/** whether the given file lies inside the given base directory
	 *
	 */
	private static boolean isInsideDirectory( String baseDirectory, File file ) throws IOException {
		// Canonical paths resolve ".." and symbolic links before the comparison, and an empty base
		// is treated as the filesystem root. Adding the trailing separator keeps "C:\dl2" from
		// matching a base of "C:\dl".
		String base = new File( baseDirectory.length() == 0 ? File.separator : baseDirectory ).getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith( File.separator ) ? base : base + File.separator;
		return path.equals( base ) || path.startsWith( prefix );
	}

	/** print out a debug string
	 *
	 */
	private void debug( String method, String s ) {
		// Every trace line goes to standard error, prefixed with the class and method name.
		System.err.println( "MFtpClient:" + method + ": " + s );
	}
}
