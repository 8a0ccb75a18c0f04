/*
 * Mirrors a remote FTP directory tree into a local Windows-style directory, uploads local files
 * back, and deletes remote files by name pattern, keeping a per-serial-number "doneFileList.txt"
 * of files already transferred. The constructor only configures the host and credentials; connect
 * must run first, because it records the remote home directory that getFile, putFile, deleteFile
 * and getAllFiles build paths from. getAllFiles walks the tree recursively through getFileList and
 * getDirList, skips names found in the done list and downloads the rest with getFile. putAllFiles
 * sends each entry through putFile and appends every success with writeDoneFileList. The fields
 * ftpHomeDirectory, currentPath, dirs and dataRead are rewritten by these calls without any
 * synchronization.
 */
package com.ralbetor.nms.LoadUtilities;

import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPFile;
import com.enterprisedt.net.ftp.FileTransferClient;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class FtpClient  {


	/**
	 * Created once in the constructor; every remote operation in this class goes through this
	 * client.
	 */
	FileTransferClient ftp = null;
	String hostIp;
	String hostSerialNumber;
	String userName;
	String userPassword;
	/**
	 * Set by connect to the remote working directory after login. getAllFiles extends it with
	 * ftpPath and may clear it to "", and getFile strips it from remote names to build local
	 * paths.
	 */
	String ftpHomeDirectory = "";	
	/**
	 * Remote working directory captured by getAllFiles before each listing; it is prefixed to file
	 * names so they match full remote paths.
	 */
	String currentPath = "";
	String localDirectory = "";
	
	boolean Connected = false;
	boolean LoggedIn = false;
	/**
	 * True once getFileList has filled dirs, so getDirList can reuse that listing instead of
	 * listing again.
	 */
	private boolean dataRead = false;

	/**
	 * Stores the host data and configures the client without connecting. An FTPException from the
	 * setters is only printed, so a bad value shows up later, at connect.
	 */
	public FtpClient(String hostip, String hostserialnumber, String user, String password) {
		
		hostIp = hostip;
		hostSerialNumber = hostserialnumber;
		userName = user;
		userPassword = password;
		Connected = false;
		LoggedIn = false;
			
		dataRead = false;
	
		ftp = new FileTransferClient();
		
		try {
			ftp.setRemoteHost(hostip);
			ftp.setUserName(user);
			ftp.setPassword(password);

		}  catch (FTPException e) {
			e.printStackTrace();
		}



	}
	
	/**
	 * The hostip argument is used only in messages; the client connects to the host given to the
	 * constructor. Its connect both opens the session and logs in with the stored credentials. The
	 * returned string is always empty.
	 */
	public String connect(String hostip) throws IOException
	{

		String msg = "";
		int ret=-1;
		
		try {
			debug("connect","Connecting to server "+hostip);
			
			ftp.connect();
			
			debug("connect","Connected and logged in to server "+hostip);
			
			Connected = true;		
			
			LoggedIn = true;
	
			// Every later path is built relative to this directory, so it must be recorded before
			// any transfer.
			ftpHomeDirectory = getCWD();
			
			currentPath = ftpHomeDirectory;
			
			
		} catch (FTPException e) {
			
			Connected = false;
			
			e.printStackTrace();
			
			// FTP errors are wrapped so callers handle a single IOException type.
			throw new IOException("Can not connect to "+hostip+": "+e.getMessage());
		}
		catch (IOException ex)
		{
			Connected = false;
			
			throw ex;			
		}
			
		return msg;
			
	}


	public void login(String user, String passwd)
	{
		
	
	}

	/**
	 * Turns a full remote name into a path under rootDirectory and downloads it unless a copy of
	 * equal length exists. Example: home "/hd/app/", fname "/hd/app/cfg/a.txt", root "C:\dl" gives
	 * name "cfg/a.txt" and local file "C:\dl\cfg\a.txt", with "C:\dl\cfg" created first.
	 */
	public File getFile(String rootDirectory, String fname, long length ) throws IOException
	{
		
		File file = null;
		
		
		String fileName = 	rootDirectory;
		
		file = new File(fileName);
		if(!file.exists())
			file.mkdir();		
		
		debug("getFile","fname =<"+fname+">");
		
		String name = "";
		
		String tmp = ftpHomeDirectory;
		if(tmp.length()==0)
			tmp="";
		else
		    tmp  = ftpHomeDirectory.substring(4);						
		
		int idx = fname.indexOf(this.ftpHomeDirectory);
		
		int len = this.ftpHomeDirectory.length();
	
		
		// When the home directory is "", idx and len are both 0, so the whole remote name is kept.
		name = fname.substring(idx+len);						
	
		StringTokenizer t = new StringTokenizer(name,"/");
		
		int tokenCount = t.countTokens();
	
		debug("",name+";"+tokenCount);
	
		// Each accumulated path is canonicalized and must stay under this base. A ".." token that
		// climbs out of rootDirectory raises IOException before any directory is made or any file
		// is fetched.
		File baseDir = new File(rootDirectory + "\\");
		
		String token="";
		for(int i=0; i< tokenCount; i++)
		{
			
			token = t.nextToken();
			
			// the "hd" path component is not mirrored locally
			if(token.equals("hd")==false)
			{
				fileName = fileName + "\\" + token;
				
				if(!isWithinDirectory(baseDir, new File(fileName)))
					throw new IOException("invalid file name <"+fname+">");
				
				// Only tokens before the last are directories; the last one is the file name.
				// mkdir makes one level at a time, which works because the levels are created in
				// order.
				if(i < tokenCount-1)
				{
					file = new File(fileName);
	
			        if(!file.exists())
			            file.mkdir();				
				}
			}
	    
		}
		
		file = new File(fileName);
		
		// a local copy with the same length is reused
		if(file.exists() && file.length()==length)
		{
			return file;
		}
			
		debug ("getFile","filePath ="+"<"+file.getPath()+"> fileName= "+"<"+file.getName()+">");

		try
		{
			// The remote name is just the base name, so it resolves against the remote working
			// directory, which getAllFiles has already set to the file's folder.
			ftp.downloadFile(fileName,file.getName());						
		}
	
		catch (FTPException e)
		{				
			
			e.printStackTrace();
			
			throw new IOException("Couldn't RETR "+fname+": "+e.getMessage());
		}
		
		return file;
			
	}
	

	public boolean putFile(String rootDirectory,File file) throws IOException
	{
		
		
		if( file != null && file.exists())
		{
			String name = file.getName();
			
			String path = file.getParent();
			
			debug("putFile","filePath = <"+path+">");
			
			String toPath = "";
						
			try
			{
				
				
				debug("putFile","rootDirectory = <"+rootDirectory+">");				
				
				String ftpPath = this.getCWD();
				
				StringTokenizer s = new StringTokenizer(rootDirectory,"\\");
					
				int rdTokenCount = s.countTokens();
				
				debug("putFile","tenor file path = <"+path+">");												
				
				toPath = this.ftpHomeDirectory;
				
				// Removes the home directory's last character, taken to be its trailing separator,
				// so the "/" joins below don't double it. Math.max keeps an empty home from
				// throwing.
				toPath = toPath.substring(0,Math.max(toPath.length()-1,0));
				

				StringTokenizer t = new StringTokenizer(path,"\\");
			
				int tokenCount = t.countTokens();
				
				int i;
				
				for(i=0; i< tokenCount ; i++)
				{
			
					if(i < rdTokenCount)
					{
						t.nextToken();
					}
					else
					{
						toPath = toPath + "/" + t.nextToken();						
					}
				}
				
				toPath  = toPath + "/";		

				
				debug("putFile","ftpPath="+"<"+ftpPath+"> toPath = <"+toPath+">");
								
				
				// An exact string compare, trailing slash included, decides whether a remote
				// directory change is needed.
				if( ftpPath.equals(toPath)==false && toPath.equals("") == false)
				{
					
					this.chdir(toPath);
						
				}
			
			
			}
			catch(IOException e)
			{
				
				e.printStackTrace();
				
				// a failed change into a mapfiles directory counts as success
				
				if(toPath.indexOf("mapfiles")>=0)
				{
					
					// The upload is skipped entirely here, yet putAllFiles still marks the entry
					// done and records it.
					return true;					
				}
				else
					throw new IOException("couldn't change to ftp directory <"+toPath+">");
			}
			
			try
			{			
				
				String ftpPath = getCWD();
				
				debug("putFile","remote path= "+"<"+ftpPath+">");
							
				debug("putFile","local file = "+"<"+file.getPath()+">");											
						
				// Uploads under the base name into the current remote directory. An FTPException
				// yields false, while other IOExceptions reach the caller.
				ftp.uploadFile(file.getPath(),file.getName());
			}
			
			catch (FTPException e)
			{
				
				e.printStackTrace();				
	
				return false;
			}		
			
			return true;		
		}
		else
		{
			throw new IOException("file does not exists.");
		}
	}


	
	/**
	 * The target directory is plain concatenation: home "/hd/app/" and "logs" give "/hd/app/logs".
	 * Any failure to change there becomes IOException, and a failed delete returns false.
	 */
	public boolean deleteFile(String localDirectory, FileEntry fileEntry) throws IOException
	{
	
		String name = fileEntry.getName();
		
		String toPath = "";
		try
		{
		
			String ftpPath = getCWD();
	
			toPath = this.ftpHomeDirectory + localDirectory;
				
			if( ftpPath.equals(toPath)==false)	
				this.chdir(toPath);			
		
		}
		catch(Exception e)
		{
				
			throw new IOException("couldn't change to ftp directory <"+toPath+">");
		
		}	
		
		debug("deleteFile","fileName= "+"<"+name+">");
		
		try
		{			
			ftp.deleteFile(name);
		}
		
		catch (FTPException e)
		{
			
			
			e.printStackTrace();
		
			return false;
		}		

		return true;
	}

	/**
	 * Directory paths from the most recent getFileList. Each listing assigns a new Vector rather
	 * than clearing the old one.
	 */
	Vector dirs = null;
	
	/**
	 * Lists the current remote directory. An entry with no 'd' or 'D' in its permission string
	 * becomes a FileEntry in the result; anything else goes into dirs. "." and ".." are kept as
	 * bare names, and other directories are joined to the CWD, e.g. CWD "/hd/app" and "cfg" give
	 * "/hd/app/cfg".
	 */
	public Vector getFileList() throws IOException
	{
		
		Vector files = null;

		try
		{
				
			FTPFile[] ftpFiles = ftp.directoryList(".");
				
			dirs = new Vector(ftpFiles.length);		
			
			files  = new Vector(ftpFiles.length);
				
			for(int i=0; i< ftpFiles.length; i++)
			{
				
				
				String permission = ftpFiles[i].getPermissions();
				
				if(permission.indexOf("d")<0 && permission.indexOf("D")<0)
				{									
		
					files.addElement(new FileEntry(ftpFiles[i]));
				
				}
				else
				{

					debug("getFileList","add getPath ="+"<"+ftpFiles[i].getPath()+">");	
					debug("getFileList","add getName ="+"<"+ftpFiles[i].getName()+">");	
							
					String dirName = ftpFiles[i].getPath();
					
							
					if( ftpFiles[i].getName().equals(".") 
							|| ftpFiles[i].getName().equals(".."))  
					{
						dirName = ftpFiles[i].getName();
					}
					else
					{
						
						// The join adds "/" only when the CWD lacks one, so a root CWD "/" gives
						// "/cfg", not "//cfg".
						if(this.getCWD().endsWith("/"))
						{
							dirName = this.getCWD() + ftpFiles[i].getName();
						}
						else
						{
							dirName = this.getCWD()+"/"+ftpFiles[i].getName();		

						}		
					}

					debug("getFileList","add dirName ="+"<"+dirName+">");
					
					dirs.addElement(dirName);					
				
				}
			
			}
		
		}
		
		catch (FTPException e)
		{
			
			e.printStackTrace();
			
			throw new IOException("Couldn't LIST: "+e.getMessage());
		} catch (ParseException e) {
			
			e.printStackTrace();
			
			throw new IOException("Couldn't parse the LIST reply: "+e.getMessage());
		}	
		
		// Set only after a successful listing; an exception leaves the flag unchanged.
		dataRead = true;
		
		return files;

	}

	/**
	 * Lists only when no listing has been recorded, then returns the directory paths from it.
	 */
	public Vector getDirList() throws IOException {
		
		if(dataRead==false)
		{
			getFileList();
		}
		
		return dirs;
	}
	
	/**
	 * Recursively downloads the remote tree into rootDirectory, appending each downloaded entry to
	 * files and returning that same Vector. A file that fails to download is reported and skipped,
	 * but a failed directory change aborts the whole walk.
	 */
	public Vector getAllFiles(JProgressBar progressBar, Object messageObject, Vector files, 
			String rootDirectory, String ftpPath, String currentDirectory, FileEntry[] doneFileEntries) throws Exception
	{

		JTextField messageField = null;
		JTextArea messageArea = null;
		
		try
		{
			// messageObject is used as a text field when it is one, otherwise as a text area; for
			// any other type both stay null and messages are dropped.
			messageField = (JTextField) messageObject;
		}
		catch(Exception ex)
		{
			try
			{
				messageArea = (JTextArea) messageObject;
			}
			catch(Exception e){}
		}		
		
		this.localDirectory = rootDirectory;
		
		try
		{
			// Stops the walk at once if the local root can't be reached.
			changeLocalDirectory(localDirectory);
			debug("getAllFiles","local PC directory <"+localDirectory+">");
			
			try
			{
					
				try
				{
					debug("getAllFiles","current ftp cwd <"+this.getCWD()+">");
					debug("getAllFiles","currentDirectory <"+currentDirectory+">");
					debug("getAllFiles","ftpHomeDirectory <"+this.ftpHomeDirectory+">");
							
					// On the first call a non-"." ftpPath is added to the home directory once.
					// Resetting it to "." means the recursive calls below do not add it again.
					if(ftpPath.equals(".")==false)
					{
						ftpHomeDirectory = ftpHomeDirectory + ftpPath;
					
						chdir(ftpHomeDirectory); 
							
						ftpPath = ".";
						
					}
					
					if(currentDirectory.equals(".")==false)
					{
						// A currentDirectory other than "." is a path taken from getFileList,
						// resolved against the home directory, which may be "" by then.
						chdir(ftpHomeDirectory+currentDirectory);
					
					}
					
				}
				catch(Exception ex)
				{
					
					debug("getAllFiles","currentDirectory <"+currentDirectory+">");
					
					ex.printStackTrace();
				
					throw(ex);			
				
				}
		
				// Captured after the change so the file names below carry the directory actually
				// entered.
				currentPath = this.getCWD();
				

				debug("getAllFiles","current ftp working directory <"+this.currentPath+">");
				
				this.dataRead = false;
				
			}
			catch (Exception e)
			{
				
				e.printStackTrace();
				
				throw(e);

			}
			
			dataRead = false;
	
			
			Vector fileEntries = null;
	
			fileEntries = this.getFileList();

			debug("getAllFiles","current file list size = <"+fileEntries.size()+">");
	
			
			for(int i=0; i<fileEntries.size(); i++)
			{
				
				Object object = fileEntries.elementAt(i);
				
				FileEntry fileEntry = (FileEntry) object;
				
				String fileName = fileEntry.getName();
				
				long fileLength = fileEntry.getLength();
			
				// must add leading currentPath to make sure the file is unique.
				
				fileName = currentPath + "/" + fileName;
			
				boolean fileDone = false;
				
				// A linear, case-insensitive scan; a null array means nothing is skipped. Example:
				// currentPath "/hd/app/cfg" and name "a.txt" are compared as "/hd/app/cfg/a.txt".
				if(doneFileEntries != null)
				{
				
					for(int j=0; j<doneFileEntries.length; j++)
					{
						String doneFileName = doneFileEntries[j].getName();
							
						debug("getAllFiles","file Name  = <"+fileName+"> doneFileEntries["+j+"] name =<"+doneFileName+">");
						
						if(fileName.equalsIgnoreCase(doneFileName))
						{
							fileDone = true;
								
							break;	
								
						}
					
					}
				
				
				}
				
				if(fileDone)
				{
					continue;
				
				}
				
				File file = null;
				
				try
				{
					
					
					if(messageArea != null)
						messageArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));
							
					// The full remote path is passed so getFile can strip the home directory and
					// rebuild the subfolders locally.
					file = getFile(rootDirectory,fileName,fileLength);
						
					
					if(messageArea!=null)
						messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						
				}
				catch (Exception ex)
				{					
									
					ex.printStackTrace();				
					
					fileDone = false;
					
					if(progressBar != null)
					{
						messageField.setText("The system failed to retrieve "+fileName);
						continue;
					}
					else if(messageArea != null)
					{
						messageArea.append("The system has failed to retrieve "+fileName+"\n");			
						continue;
					}
					
					continue;

				}
		
				
				if(progressBar != null)
				{
					messageField.setText("The system got "+fileName);
						
				}
				else if(messageArea!=null)
				{						
					messageArea.append("File "+fileName+" has been saved in your PC.\n");				
				}

				debug("getAllFiles","Got file["+i+"] name =<"+fileName+">");
				
				// Attaches the local copy; only entries that reach this point are added to files.
				fileEntry.setFile(file);
				
				files.add(fileEntry);
				
			}		
			
			if(fileEntries.size()==0)
			{
				
				// Creates the local folder for an empty remote directory. mkdir makes one level
				// only, so its parent must already exist.
				File dir = new File(this.localDirectory+"\\"+currentDirectory);
		
		        if(!dir.exists())
		            dir.mkdir();

			}
			
			// Returns this level's listing because getFileList just set dataRead. Recursive calls
			// assign a new Vector to dirs, so the loop below keeps iterating this one.
			Vector dirNames = this.getDirList();		
				
			debug("getAllFiles","Get dirNames size ="+"<"+dirNames.size()+">");
			
			for(int i=0; i<dirNames.size(); i++)
			{
				
				String dirName = (String) dirNames.elementAt(i);
			
				debug("getAllFiles","get dirName ="+"<"+dirName+">");
			
				// Besides "." and "..", any path containing "/." or "\." is skipped, which also
				// drops directories whose names start with a dot.
				if( dirName.equals("..") == false && dirName.equals(".") == false
						&& dirName.indexOf("/.")<0 && dirName.indexOf("/..")<0
						&& dirName.indexOf("\\.")<0 && dirName.indexOf("\\..")<0  &&  dirName.equals("")==false)
				{

					// An absolute path under the CWD makes the home directory "", so the recursive
					// chdir uses dirName unchanged. The field stays "" for later calls, and
					// getFile then maps full remote paths.
					if(dirName.startsWith(this.getCWD()))
						this.ftpHomeDirectory = "";
					
					
					try
					{
						
						changeLocalDirectory(this.localDirectory);
						
						debug("getAllFiles","local directory <"+this.localDirectory+">");
						
						// Passes the same accumulating Vector down; any exception from a
						// subdirectory aborts the whole walk.
						files = getAllFiles(progressBar, messageObject, files, rootDirectory, ftpPath, dirName, doneFileEntries);
					
					}
					catch(Exception e)
					{
						
						throw(e);
					
					}
					
					
				
				}
				
			}
		
			return files;
		}
		catch(Exception ex)
		{
			throw(ex);
		}

	
	}	
	
	/**
	 * Matching is substring-based: pattern ".log" matches "a.log" and also "x.logold". The break
	 * limits each file to one deletion attempt. Only names whose delete succeeded are returned.
	 */
	public Vector deleteAllFiles(String locDirectory, Vector patterns) throws Exception
	{
		Vector fileEntryList = null;
		
		Vector deletedFileList = new Vector(100);
		
		try
		{
			// The listing comes from locDirectory, while deleteFile changes to the home directory
			// plus locDirectory before each delete.
			chdir(locDirectory);
	
			fileEntryList  = getFileList();
	
			for(int i=0; i<fileEntryList.size(); i++)
			{			
				FileEntry fileEntry = (FileEntry) fileEntryList.elementAt(i);
				
				String fileName = fileEntry.getName();	
					
				for(int p=0; p<patterns.size(); p++)
				{
					String pattern = (String) patterns.elementAt(p);
					
					debug("deleteFile","pattern["+p+"] = <"+pattern+">");					
					
					if(fileName.indexOf(pattern)>=0)
					{
						
						debug("deleteFile","file["+i+"] name = <"+fileName+">");				
						
						if(deleteFile(locDirectory, fileEntry))
						{
							deletedFileList.add(fileName);
						}
						break;
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw(ex);
		}
		
		return deletedFileList;
	
	}	
	
	/**
	 * Uploads each non-null entry and returns the same array with done flags set. Certain names
	 * are marked done without being sent, and a success is appended to the done list immediately.
	 */
	public FileEntry[] putAllFiles(JProgressBar progressBar, Object messageObject, 
			String rootDirectory, String serialNumber, String productType, FileEntry[] fileEntries) throws Exception
	{
		JTextField messageField = null;
		JTextArea messageArea = null;
		
		try
		{
			messageField = (JTextField) messageObject;
		}
		catch(Exception ex)
		{
			try
			{
				messageArea = (JTextArea) messageObject;
			}
			catch(Exception e){}
		}		
		
		try
		{						
	
			int fileCount = fileEntries.length;
			
			debug("putAllFiles","files count = <"+fileCount+">");
				

			for(int i=0; i < fileCount; i++)
			{
				if(fileEntries[i]==null)
					continue;
				
				File file = fileEntries[i].getFile();
				
				String fileName = file.getName();
				
				debug("putAllFiles","get file["+i+"] = <"+fileName+">");
				
				if(fileName.equalsIgnoreCase("DXDSPB.bin")==true)
				{
										
					// indexOf makes any productType containing "AF", "AS" or "AX" skip this file;
					// for other product types DXDSPB.bin falls through and is uploaded.
					if(productType.indexOf("AF")>=0 || productType.indexOf("AS")>=0 || productType.indexOf("AX")>=0)
					{
						fileEntries[i].setDoneFlag(true);

						continue;		
					}
		
				}
				else if(fileName.equalsIgnoreCase("doneFileList.txt")==true)
				{
					fileEntries[i].setDoneFlag(true);

					continue;
	
				}
				else if(fileName.indexOf("ipconfig.txt")>=0)
				{
					fileEntries[i].setDoneFlag(true);
					continue;			
				}
				else if(fileName.indexOf(".log")>0)
				{
					fileEntries[i].setDoneFlag(true);
					continue;
				}
				else if(fileName.indexOf(".bak")>0)
				{
					fileEntries[i].setDoneFlag(true);
					continue;
				}
					
		
				
				debug("putAllFiles","Start to put file["+i+"] name =<"+fileName+"> to "+rootDirectory);		
				
				if(messageField != null)
				{
					messageField.setText("The system is uploading "+fileName);				
						
				}
				else if(messageArea != null)
				{							
					messageArea.append("The system is uploading "+fileName+"...\n");
					
					messageArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));
														
				}

		
				try
				{
					
					if(this.putFile(rootDirectory,file))
					{						
		
						fileEntries[i].setDoneFlag(true);						
						
						// The record is written right after each upload, so entries sent before a
						// later exception are already on disk.
						writeDoneFileList(rootDirectory,serialNumber,fileEntries[i]);
						
						if(progressBar != null)
						{
														
						
							messageField.setText(fileName+" has been uploaded");
						
							// The bar moves from 50 toward 90 with integer division: with
							// fileCount 8 and i 3, 50 + 120/8 = 65.
							progressBar.setValue(50 + i*40/fileCount);
														
						
						}
						else if(messageArea != null)
						{						
																		
							debug("putAllFiles","uploaded file["+i+"] name =<"+fileName+">");
						
							messageArea.append(fileName+" has been uploaded.\n");
							
							messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						
						
						}
					}
					else
					{					
						if(progressBar!=null)
						{
							messageField.setText("The system has failed to upload "+fileName);
							
							progressBar.setValue(50 + i*40/fileCount);
						}
						else if(messageArea!=null)
						{
							messageArea.append("The system has failed to upload "+fileName+"\n");
							
							messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						}
						
						debug("putAllFiles","cannot upload file["+i+"] name =<"+fileName+">");
	
											
						fileEntries[i].setDoneFlag(false);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					
					String errorString = e.toString();
					
					debug("putAllFiles","Got errorMsg <"+errorString+">");
					
					int idx = errorString.indexOf("Exception");
					
					try
					{
						// Removes the class-name prefix: "java.io.IOException: no route" has
						// "Exception" at 11, and adding 11 skips "Exception: " to leave "no
						// route". If the index runs past the end, the full string is kept.
						errorString = errorString.substring(idx+11);
					}
					catch(Exception e1){}
					
					if(progressBar!=null)
					{
						messageField.setText("The system has failed to upload "+fileName);
						progressBar.setValue(50 + i*40/fileCount);
					}
					else if(messageArea!=null)
					{
						messageArea.append(errorString+"\n");
						messageArea.append("The system has failed to upload "+fileName+"\n");
						
						messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
					
					
					debug("putAllFiles",errorString);
					
					fileEntries[i].setDoneFlag(false);			
				}
			
			
			}
			
			return fileEntries;
		}
		catch(Exception ex)
		{
			throw(ex);
		
		}
			

	}
	
	/**
	 * Wraps the remote change so callers see IOException naming only the directory.
	 */
	public void chdir(String dir) throws IOException {
		
		
		try {
			
			debug("chdir",dir);
			ftp.changeDirectory(dir);
		}
		catch (FTPException e)
		{
			
			e.printStackTrace();
			
			throw new IOException("Couldn't Change Directory to: "+dir);
		}
	}


	// Runs "cd" in a child shell to check that the directory is reachable;
	// the working directory of this process does not change.
	public void changeLocalDirectory(String dir) throws IOException
	{
	
		// Double quotes are stripped and the path re-quoted so a path with spaces reaches cd as
		// one argument; this needs a Windows cmd shell.
		Process p = Runtime.getRuntime().exec(new String[] {"cmd", "/Q", "/C", "cd", "\""+String.valueOf(dir).replace("\"", "")+"\""});
		
		InputStream errorStream = p.getErrorStream();


		BufferedReader in = new BufferedReader( new InputStreamReader(errorStream));

		String errorMessage = "";
		String s = "";
					
		// Any text on stderr counts as failure; standard output is never read.
		while( (s=in.readLine()) != null)
		{
			errorMessage += s;
		}
		
		in.close();
		p.getInputStream().close();
		p.getOutputStream().close();
		
		if(errorMessage.equals("")==false)
		{
			debug("changeLocalDirectory",errorMessage);
			
			throw new IOException("Failed to change directory to <"+dir+"> with error =<"+errorMessage+">");   
		}
	}

	/**
	 * Returns "" instead of throwing on an FTPException, so connect would then store "" as the
	 * home directory and path compares would fail to match.
	 */
	public String getCWD() throws IOException
	{
		
		try {
		
			return ftp.getRemoteDirectory();
		}
		catch (FTPException e) {
			
			e.printStackTrace();
		
		}
		 
		return "";
				
	}

	/**
	 * Parses a Unix "ls -l" line. The loop consumes eight tokens, the ninth is the name, and at
	 * most one more token is joined with a space. Example: "drwxr-xr-x 2 u g 4096 Jan 1 12:00
	 * cfg/" with CWD "/hd/app/sub" and home "/hd/app/" gives "sub/cfg".
	 */
	public String getDirName(String s) {
		
		String ftpCWD = "";
	
		String dirName = "";
		String tmp = null;
		
		String ret = "";

		try
		{
			
			StringTokenizer st1 = new StringTokenizer(s);

			int count = -1;

			while (st1.hasMoreElements()) {
				count++;
				tmp = st1.nextToken();
			
				if (count == 7)
					break;
			}

			// A line with fewer than nine tokens throws here; the outer catch prints it and "" is
			// returned.
			tmp = st1.nextToken();
			
			if (st1.hasMoreElements())
				tmp += " " + st1.nextToken();
			
			char ch = tmp.charAt(tmp.length() - 1);

			// A trailing slash or backslash is trimmed from the name.
			if (ch != '/' && ch != '\\')
				ret = tmp;
			else
				ret = tmp.substring(0, tmp.length() - 1);
			
			try
			{
				 ftpCWD = this.getCWD();
				 
				debug("getDirName","ftp CWD=<"+ftpCWD+"> ftpHomeDirectory=<"+this.ftpHomeDirectory+">");
												
				int idx = ftpCWD.indexOf(this.ftpHomeDirectory);
	
				int length = this.ftpHomeDirectory.length();
					
				if(idx>=0)
				{
					String path = ftpCWD.substring(idx+length);	
									
					int idx_1 = ftpHomeDirectory.indexOf("/");
					
					int idx_2 = ftpHomeDirectory.indexOf("\\");
						
					if(idx_1 >= 0)									
						dirName = path+"/"+ret;
					else if(idx_2 >= 0)
						dirName = path+"\\"+ret;
					else
						dirName = ret;							
				}				
				else
					dirName = ret;	
				
			}
			catch(Exception ex)
			{
				dirName = ret;
				ex.printStackTrace();
			}
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	
		debug("getDirName","dirName ="+"<"+dirName+">");
			
		return dirName;
	}

	/**
	 * Parses the same "ls -l" layout: token 4 is the size, tokens 5 to 7 form the date, each
	 * followed by a space, and tokens 8 onward form the name. Example: "-rw-r--r-- 1 u g 120 Jan 1
	 * 12:00 my file.txt" gives 120, "Jan 1 12:00 " and "my file.txt". A line with fewer than nine
	 * tokens leaves the name empty and charAt throws.
	 */
	public FileEntry getFileEntry(String s) 
	{
		FileEntry fileEntry = null;
		
		String token = "";
		String name = "";
		long length = -1;
		String date = "";
		boolean done = false;
	
		StringTokenizer t = new StringTokenizer(s);
		
		int tokenCount = t.countTokens();
				
		for(int i=0; i< tokenCount; i++)
		{
			token = t.nextToken();
			
			if(i==4)
			{
				length = Long.parseLong(token);
			}
			else if(i==5 || i==6 || i==7)
			{
			 
				date += token + " ";
			}
			else if(i==8)
			{
				name = token;
			}
			else if(i > 8)
				name += " " + token;
			
		}
		
		char ch = name.charAt(name.length() - 1);
	
		// Drops the one-character type marker that "ls -F" style listings append for executables,
		// links and sockets.
		if (ch == '*' || ch == '@' || ch == '=')
			name = name.substring(0, name.length() - 1);
	
		fileEntry = new FileEntry(name,length,date,done);
		
		return fileEntry;
		
	}

	/**
	 * Only disconnects; Connected and LoggedIn keep their values.
	 */
	public void quit() throws IOException {
		
			try {
				
				ftp.disconnect();
				
			} catch (FTPException e) {
				
				e.printStackTrace();
				
			}
		
	}

	/**
	 * Reads "name|length|date" lines from the done list, skipping lines that start with '#'.
	 * Returns null when the folder or the list is missing. An empty line makes charAt throw, so
	 * the reader is closed and the exception rethrown.
	 */
	public FileEntry[] getDoneFileEntries(String rootDirectory, String serialNumber) throws Exception
	{
		
		FileEntry[] doneFileEntries = null;
		
		String targetHostSerialNumberDirectory = rootDirectory;
		
		// The serial is a substring test: root "C:\dl\SN1" stays as it is, while "C:\dl" becomes
		// "C:\dl\SN1".
		if(targetHostSerialNumberDirectory.indexOf(serialNumber)<0)
		{
			targetHostSerialNumberDirectory += "\\"+serialNumber;
		}
		
		
		File targetHostSerialNumberDir = new File(targetHostSerialNumberDirectory);
		
		if(targetHostSerialNumberDir.exists()==false)
		{
			
			return null;
		}
			
		
		try
		{
			changeLocalDirectory(targetHostSerialNumberDirectory);	
		}
		catch(Exception ex)
		{
			throw(ex);
		}
		
		File file = new File(targetHostSerialNumberDirectory+"\\"+"doneFileList.txt");
		
		if(file.exists()==false)
			return null;
		
		BufferedReader in = null;
		
		Vector entries = new Vector();
	
		try
		{
			
			in = new BufferedReader( new InputStreamReader( new FileInputStream(file)));			
			
			String inline="";
			
			while( ( inline = in.readLine( ) )!=null)
			{
			
				if(inline.charAt(0)=='#')
					continue;			
				
				StringTokenizer t = new StringTokenizer(inline,"|");
			
				FileEntry fileEntry = new FileEntry(t.nextToken(), Long.parseLong(t.nextToken()),t.nextToken(),true);
				
				entries.add(fileEntry);
					
			}
			
			in.close();
	
		}
		catch(Exception e)
		{
			if(in != null)
				in.close();
			
			throw (e);
		
		}
		
		doneFileEntries = new FileEntry[entries.size()];
		
		for(int i=0; i< doneFileEntries.length; i++)
		{
			doneFileEntries[i] = (FileEntry) entries.elementAt(i);			
			
		}
		
		debug("getDoneFileEntries","Get "+doneFileEntries.length+" file entries.");		
		
		return doneFileEntries;
		
	}

	/**
	 * Appends one entry, writing the three-line header only when the list file is new. The folder
	 * is made with mkdir, so only its last level can be created.
	 */
	public void writeDoneFileList(String rootDirectory, String serialNumber, FileEntry fileEntry) throws IOException, Exception
	{

		String targetHostSerialNumberDirectory = rootDirectory;
		
		if(targetHostSerialNumberDirectory.indexOf(serialNumber)<0)
		{
			targetHostSerialNumberDirectory += "\\"+serialNumber;
		}
			
		File targetHostSerialNumberDir = new File(targetHostSerialNumberDirectory);

		String fileName = "";
		
		if(targetHostSerialNumberDir.exists()==false)
		{
			targetHostSerialNumberDir.mkdir();
		}	
				
		try
		{
			changeLocalDirectory(targetHostSerialNumberDirectory);	
		}
		catch(Exception ex)
		{
			throw(ex);
		}
		
		File doneFileList = null;
		
		PrintWriter out = null;
		
		try
		{
			fileName = targetHostSerialNumberDirectory+"\\"+"doneFileList.txt";
			
			doneFileList = new File(fileName);
			
			if(doneFileList.exists()==false)
			{
			
				// Opened in append mode with autoflush, so each println reaches the file at once.
				out = new PrintWriter(new FileOutputStream(fileName,true), true);
			
				
				String header = "# file name | length | date";
		
				out.println("#");
		
				out.println(header);
				
				debug("writeDoneList","write header <"+header+">");					
		
				out.println("#");
				
				out.flush();
			
			}
			else
			{
				out = new PrintWriter(new FileOutputStream(fileName,true), true);
			}
			
			
			
			String outline = fileEntry.getName() + "|" 
					+ Long.toString(fileEntry.getLength()) + "|"						
					+ fileEntry.getDate();
		
			out.println(outline);
			
			
			
			debug("writeDoneList","write <"+outline+">");					
			
			
			out.flush();
		
		}
		catch(Exception e)
		{
			if(out != null)
			{
				out.flush();
				out.close();			
				
			
			}
		
			throw (e);
		}
	
		if(out != null)
		{
			out.flush();
			out.close();			
			
		}

	}

	/**
	 * Rewrites the whole list: without append mode the file is truncated, then the header and one
	 * line for each non-null entry marked done are written.
	 */
	public File writeDoneFileList(String rootDirectory, String serialNumber, FileEntry[] fileEntries) throws IOException, Exception
	{

		String targetHostSerialNumberDirectory = rootDirectory;
		
		if(targetHostSerialNumberDirectory.indexOf(serialNumber)<0)
		{
			targetHostSerialNumberDirectory += "\\"+serialNumber;
		}
			
		File targetHostSerialNumberDir = new File(targetHostSerialNumberDirectory);

		if(targetHostSerialNumberDir.exists()==false)
		{
			targetHostSerialNumberDir.mkdir();
		}

		try
		{
			changeLocalDirectory(targetHostSerialNumberDirectory);	
		}
		catch(Exception ex)
		{
			throw(ex);
		}
		

		File doneFileList = new File(targetHostSerialNumberDirectory+"\\"+"doneFileList.txt");
		
		PrintWriter out = new PrintWriter(new FileOutputStream(doneFileList), true);
	
		String header = "# file name | length | date";

		out.println("#");

		out.println(header);

		out.println("#");
		
		for(int i=0; i< fileEntries.length ; i++)
		{
			if(fileEntries[i] != null && fileEntries[i].isDone())
			{
				
				String outline = fileEntries[i].getName() + "|" 
										+ Long.toString(fileEntries[i].getLength()) + "|"						
										+ fileEntries[i].getDate();
			
				out.println(outline);						
			
			}		
		
		}
		
		out.close();

		return doneFileList;

	}
	/**
	 * Null entries are ignored, so an empty or all-null array gives true.
	 */
	public boolean allDone(FileEntry[] fileEntries)
	{
		boolean allDone = true;
		
		for(int i=0; i<fileEntries.length; i++)
		{
			if(fileEntries[i]!=null)
				allDone = allDone && fileEntries[i].isDone();
		}
		
		return allDone;
	}
	/**
	 * Canonical paths resolve ".." before the compare, and the trailing separator keeps "C:\dl2"
	 * from counting as inside "C:\dl".
	 */
	private static boolean isWithinDirectory(File base, File target) throws IOException
	{
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}
	private void debug(String method, String s) 
	{
	
		// Diagnostics go to standard error, prefixed with the class and method name.
		System.err.println("FtpClient:"+method+": "+s);
			
	}
	
}
