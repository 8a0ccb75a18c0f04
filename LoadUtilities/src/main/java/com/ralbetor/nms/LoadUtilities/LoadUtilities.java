/*
 * Fetches a per-customer XML manifest of software releases over HTTP, parses it into Code records
 * cached in the codes field, and answers which titles and versions fit a wizard, upgrade,
 * downgrade or migrate choice. Given a chosen title or version, it downloads the matching
 * component by http (a zip expanded into a product directory), ftp or a file URL, and keeps a
 * pipe-separated doneFileList.txt so a later call can reuse what is already on disk. Files go into
 * a tree under a downloads folder beside userDirectory, keyed by customer code, version, product
 * and sometimes serial number. FTP methods built on MFtpClient push files to a target host, pull
 * backups, delete remote files and request a reset, and putFilesByFtp copies the target title and
 * version set by getSoftwareFiles into the loaded fields. Whichever lookup first finds codes null
 * fetches the manifest, so the customer code must be set before then.
 */
package com.ralbetor.nms.LoadUtilities;

import java.awt.Cursor;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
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
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Date;
import java.sql.Time;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * One instance carries the customer, product and target host of a session plus the cached
 * manifest; most methods read or write these fields, so calls on one instance build on each other.
 */
public class LoadUtilities
{
	/**
	 * Starts as the user's home folder; each constructor appends the bin subfolder, and the
	 * downloads tree is built in the parent of that bin folder.
	 */
	private String userDirectory = System.getProperty("user.home");
	/**
	 * Created only by the two constructors that take arguments; the no-argument constructor leaves
	 * it null.
	 */
	private Vector swDirectories;
	private String customerCode;
	private boolean connectToRMSS;
	/**
	 * Set from the last manifest code matched by getSoftwareFiles; putFilesByFtp copies the target
	 * title and version into the loaded pair after an upload.
	 */
	private String targetSoftwareVersion;
	private String loadedSoftwareTitle;	
	private String targetSoftwareTitle;
	private String loadedSoftwareVersion;
	private String targetHostIp;
	private String targetHostSerialNumber;
	/**
	 * Matched by substring against component names, so a value such as "AS AX" accepts both the AS
	 * and the AX components.
	 */
	private String productType;
	private String adminName;
	private String adminPassword;	
	/**
	 * Raw manifest XML from the last fetch; codes holds its parsed form and is the field the
	 * lookups test for null.
	 */
	private String manifest;
	/**
	 * Parsed manifest cache; null means not yet fetched, and each lookup method fetches and parses
	 * on first use.
	 */
	private Code[] codes;
	/**
	 * Set true once getFilesByHttp has stored a download; read by isTargetSoftwareExists.
	 */
	private boolean targetSoftwareExists;
	/**
	 * Set from MFtpClient.allDone in putFilesByFtp; read by isLoadedSoftwareExists.
	 */
	private boolean loadedSoftwareExists;
	private String[] currentTenorVersions;

	/**
	 * Leaves swDirectories null and sets the admin credentials to empty strings, unlike the other
	 * constructors, which set them to null or to given values.
	 */
	public LoadUtilities()
	{
		userDirectory = userDirectory+File.separator+".quintum"+File.separator+"TenorCM"+File.separator+"bin";
		
		targetSoftwareVersion = null;
		targetSoftwareTitle = null;
		loadedSoftwareVersion = null;
		loadedSoftwareTitle = null;	
		targetHostIp = null;
		targetHostSerialNumber = null;
		adminName = "";
		adminPassword = "";	
		
		customerCode = "";		
		productType = "";
		manifest = null;
		codes = null;
		connectToRMSS = false;
		targetSoftwareExists = false;
		loadedSoftwareExists = false;
	}
	
	/**
	 * Sets only the customer code and product type; reset passes the admin fields as they stand,
	 * so set them with setAdminName and setAdminPassword before calling it.
	 */
	public LoadUtilities(String customercode, String producttype)
		throws Exception
	{
		userDirectory = userDirectory+File.separator+".quintum"+File.separator+"TenorCM"+File.separator+"bin";
		swDirectories = new Vector();		
		targetSoftwareVersion = null;		
		targetSoftwareTitle = null;		
		loadedSoftwareVersion = null;		
		loadedSoftwareTitle = null;		
		targetHostIp = null;
		targetHostSerialNumber = null;
		adminName= null;
		adminPassword = null;
		connectToRMSS = false;
		
		customerCode = customercode;
		productType = producttype;
		manifest = null;
		codes = null;
		targetSoftwareExists = false;
		loadedSoftwareExists = false;
	}
	
	/**
	 * Takes the connected system's version as the loaded version; the target version stays null
	 * until getSoftwareFiles matches a code. The connectToRMSS given here is the value
	 * putFilesByFtp consults.
	 */
	public LoadUtilities(String customercode, boolean connectToRMSS,  String producttype, String systemSWVersion,
		String serialnumber, String targethostip, String adminname, String adminpassword)
		throws Exception
	{
		userDirectory = userDirectory+File.separator+".quintum"+File.separator+"TenorCM"+File.separator+"bin";
		swDirectories = new Vector();

		targetSoftwareVersion = null;
		
		targetSoftwareTitle = null;
		
		loadedSoftwareVersion = systemSWVersion;
		loadedSoftwareTitle = null;
		
		targetHostIp = targethostip;
		targetHostSerialNumber = serialnumber;
		adminName = adminname;
		adminPassword = adminpassword;
		customerCode = customercode;
		productType = producttype;
		this.connectToRMSS = connectToRMSS;
	
		codes = null;
	
		manifest = null;
		codes = null;
		targetSoftwareExists = false;
		loadedSoftwareExists = false;
	}
	
	public String getManifest(String customercode)
		throws Exception
	{
		String tenorCodeManifestURL = "http://manifests.example/manifests";
		String fileName = "";
		
		fileName = userDirectory+File.separator+"tenorCodeManifestURL.txt";
		
		File file= new File(fileName);
		debug("getManifest", "Tenor Code Monifest fileName <"+fileName+">");
		
		String xmlString = "";
		URL manifestURL = null;
		HttpURLConnection con = null;
		InputStream inStream = null;
		BufferedReader in = null;
		try
		{
			if (file.exists())
			{
				try
				{
					in = new BufferedReader
					(new InputStreamReader(new FileInputStream(file)));
					// Only the first line of the file is used as the base URL.
					tenorCodeManifestURL = in.readLine();
					in.close();
					debug("getManifest", "Tenor Code Monifest URL <"+tenorCodeManifestURL+">");
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					// A read failure falls back to the built-in base rather than failing the call.
					tenorCodeManifestURL = "http://manifests.example/manifests";
				}
			}
			else
			{
				tenorCodeManifestURL = "http://manifests.example/manifests";
			}
			
			// Checked after the base is chosen but before any connection, so an empty code fails
			// without network traffic.
			if (customercode == null || customercode.equals(""))
			{
				throw new Exception("Invalid customer code.");
			}
			
			manifestURL = new URL(tenorCodeManifestURL+"/"+customercode+".xml");
			
			try
			{
				con = (HttpURLConnection)manifestURL.openConnection();	
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				throw ex;
			}
			
			try
			{
				con.setRequestMethod("GET");
				con.setDoInput(true);			
				// getInputStream performs the request; a connection failure or an HTTP error
				// status throws here and selects the fallback below.
				inStream = con.getInputStream();
			}
			catch (Exception exp)
			{
				debug("getManifest", exp.toString());
				debug("getManifest", "default to use generic.xml.");
				// The fallback always uses the built-in base, even when a base was read from the
				// file.
				manifestURL = new URL("http://manifests.example/manifests/0000.xml");
				try
				{
					con = (HttpURLConnection)manifestURL.openConnection();
					inStream = con.getInputStream();
				}
				catch (Exception ex)
				{
					debug("getManifest", "default to use generic.xml.");
					throw ex;
				}
			}
			
			in = new BufferedReader(new InputStreamReader(inStream));
			
			String inline = "";
			// readLine strips line ends, so the XML lines are concatenated with no separator and
			// the result holds no newlines.
			while ((inline = in.readLine()) != null)
			{
				debug("getManifest", inline);
				xmlString = xmlString+inline;
			}
		}		
		catch (Exception ex)
		{			
			// On failure the reader, stream and connection are closed before rethrowing; the same
			// closing sequence runs on success below.
			if (in != null)
			{
				in.close();
			}
			if (inStream != null)
			{
				inStream.close();	
			}	
			if (con != null)
			{
				con.disconnect();
			}
			
			ex.printStackTrace();
			throw ex;						
		}		
		if (in != null)
		{
			in.close();
		}
		if (inStream != null)
		{
			inStream.close();
		}
		if (con != null)
		{
			con.disconnect();
		}
		
		// Prints the whole manifest to standard output, in addition to the per-line debug output
		// on standard error.
		System.out.println(xmlString);
		
		return xmlString;
		
	}

	/**
	 * Lists the title of each manifest code that has a component named inside productType and
	 * passes the filter for opt against swVersion. Family is judged by the first character only,
	 * and versions are compared as text ignoring case: with swVersion P4.2 and opt UPGRADE, P4.3
	 * is listed while P4.1 and S4.3 are not; text order also puts P4.10 below P4.9. swVersion must
	 * not be null; an empty one turns off the family check and makes MIGRATE list nothing.
	 */
	public String[] getAvailableSoftwareTitles(int opt, String swVersion)
		throws Exception
	{		
		Vector titles = new Vector();
		String[] swTitles = null;
		
		try
		{
			// Lazy fetch shared by the lookups: the first call with codes null loads and parses
			// the manifest for the customerCode field, and any failure becomes one generic message
			// with codes left null, so the next call tries again.
			if (codes == null)
			{
				try
				{
					manifest = getManifest(customerCode);					
					codes = parseManifest(manifest);					
				}
				catch (Exception ex)
				{					
					throw new Exception("The system cannot get available software versions");
				}
			}
			int length = codes.length;			
			for (int i =0; i < length; i ++)
			{
				String version = codes[i].getVersion();
				String title = codes[i].getTitle();
				swVersion = swVersion.trim();
				// '\0' stands for no first character: an empty version or swVersion keeps it
				// because charAt throws and the catch is empty.
				char leadChar = '\0';
				char swLeadChar = '\0';
				try
				{
					leadChar = version.charAt(0);
				}
				catch (Exception e)
				{
				}
				
				try
				{
					swLeadChar = swVersion.charAt(0);
				}
				catch (Exception e)
				{					
				}
				ComponentURL[] compUrls = codes[i].getComponentURLs();
				// A code counts at most once: the break after the switch leaves this loop at the
				// first component whose name occurs in productType, whether or not the title was
				// added.
				for (int j = 0; j < compUrls.length; j ++)
				{
					String type = compUrls[j].getName();					
					// Substring test against productType, so an empty productType accepts none of
					// the component names parseManifest produces.
					if (productType.indexOf(type) < 0)
					{						
						continue;
					}		
					
					switch (opt)
					{
						case SoftwareLoader.WIZARD:
							// The code is skipped only when both strings have a first character
							// and those differ; an empty swVersion lets every code through.
							if (leadChar != swLeadChar && swLeadChar != '\0')
							{
								break;
							}					
							titles.add(title);
							break;
						case SoftwareLoader.UPGRADE:
							if (leadChar != swLeadChar && swLeadChar != '\0')
							{
								break;
							}
							// Upgrade keeps versions strictly above swVersion in case-insensitive
							// text order; an equal version is dropped.
							if (version.compareToIgnoreCase(swVersion) <= 0)
							{
								break;
							}
							titles.add(title);
							break;
							
						case SoftwareLoader.DOWNGRADE:
							if (leadChar != swLeadChar && swLeadChar != '\0')
							{
								break;
							}
							// Downgrade keeps versions strictly below swVersion in the same text
							// order.
							if (version.compareToIgnoreCase(swVersion) >= 0)
							{
								break;
							}				
							titles.add(title);
							break;	
						case SoftwareLoader.MIGRATE:
							// Migrate ignores order and keeps codes of the other family: swVersion
							// starting with P lists versions not starting with P, S lists those
							// not starting with S, and any other first character lists nothing.
							if (swLeadChar == 'P' && leadChar != 'P'
								|| swLeadChar == 'S' && leadChar != 'S')
							{							
								titles.add(title);							
							}
							break;
						// Any other opt value filters like WIZARD.
						default:
							if (leadChar != swLeadChar && swLeadChar != '\0')
							{
								break;
							}						
							titles.add(title);						
					}					
					break;
				}	
			}
			
			// Duplicates are kept and order follows the manifest: two codes sharing a title yield
			// it twice.
			length = titles.size();
			swTitles = new String[length];
			for (int i = 0; i < length; i++)
			{				
				swTitles[i] = (String)titles.elementAt(i);
				debug("getAvailableSoftwareTitles", swTitles[i]);
			}
			
			return swTitles;			
		}
		catch (Exception e)
		{			
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Same selection as getAvailableSoftwareTitles but returns versions, and each manifest version
	 * is trimmed first, so a version written with leading spaces is judged here by its first
	 * visible character while the title lookup sees the space.
	 */
	public String[] getAvailableSoftwareVersions(int opt, String swVersion)
		throws Exception
	{		
		Vector versions = new Vector();
		String[] swVersions = null;
		
		try
		{
			if (codes == null)
			{
				try
				{
					manifest = getManifest(customerCode);					
					codes = parseManifest(manifest);					
				}
				catch (Exception ex)
				{					
					throw new Exception("The system cannot get available software versions");
				}
			}
			int length = codes.length;			
			for (int i =0; i < length; i ++)
			{
				String version = codes[i].getVersion().trim();
				
				swVersion = swVersion.trim();
				
				debug("getAvailableSoftwareVersions","version =<"+version+"> swVersion =<"+swVersion+">");
				
				char leadChar = '\0';
				char swLeadChar = '\0';
				try
				{
					leadChar = version.charAt(0);
				}
				catch (Exception e)
				{					
				}
				
				try
				{
					swLeadChar = swVersion.charAt(0);
				}
				catch (Exception e)
				{					
				}
				
				ComponentURL[] compUrls = codes[i].getComponentURLs();
				// As in the title lookup, only the first component found in productType decides
				// for each code.
				for (int j = 0; j < compUrls.length; j ++)
				{
					String type = compUrls[j].getName();					
					if (productType.indexOf(type) < 0)
					{						
						continue;
					}				
						
					switch (opt)
					{
						case SoftwareLoader.WIZARD:
							if (leadChar != swLeadChar && swLeadChar != '\0')
							{
								break;
							}							
							versions.add(version);							
							break;
						case SoftwareLoader.UPGRADE:
							if (leadChar != swLeadChar && swLeadChar != '\0')
							{
								break;
							}
							if (version.compareToIgnoreCase(swVersion) <= 0)
							{
								break;
							}
							versions.add(version);
							break;
							
						case SoftwareLoader.DOWNGRADE:
							if (leadChar != swLeadChar && swLeadChar != '\0')
							{
								break;
							}
							if (version.compareToIgnoreCase(swVersion) >= 0)
							{
								break;
							}
							versions.add(version);
							break;	
						case SoftwareLoader.MIGRATE:
							if (swLeadChar == 'P' && leadChar != 'P'
								|| swLeadChar == 'S' && leadChar != 'S')
							{							
								versions.add(version);							
							}
							break;
						default:
							if (leadChar != swLeadChar && swLeadChar != '\0')
							{
								break;
							}
						
							versions.add(version);						
					}					
					break;
				}	
			}
			
			// Result order follows the manifest, with no sorting and no removal of repeated
			// versions.
			length = versions.size();
			swVersions = new String[length];
			for (int i = 0; i < length; i++)
			{				
				swVersions[i] = (String)versions.elementAt(i);
			}
			
			return swVersions;			
		}
		catch (Exception e)
		{			
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Returns the release notes of the first code whose version equals version ignoring case,
	 * downloading them once into downloads/customerCode/version and reusing that file on later
	 * calls. Returns null when title and version are both empty; title plays no other part in the
	 * search. Throws when no code matches or the matching code has no RN component.
	 */
	public File getAvailableRel_Notes(String customerCode, String version, String title)
		throws Exception
	{
		if ((title == null || title.equals(""))
			&& (version == null || version.equals("")))
		{
			return null;
		}
		
		File rel_notes = null;
		if (codes == null)
		{
			try
			{
				// The manifest is fetched for the customerCode field, while the download path
				// below uses the customerCode parameter.
				manifest = getManifest(this.customerCode);	
				codes = parseManifest(manifest);					
			}
			catch (Exception ex)
			{				
				throw new Exception("The system cannot get available software versions");
			}
		}
		
		int length = codes.length;
		debug("getAvailableRel_Notes", "title =<"+title+"> version=<"+version+"> codes length =<"+length+">");
		for (int i =0; i < length; i ++)
		{
			Code code = codes[i];			
			String swVersion = code.getVersion();			
			if (version.equalsIgnoreCase(swVersion) )
			{				
				ComponentURL[] compURLs = code.getComponentURLs();			
				for (int j = 0; j < compURLs.length; j ++)
				{					
					String compName = compURLs[j].getName();	
					URL relNotesURL = compURLs[j].getURL();	
					if (compName.equals("RN"))
					{
						if (relNotesURL == null)
						{
							throw new Exception("There is no rel_Notes URL available.\n");
						}
						
						try
						{								
							File userDir = new File(userDirectory);						
							String fileName = getRelNotesFileName(relNotesURL);
							// Layout is downloads/<customerCode>/<version>/ beside the bin folder;
							// a URL ending in rn.txt for version P4.1 and code 123 lands in
							// downloads/123/P4.1/rn.txt.
							String filePath = userDir.getParent()+File.separator+"downloads"+File.separator+customerCode+File.separator+version+File.separator;
							fileName = filePath+fileName;
							rel_notes = new File(fileName);
							if (!rel_notes.exists())
							{
								File fileDir = new File(filePath);
								if (!fileDir.exists())
								{
									// mkdir creates one level only, so downloads/<customerCode>
									// must already exist, as makeCustomerCodeDirectory or
									// makeProductDirectory leave it; otherwise this throws.
									if (!fileDir.mkdir())
									{																													
										throw new Exception("Cannot create directory "+filePath);								
									}								
								}
								// Throws IOException if the folder cannot be entered, which stops
								// the download.
								changeDirectory(filePath);
								// The choice rests on the file name: a name containing .shtml or
								// .txt after its first character is fetched as text, anything else
								// byte for byte.
								if (fileName.indexOf(".shtml") > 0)
								{
									rel_notes = getTextFileByHttp (fileName, relNotesURL);									
								}
								else if (fileName.indexOf(".txt") > 0)
								{
									rel_notes = getTextFileByHttp (fileName, relNotesURL);
								}
								else
								{
									rel_notes = getBinaryFileByHttp (fileName, relNotesURL);
								}
								// Leaves the component loop; the outer break then ends the search
								// and the downloaded file is returned.
								break;
							}
							else
							{
							   debug("getAvailableRel_Notes", "Found rel_notes file <"+fileName+">");
							   // An existing file is returned as it is, without comparing it to
							   // the server copy.
							   return rel_notes;
							}
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
							throw ex;
						}						
					}
				}
				break;
			}
		}
		if (rel_notes != null)
		{
			debug("getAvailableRel_Notes", rel_notes.getName());
			return rel_notes;
		}
		throw new Exception("There is no rel_Notes available.\n");
	}
	
	/**
	 * Looks up the RN component URL without downloading anything. Unlike getAvailableRel_Notes it
	 * keeps scanning later codes with the same version when one of them has no RN component, and
	 * returns null when no code matches or both title and version are empty.
	 */
	public URL getAvailableRel_NotesURL(String customerCode, String version, String title)
		throws Exception
	{
		URL relNotesURL = null;
		if ((title == null || title.equals(""))
			&& (version == null || version.equals("")))
		{
			return null;
		}
		
		if (codes == null)
		{
			try
			{
				manifest = getManifest(this.customerCode);					
				codes = parseManifest(manifest);					
			}
			catch (Exception ex)
			{				
				throw new Exception("The system cannot get available software versions");
			}
		}
		
		int length = codes.length;
		debug("getAvailableRel_Notes", "title =<"+title+"> version=<"+version+"> codes length =<"+length+">");
		for (int i =0; i < length; i ++)
		{
			Code code = codes[i];			
			String swVersion = code.getVersion();			
			if (version.equalsIgnoreCase(swVersion))
			{				
				ComponentURL[] compURLs = code.getComponentURLs();				
				for (int j = 0; j < compURLs.length; j ++)
				{					
					String compName = compURLs[j].getName();	
					relNotesURL = compURLs[j].getURL();	
					if (compName.equals("RN"))
					{
						if (relNotesURL == null)
						{
							throw new Exception("There is no rel_Notes URL available.\n");
						}						
						return relNotesURL;																	
					}
				}
			}
		}
		return relNotesURL;		
	}
	
	public String getRelNotesFileName(URL rel_notesURL)
	{
		String rel_notesURLString = rel_notesURL.toString();
		String rel_notesFileName = "";
		
		int lastIndex = rel_notesURLString.lastIndexOf("/");
		rel_notesFileName = rel_notesURLString.substring(lastIndex+1);
		return rel_notesFileName;
	}
	
	/**
	 * Fetches the files of component product for the chosen release. Each code whose title or
	 * version matches, ignoring case, is visited in manifest order and becomes the target title
	 * and version; for each of its components named product, ignoring case, the URL protocol picks
	 * http, ftp or file handling, and the last such result is returned. Throws when nothing was
	 * obtained, including when the protocol is none of the three.
	 */
	public FileEntry[] getSoftwareFiles(String customerCode, String version, String title, String product,
		JTextArea messageArea)
		throws Exception		
	{
		FileEntry[] swFiles = null;			
		
		debug("getSoftwareFiles", "customerCode =<"+customerCode
			+"> version =<"+version+"> title =<"+title+"> product type =<"+product+">");
		    
		// Title is not checked here but is dereferenced below, so it must be non-null.
		if (customerCode == null || customerCode.equals("")
			|| version == null || version.equals(""))
    	{
			throw new Exception("Got Invalid Software Version or CusomerCode ");
    	}
	
		if (codes == null)
		{
			try
			{
				manifest = getManifest(this.customerCode);	
				codes = parseManifest(manifest);					
			}
			catch (Exception ex)
			{				
				throw new Exception("The system cannot get available software versions");
			}
		}
		
		int length = codes.length;
		try 
		{						
			for (int i =0; i < length; i ++)
			{
				Code code = codes[i];			
				String swTitle = code.getTitle();
				String swVersion = code.getVersion();			
				// Title or version match: with title T1 and version V2, both the code titled T1
				// and the code versioned V2 are processed, and the later one in the manifest sets
				// the target fields.
				if (title.equalsIgnoreCase(swTitle) || version.equalsIgnoreCase(swVersion))
				{
					targetSoftwareVersion = swVersion;					
					targetSoftwareTitle = swTitle;					
					ComponentURL[] compURLs = code.getComponentURLs();					
					for (int j = 0; j < compURLs.length; j ++)
					{					
						String compName = compURLs[j].getName();						
						if (compName.equalsIgnoreCase(product))
						{
							URL swURL = compURLs[j].getURL();
							String protocol = compURLs[j].getProtocol(); 
							
							debug("getSoftwareFiles", "Via "+protocol);

							if (protocol.equalsIgnoreCase("http"))
							{
								swFiles = getFilesByHttp
								(customerCode, targetSoftwareVersion, targetSoftwareTitle, product, swURL, messageArea);
							}
							else if (protocol.equalsIgnoreCase("ftp"))
							{
								// FTP also passes the targetHostSerialNumber field, set by the
								// constructor or setTargetHostSerialNumber.
								swFiles = getFilesByFtp
								(customerCode, targetSoftwareVersion, targetSoftwareTitle, product, 
									targetHostSerialNumber, swURL, messageArea);
							}
							else if (protocol.equals("file"))
							{
								// Reached only for a protocol spelled exactly file; the http and
								// ftp tests above ignore case.
								swFiles = getFilesByFileURL
								(customerCode, targetSoftwareVersion, targetSoftwareTitle, product, swURL, messageArea);
							}
						}
					}
				}			
			}			
			if (swFiles == null || swFiles.length == 0)
			{
				throw new Exception("Got no software files.");
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		
		debug("getSoftwareFile", "get swFiles size =<"+swFiles.length+">");
		return swFiles;
	}	
		
	/**
	 * Copies the resource line by line into fileName, creating or overwriting it; println writes
	 * the platform's line separator, so the saved bytes can differ from the server copy while the
	 * text lines stay the same.
	 */
	public File getTextFileByHttp
		(String fileName, URL httpUrl)
		throws Exception
	{
		
		File file = new File(fileName);
		
		try
		{
			HttpURLConnection con = (HttpURLConnection)httpUrl.openConnection();				
			con.setRequestMethod("GET");
			con.setDoInput(true);			
			InputStream inStream = con.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
			
			String inline = "";
			PrintWriter out = new PrintWriter(new FileOutputStream(file), true);
			
			while ((inline = in.readLine()) != null)
			{
				out.println(inline);
			}
			out.flush();
			out.close();
			in.close();
		}
		catch (Exception ex)
		{
			throw ex;
		}
		debug("getTextFileByHttp", file.getPath()+" length <"+file.length()+">");
		
		return file;
	}
	
	/**
	 * Copies the response one byte at a time through buffered streams, so the file holds the
	 * server bytes unchanged. An IOException during the copy closes the output and propagates; an
	 * EOFException ends the copy as if the stream had ended.
	 */
	public File getBinaryFileByHttp
		(String fileName, URL httpUrl)
		throws Exception
	{
		
		File file = new File(fileName);
		
		try
		{
			HttpURLConnection con = (HttpURLConnection)httpUrl.openConnection();				
			con.setRequestMethod("GET");
			con.setDoInput(true);			
			InputStream inStream = con.getInputStream();
			DataInputStream din= new DataInputStream(new BufferedInputStream(inStream));
			
			file = new File(fileName);
			DataOutputStream out = new DataOutputStream
			(new BufferedOutputStream(new FileOutputStream(file)));
			
			try
			{
				int ch = -1;
				while ((ch = din.read()) >= 0)
				{		
					out.write(ch);
				}				
			}
			catch (EOFException e)
			{
			}
			catch (IOException e)
			{
				out.flush();
				out.close();
				throw e;
			}
			out.flush();
			out.close();			
			din.close();
		}
		catch (Exception ex)
		{
			throw ex;
		}
		debug("getBinaryFileByHttp", file.getPath()+" length <"+file.length()+">");		
		
		return file;
	}
		
	
	/**
	 * Expands a zip read from httpUrl into the product directory, one file per entry, then
	 * rewrites doneFileList.txt from the entries gathered. Entries already on disk are listed with
	 * their local length instead of being written again. The server is not contacted at all when
	 * the done list already covers the directory, as tested below.
	 */
	public FileEntry[] getFilesByHttp(String customerCode, String version, String title, String product,
		URL httpUrl, JTextArea messageArea)
		throws Exception		
	{
		Vector files = new Vector();
		FileEntry[] swFiles = null;
		FileEntry[] doneFileEntries = null;
		
		String productPath = null;
		try
		{
			File productDir = makeProductDirectory(customerCode, version, product);						
			productPath = productDir.getPath();
			doneFileEntries = getDoneFileEntries(productPath);
			changeDirectory(productPath);
			File[] fs = productDir.listFiles();
			debug("getFilesByHttp", "product directoy file list size = <"+fs.length+">");
			// Shortcut: fs counts everything in the folder, doneFileList.txt included; a folder
			// holding the list and 4 files gives 5, so 3 or more recorded entries return the
			// recorded list.
			if (doneFileEntries != null && doneFileEntries.length >= fs.length-2)
			{
				return doneFileEntries;
			}
			
			debug("getFilesByHttp", "Connecting to "+httpUrl.getHost());
			HttpURLConnection con = (HttpURLConnection) httpUrl.openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);
			InputStream inStream = con.getInputStream();
			// The response body is read as a zip stream; each getNextEntry positions it at the
			// start of that entry's data.
			ZipInputStream zin = new ZipInputStream(inStream);
			
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null)
			{			
				String fileName = entry.getName();
				long fileLength = entry.getSize();
				long time = entry.getTime();
				Time fileTime = new Time(time);
				// Both come from the entry's modification time; joined they read yyyy-mm-dd
				// hh:mm:ss, the form stored in the done list.
				Date fileDate = new Date(time);				
				String date = fileDate.toString()+" "+fileTime.toString();
		
				fileName = productPath+File.separator+fileName;
				File file = new File(fileName);
				// Rejects entry names such as ../x that resolve outside the product folder,
				// failing the whole download.
				if (!isInsideDirectory(productDir, file))
				{
					zin.closeEntry();
					throw new IOException("Invalid zip entry name <"+entry.getName()+">");
				}
				// An existing file is not rewritten; the next getNextEntry call skips the unread
				// data of this entry.
				if (file.exists())
				{
					FileEntry fileEntry = new FileEntry(file.getName(), file.length(), date, false);
					fileEntry.setFile(file);
					files.add(fileEntry);
					continue;
				}
				debug("getZipFilesByHttp","get fileName=<"+fileName+">");
				// An entry size of -1 gives an empty buffer through Math.max, so readFully returns
				// at once and readAllBytes takes the whole entry.
				int fileSize = (int)fileLength;
				// an entry whose size follows its data is read to its end
				byte buffer[] = new byte[Math.max(fileSize, 0)];
			
				// A fresh wrapper per entry; reads from ZipInputStream stop at the end of the
				// current entry, so the buffering cannot run into the next one.
				DataInputStream din= new DataInputStream(new BufferedInputStream(zin));			
			
				file = new File(fileName);
				DataOutputStream out = new DataOutputStream
				(new BufferedOutputStream(new FileOutputStream(file)));
				try
				{
					din.readFully(buffer);
					// With a known size the buffer is written, 1024 bytes for an entry of size
					// 1024; readFully throws EOFException when the entry holds fewer bytes than
					// its header states.
					out.write(fileLength < 0 ? din.readAllBytes() : buffer);			
				}
				catch (EOFException e)
				{
				}
				catch (IOException e)
				{
					// Other read or write errors close the file and the zip stream and end the
					// whole download; files already written stay, and the done list is not
					// updated.
					out.flush();
					out.close();
					zin.closeEntry();
					zin.close();
					throw e;
				}
				if (messageArea != null)
				{
					messageArea.append("The system has downloaded "+file.getName()+"\n");
				}
				out.flush();
				out.close();
				
				FileEntry fileEntry = new FileEntry(file.getName(), file.length(), date, false);
				fileEntry.setFile(file);
				files.add(fileEntry);
			
				zin.closeEntry();
			}
			zin.close();
		}		
		catch (UnknownHostException ex)
		{
			// Only an unknown host gets a new message; other failures propagate unchanged.
			throw new Exception("Cannot Fount Host "+httpUrl.getHost());
		}
		catch (Exception ex)
		{            
            throw ex;
		}
		
		swFiles = new FileEntry[0];
		if (files.size() > 0)
		{
            swFiles = new FileEntry[files.size()];
			for (int i = 0; i < swFiles.length; i ++)
            {          
                swFiles[i] = (FileEntry)files.elementAt(i);
            }
		}
		// The done list is rewritten from the gathered entries, then targetSoftwareExists marks
		// the target release as present.
		writeDoneFileList(productPath, swFiles);
		targetSoftwareExists = true;
		return swFiles;
	}	
	
	/**
	 * Appends one name|length|date line to rootDirectory/doneFileList.txt, creating the folder one
	 * level deep and writing the three-line header when the list is new. Each call opens and
	 * closes the file, so lines from repeated calls accumulate in call order.
	 */
	public void writeDoneFileList(String rootDirectory, FileEntry fileEntry)
		throws IOException, Exception
	{
		File rootDir = new File(rootDirectory);
		String fileName = "";
		if (!rootDir.exists())
		{
			rootDir.mkdir();
		}
		
		try
		{
			// The call fails if the folder cannot be entered, before anything is written.
			changeDirectory(rootDirectory);
		}
		catch (Exception ex)
		{
			throw ex;
		}
		
		File doneFileList = null;
		PrintWriter out = null;
		try
		{
			fileName = rootDirectory+File.separator+"doneFileList.txt";
			doneFileList = new File(fileName);
			
			if (!doneFileList.exists())
			{
				out = new PrintWriter(new FileOutputStream(fileName, true), true);
				String header = "# file name | length | date";
				out.println("#");
				out.println(header);
				debug("writeDoneList","write header <"+header+">");
				out.println("#");
				out.flush();
			}
			else
			{
				out = new PrintWriter(new FileOutputStream(fileName, true), true);
			}
			
			// Fields are joined with | and nothing is escaped, so a name containing | would read
			// back as extra fields in getDoneFileEntries.
			String outline = fileEntry.getName()+"|"+Long.toString(fileEntry.getLength())+
			"|"+fileEntry.getDate();					
			out.println(outline);
			debug("writeDoneList","write <"+outline+">");                        
			out.flush();
		}
		catch (Exception e)
		{
			if (out != null)
			{
				out.flush();
				out.close();
			}
			throw e;
		}
		if (out != null)
		{
			out.flush();
			out.close();
		}
	}
	
	/**
	 * Pulls the component files from the FTP server named in ftpURL into the product directory,
	 * handing the existing done entries to MFtpClient.getAllFiles, and rewrites the done list
	 * afterwards. The URL must carry user:password in its user info.
	 */
	public FileEntry[] getFilesByFtp
		(String customerCode, String version, String title, String product, 
			String serialNumber,URL ftpURL, JTextArea messageArea)
		throws Exception
	{
		Vector fileEntries = new Vector();
				
		String hostIp = ftpURL.getHost();
		String hostSerialNumber = serialNumber;
		String protocol = ftpURL.getProtocol();
		String authority = ftpURL.getAuthority();
		String userInfo = ftpURL.getUserInfo();
		// User info a:b yields user a and password b; a password containing a colon is cut at that
		// colon.
		StringTokenizer t = new StringTokenizer(userInfo, ":");
		String user = t.nextToken();
		String password = t.nextToken(); 	
		String fileName = ftpURL.getFile();
		String path = ftpURL.getPath();
		String ftpPath = ".";
		// The remote path starts at ralbetor_code when the URL path contains it:
		// /pub/ralbetor_code/v4/AS gives ralbetor_code/v4/AS; otherwise the server's current
		// folder "." is used.
		int idx = path.indexOf("ralbetor_code");
		if (idx  >=0)
		{
			ftpPath = path.substring(idx);
		}
		
		debug("getFilesByFtp", "protocol=<"+protocol+">");
		debug("getFilesByFtp", "hostIp=<"+hostIp+">");				
		debug("getFilesByFtp", "authority=<"+authority+">");
		debug("getFilesByFtp", "userInfo=<"+user+">");
		debug("getFilesByFtp", "fileName=<"+fileName+">");
		debug("getFilesByFtp", "ftp path=<"+ftpPath+">");
		
		MFtpClient ralbetorFtpClient = null;		
		File productDir = null;
		FileEntry[] doneFileEntries = null;
		try
		{			
			productDir = makeProductDirectory(customerCode, version, product);
			ralbetorFtpClient = new MFtpClient(hostIp, hostSerialNumber, user, password);
			
			try
			{
				doneFileEntries = getDoneFileEntries(productDir.getPath());
			}
			catch (Exception ex)
			{
				// The client is quit on each failure path before the exception is passed on.
				if (ralbetorFtpClient != null)
				{
					ralbetorFtpClient.quit();
				}
				throw ex;
			}
			
			// The local root is the product folder and the remote start is ftpPath, with "." as
			// the last path argument.
			fileEntries = ralbetorFtpClient.getAllFiles
			(null, messageArea, fileEntries, productDir.getPath(), ftpPath, ".", doneFileEntries);
			
			ralbetorFtpClient.quit();
		}
		catch (Exception ex)
		{
			if (ralbetorFtpClient != null)
			{
				ralbetorFtpClient.quit();
			}
			throw ex;						
		}
		FileEntry[] swFileEntries = null;
		if (fileEntries.size() > 0)
		{
			swFileEntries = new FileEntry[fileEntries.size()];
			for (int i = 0; i < swFileEntries.length; i ++)
			{
				swFileEntries[i] = (FileEntry)fileEntries.elementAt(i);
			}
			try
			{
				// A failure to write the done list is ignored; the fetched entries are still
				// returned.
				writeDoneFileList(productDir.getPath(), swFileEntries);
				return swFileEntries;
			}
			catch (Exception e)
			{
				return swFileEntries;
			}
		}
		// null, not an empty array, when nothing was fetched.
		return swFileEntries;
	}
	
	/**
	 * Reads rootDirectory/doneFileList.txt back into entries, each built with true as the last
	 * constructor argument. Returns null when the folder or the list is missing, and an empty
	 * array when the list holds only comment lines.
	 */
	public FileEntry[] getDoneFileEntries(String rootDirectory)
		throws Exception
	{		
		FileEntry[] doneFileEntries = null;
				
		File rootDir = new File(rootDirectory);
		if (!rootDir.exists())
		{
			return null;
		}
		
		try
		{
			changeDirectory(rootDirectory);
		}
		catch (Exception ex)
		{
			throw ex;
		}		
		File file = new File(rootDirectory+File.separator+"doneFileList.txt");
		if (!file.exists())
		{
			return null;
		}
		
		Vector entries = new Vector();
		try
		{
			BufferedReader in = new BufferedReader
			(new InputStreamReader(new FileInputStream(file)));
			String inline = "";
			while ((inline = in.readLine()) != null)
			{
				// Lines starting with # are the header; an empty line makes charAt throw, failing
				// the whole read.
				if (inline.charAt(0) == '#')
				{
					continue;
				}
				
				// Only the first three |-separated fields are used: a.bin|1024|yyyy-mm-dd hh:mm:ss
				// becomes name a.bin, length 1024 and that date text; a non-numeric length throws
				// NumberFormatException.
				StringTokenizer t = new StringTokenizer(inline, "|");
				FileEntry fileEntry = new FileEntry
						(t.nextToken(), Long.parseLong(t.nextToken()), t.nextToken(), true);
				entries.add(fileEntry);
			}
			in.close();
		}
		catch (Exception e)
		{
			throw e;
		}
		
		doneFileEntries = new FileEntry[entries.size()];
		for (int i = 0; i < doneFileEntries.length; i ++)
		{
			doneFileEntries[i] = (FileEntry)entries.elementAt(i);
		}
		debug("getDoneFileEntries", "Get "+doneFileEntries.length+" file entries.");
		return doneFileEntries;
	}
	
	/**
	 * Replaces the list rather than appending: the file is truncated, the header written, and only
	 * entries whose isDone() is true are listed, in array order. Returns the list file;
	 * fileEntries must not be null.
	 */
	public File writeDoneFileList(String rootDirectory, FileEntry[] fileEntries)
		throws IOException, Exception
	{		
		File rootDir = new File(rootDirectory);
		if (!rootDir.exists())
		{
			rootDir.mkdir();
		}
		
		try
		{
			changeDirectory(rootDirectory);
		}
		catch (Exception ex)
		{
			throw ex;
		}
		
		File doneFileList = new File(rootDirectory+File.separator+"doneFileList.txt");
		
		PrintWriter out = new PrintWriter(new FileOutputStream(doneFileList), true);
		
		String header = "# file name | length | date";
		out.println("#");
		out.println(header);
		out.println("#");
		
		for (int i = 0; i < fileEntries.length; i ++)
		{
			if (fileEntries[i].isDone())
			{
				String outline = fileEntries[i].getName()+"|"+Long.toString(fileEntries[i].getLength())+
					"|"+fileEntries[i].getDate();					
				out.println(outline);
			}
		}		
		out.close();
		
		return doneFileList;
	}
		
	/**
	 * Backs up files from a target host over FTP into backupDirectory, starting at fileDirectory
	 * on the host, and for a whole-system restore of certain product types also fetches two fixed
	 * files under /hd. Progress goes to progressBar and to messageObject, which may be a
	 * JTextField or a JTextArea. Returns null when no file was fetched.
	 */
	public FileEntry[] getTenorFilesByFtp(JProgressBar progressBar, Object messageObject, String backupDirectory, int restoreOption,
		String tenorProductType, String tenorSerialNumber, String tenorIp, String adminName, String adminPassword,
		String fileDirectory, boolean connectToRMSS)
		throws Exception
	{
		JTextField messageField = null;
		JTextArea messageArea = null;
		try
		{
			// A failed cast to JTextField falls through to try JTextArea; any other type leaves
			// both null. Only a JTextArea receives the messages about the two extra files below.
			messageField = (JTextField)messageObject;			
		}
		catch (Exception ex)
		{
			try
			{	
				messageArea = (JTextArea)messageObject;
			}
			catch (Exception e)			
			{
			}
		}
		
		Vector fileEntries = new Vector();
				
		String hostIp = tenorIp;
		String hostSerialNumber = tenorSerialNumber;
		String user = adminName;		
		String password = adminPassword;		
		
		debug("getTenorFilesByFtp", "hostIp=<"+hostIp+">");
		debug("getTenorFilesByFtp", "hostSerialNumber=<"+hostSerialNumber+">");
		debug("getTenorFilesByFtp", "user=<"+user+">");
		debug("getTenorFilesByFtp", "backupDirectory=<"+backupDirectory+">");
		debug("getTenorFilesByFtp", "fileDirectory=<"+fileDirectory+">");
		
		MFtpClient tenorFtpClient = null;		
		try
		{				
			// With connectToRMSS the serial number replaces the admin name as the FTP user; this
			// reads the parameter, not the field of the same name.
			if (connectToRMSS)
			{
				user = hostSerialNumber;
			}
			
			tenorFtpClient = new MFtpClient(hostIp, hostSerialNumber, user, password);
			tenorFtpClient.connect(hostIp);
			tenorFtpClient.login(user, password);			
		
			fileEntries = tenorFtpClient.getAllFiles
			(progressBar, messageObject, fileEntries, backupDirectory, ".", fileDirectory, null);
			
			// A backup of these products also saves the system and boot images
			if (restoreOption == SoftwareLoader.WHOLE_SYSTEM
				&& (tenorProductType.indexOf("AS") >= 0
				|| tenorProductType.indexOf("AF") >= 0
				|| tenorProductType.indexOf("AX") >= 0
				|| tenorProductType.indexOf("BX") >= 0
				|| tenorProductType.indexOf("DX") >= 0
				|| tenorProductType.indexOf("CR-60") >= 0))
			{
				// Each extra file is fetched on its own; a failure is reported and printed but
				// does not stop the backup, and neither file is added to the returned entries.
				try
				{
					if (messageArea != null)
					{
						// The cursor is set back to the default on both the success and the
						// failure path.
						messageArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));
						messageArea.append("The system is retrieving the file tnrsys.bin from the Tenor.\r\n");
					}
			
					tenorFtpClient.getFile(backupDirectory, "/hd/tnrsys.bin", -1L);
					if (messageArea != null)
					{
						messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						messageArea.append("The file tnrsys.bin has been saved in your PC.\r\n");
					}
				}
				catch (Exception ex)
				{
					if (messageArea != null)
					{
						messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						messageArea.append("The system has failed to retrieve the file tnrsys.bin from the Tenor.\r\n");	
					}
					ex.printStackTrace();
				}
				
				try
				{
					if (messageArea != null)
					{
						messageArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));
						messageArea.append("The system is retrieving the file tnrboot.bin from the Tenor.\r\n");	
					}
			
					tenorFtpClient.getFile(backupDirectory, "/hd/tnrboot.bin", -1L);
					if (messageArea != null)
					{
						messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						messageArea.append("The file tnrboot.bin has been saved in your PC.\r\n");	
					}
				}
				catch (Exception ex)
				{
					if (messageArea != null)
					{
						messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						messageArea.append("The system has failed to retrieve the file tnrboot.bin the Tenor.\r\n");
					}
					ex.printStackTrace();
				}
			}
		
			tenorFtpClient.quit();		
		}
		catch (Exception ex)
		{
			if (tenorFtpClient != null)
			{
				tenorFtpClient.quit();
			}
			throw ex;						
		}
		FileEntry[] swFileEntries = null;
		if (fileEntries.size() > 0)
		{
			swFileEntries = new FileEntry[fileEntries.size()];
			for (int i = 0; i < swFileEntries.length; i ++)
			{
				swFileEntries[i] = (FileEntry)fileEntries.elementAt(i);
			}
		}
		
		return swFileEntries;
	}
	
	/**
	 * Copies everything below the host's current FTP folder into pcRootDirectory, with no progress
	 * output and no done list. connectToRMSS is not consulted here, so adminName is the user.
	 * Returns null when nothing was fetched.
	 */
	public FileEntry[] getAllFilesByFtp(String pcRootDirectory, String tenorSerialNumber, String tenorIp, 
		String adminName, String adminPassword)
		throws Exception
	{
		Vector fileEntries = new Vector();
				
		String hostIp = tenorIp;
		String hostSerialNumber = tenorSerialNumber;
		String user = adminName;	
		String password = adminPassword;	
		
		debug("getAllFilesByFtp", "hostIp=<"+hostIp+">");
		debug("getAllFilesByFtp", "hostSerialNumber=<"+hostSerialNumber+">");
		debug("getAllFilesByFtp", "user=<"+user+">");
		debug("getAllFilesByFtp", "pcRootDirectory=<"+pcRootDirectory+">");
		
		MFtpClient tenorFtpClient = null;		
		try
		{					
			tenorFtpClient = new MFtpClient(hostIp, hostSerialNumber, user, password);
			tenorFtpClient.connect(hostIp);
			tenorFtpClient.login(user, password);
			
			fileEntries = tenorFtpClient.getAllFiles
			(null, null, fileEntries, pcRootDirectory, ".", ".", null);
			
			tenorFtpClient.quit();
		}
		catch (Exception ex)
		{
			if (tenorFtpClient != null)
			{
				tenorFtpClient.quit();
			}
			throw ex;						
		}
		FileEntry[] swFileEntries = null;
		if (fileEntries.size() > 0)
		{
			swFileEntries = new FileEntry[fileEntries.size()];
			for (int i = 0; i < swFileEntries.length; i ++)
			{
				swFileEntries[i] = (FileEntry)fileEntries.elementAt(i);
			}
		}
		return swFileEntries;
	}
	
	/**
	 * Creates downloads and downloads/customerCode beside the bin folder, one level at a time, and
	 * returns the latter; mkdir results are not checked, and the File is returned either way.
	 */
	public File makeCustomerCodeDirectory(String customerCode)
	{
		File userDir = new File(userDirectory);
		String downloadsDirectory = userDir.getParent()+File.separator+"downloads";
		String customerCodeDirectory = downloadsDirectory+File.separator+customerCode;
				
		File downloadsDir = new File(downloadsDirectory);
		if (!downloadsDir.exists())
		{
			downloadsDir.mkdir();
		}
		
		File ccDir = new File(customerCodeDirectory);
		if (!ccDir.exists())
		{
			ccDir.mkdir();
		}
		return ccDir;
	}
	
	/**
	 * Builds downloads/customerCode/version/product level by level, such as downloads/123/P4.2/AS,
	 * and returns the product folder. A version spelled null in any case is only logged, and the
	 * folder is still named that way; mkdir results are not checked.
	 */
	public File makeProductDirectory(String customerCode, String version, String product)
	{
		if (version.equalsIgnoreCase("null"))
		{
			debug("makeProductDirectory", "get version <"+version+">");
		}
		File userDir = new File(userDirectory);
		String downloadsDirectory = userDir.getParent()+File.separator+"downloads";
		String customerCodeDirectory = downloadsDirectory+File.separator+customerCode;
		String versionDirectory = customerCodeDirectory+File.separator+version;
		String productDirectory = versionDirectory+File.separator+product;
		
		File downloadsDir = new File(downloadsDirectory);
		if (!downloadsDir.exists())
		{
			downloadsDir.mkdir();
		}
		
		File ccDir = new File(customerCodeDirectory);
		if (!ccDir.exists())
		{
			ccDir.mkdir();
		}
		
		File verDir = new File(versionDirectory);
		if (!verDir.exists())
		{
			verDir.mkdir();
		}
		
		File productDir = new File(productDirectory);
		if (!productDir.exists())
		{
			productDir.mkdir();
		}
		return productDir;
	}
	
	/**
	 * Same chain as makeProductDirectory, with the serial number as a fifth level, returning that
	 * folder.
	 */
	public File makeTenorSerialNumberDirectory(String customerCode, String version, 
			String product, String tenorSerialNumber)
	{
		File userDir = new File(userDirectory);
		String downloadsDirectory = userDir.getParent()+File.separator+"downloads";
		String customerCodeDirectory = downloadsDirectory+File.separator+customerCode;
		String versionDirectory = customerCodeDirectory+File.separator+version;
		String productDirectory = versionDirectory+File.separator+product;
		String tenorSerialNumberDirectory = productDirectory+File.separator+tenorSerialNumber;
		
		debug("makeTenorSerialNumberDirectory", "tenorSeriailNumberDirectory <"+
			tenorSerialNumberDirectory+">");
		
		File downloadsDir = new File(downloadsDirectory);
		if (!downloadsDir.exists())
		{
			downloadsDir.mkdir();
		}
		
		File ccDir = new File(customerCodeDirectory);
		if (!ccDir.exists())
		{
			ccDir.mkdir();
		}
		
		File verDir = new File(versionDirectory);
		if (!verDir.exists())
		{
			verDir.mkdir();
		}
				
		File productDir = new File(productDirectory);
		if (!productDir.exists())
		{
			productDir.mkdir();
		}
		
		File tenorSerialNumberDir = new File(tenorSerialNumberDirectory);
		if (!tenorSerialNumberDir.exists())
		{
			tenorSerialNumberDir.mkdir();
		}
		
		return tenorSerialNumberDir;
	}
	
	/**
	 * Creates downloads/customerCode/version/product/serial/timestamp and returns the last folder,
	 * throwing at the first level that neither exists nor can be made. The timestamp is local time
	 * from java.sql.Date and Time as yyyy-mm-dd_hh-mm-ss; colons are replaced because Windows file
	 * names cannot contain them. Two calls in the same second share one folder.
	 */
	public File makeTenorBackupDirectory(String customerCode, String version, 
			String product, String tenorSerialNumber)
		throws Exception
	{
		debug("makeTenorBackupDir", "version <"+version+"> User Directory <"+userDirectory+">");
		
		File userDir = new File(userDirectory);
		String downloadsDirectory = userDir.getParent()+File.separator+"downloads";
		
		debug("makeTenorBackupDir", "User Directory <"+userDirectory+">");
				
		long currTimeMilliSeconds = System.currentTimeMillis();
		Time currTime = new Time(currTimeMilliSeconds);
		// Time.toString gives hh:mm:ss; the tokenizer rejoins the three parts with hyphens, so
		// 14:05:09 becomes 14-05-09.
		StringTokenizer t = new StringTokenizer(currTime.toString(), ":");
		String currentTime = t.nextToken()+"-"+t.nextToken()+"-"+t.nextToken();
		Date currDate = new Date(currTimeMilliSeconds);
		String dateTime = currDate.toString()+"_"+currentTime;
			
		String customerCodeDirectory = downloadsDirectory+File.separator+customerCode;
		String versionDirectory = customerCodeDirectory+File.separator+version;
		String productDirectory = versionDirectory+File.separator+product;
		String tenorSerialNumberDirectory = productDirectory+File.separator+tenorSerialNumber;
		String tenorBackupDirectory = tenorSerialNumberDirectory+File.separator+dateTime;
		
		File downloadsDir = null;
		File ccDir = null;
		File verDir = null;
		File productDir = null;
		File tenorSerialNumberDir = null;
		File tenorBackupDir = null;
		
		try
		{
			downloadsDir = new File(downloadsDirectory);
			if (!downloadsDir.exists() && !downloadsDir.mkdir())
			{
				throw new Exception("Cannot make <"+downloadsDirectory+">");
			}
		
			ccDir = new File(customerCodeDirectory);
			if (!ccDir.exists() && !ccDir.mkdir())
			{
				throw new Exception("Cannot make <"+customerCodeDirectory+">");
			}
		
			verDir = new File(versionDirectory);
			if (!verDir.exists() && !verDir.mkdir())
			{
				throw new Exception("Cannot make <"+versionDirectory+">");
			}
		
			productDir = new File(productDirectory);
			if (!productDir.exists() && !productDir.mkdir())
			{
				throw new Exception("Cannot make <"+productDirectory+">");
			}
		
			tenorSerialNumberDir = new File(tenorSerialNumberDirectory);
			if (!tenorSerialNumberDir.exists() && !tenorSerialNumberDir.mkdir())
			{
				throw new Exception("Cannot make <"+tenorSerialNumberDirectory+">");
			}
			
			tenorBackupDir = new File(tenorBackupDirectory);
			if (!tenorBackupDir.exists())
			{
				if (!tenorBackupDir.mkdir())
				{
					throw new Exception("Cannot make directory <"+tenorBackupDirectory+">");
				}
			
				debug("makeTenorBackupDir", "Tenor Backup Directory <"+tenorBackupDir.getPath()+">");
			}
	
			return tenorBackupDir;
		}
		catch (Exception ex)
		{
			throw ex;
		}		
	}
	
	/**
	 * Creates the serial-number folder with cfg/db below it and returns the db folder, such as
	 * downloads/123/P4.2/AS/SN1/cfg/db; mkdir results are not checked.
	 */
	public File makeSerialNumberCfgDbDirectory(String customerCode, String version, 
			String product, String tenorSerialNumber)		
	{
		debug("makeSerailNumberCfgDbDirectory", "Begin with customerCode <"+
		customerCode+"> version <"+version+"> product <"+product+"> tenorSerialNumber <"+tenorSerialNumber+">");
		
		File userDir = new File(userDirectory);
		String downloadsDirectory = userDir.getParent()+File.separator+"downloads";
		
		debug("makeSerialNumberCfgDbDirectory", "downloads Dir <"+downloadsDirectory+">");
		
		String customerCodeDirectory = downloadsDirectory+File.separator+customerCode;
		String versionDirectory = customerCodeDirectory+File.separator+version;
		String productDirectory = versionDirectory+File.separator+product;
		String tenorSerialNumberDirectory = productDirectory+File.separator+tenorSerialNumber;
		String cfgDirectory = tenorSerialNumberDirectory+File.separator+"cfg";
		String dbDirectory = cfgDirectory+File.separator+"db";
		
		debug("makeSerialNumberCfgDbDirectory", "db Dir <"+dbDirectory+">");
		
		File downloadsDir = new File(downloadsDirectory);
		if (!downloadsDir.exists())
		{
			downloadsDir.mkdir();
		}
		
		File ccDir = new File(customerCodeDirectory);
		if (!ccDir.exists())
		{
			ccDir.mkdir();
		}
		
		File verDir = new File(versionDirectory);
		if (!verDir.exists())
		{
			verDir.mkdir();
		}
				
		File productDir = new File(productDirectory);
		if (!productDir.exists())
		{
			productDir.mkdir();
		}
		
		File tenorIpDir = new File(tenorSerialNumberDirectory);
		if (!tenorIpDir.exists())
		{
			tenorIpDir.mkdir();
		}
		
		File cfgDir = new File(cfgDirectory);
		if (!cfgDir.exists())
		{
			cfgDir.mkdir();
		}
		
		File dbDir = new File(dbDirectory);
		if (!dbDir.exists())
		{
			dbDir.mkdir();
		}
		return dbDir;
	}	
    
	/**
	 * Uploads fileEntries from rootDirectory to the target host through MFtpClient.putAllFiles and
	 * reports whether every entry is done, using the connectToRMSS field to pick the serial number
	 * as user. Once putAllFiles returns, the loaded title and version take the target ones set by
	 * getSoftwareFiles, whether or not every file went up; only a full success sets
	 * loadedSoftwareExists and removes the done list under rootDirectory and the serial number.
	 */
	public boolean putFilesByFtp(JProgressBar progressBar, Object messageObject, String rootDirectory, FileEntry[] fileEntries, String targetSerialNumber, String targetProductType,
		String targetHostIp, String targetUserName, String targetUserPassword)
		throws Exception
	{
		debug("putFilesByFtp", "targetHostIp=<"+targetHostIp+">");
		debug("putFilesByFtp","file entry count =<"+fileEntries.length+">");
		
		MFtpClient tenorFtpClient = null;
		
		try
		{
			if (connectToRMSS)
			{
				targetUserName = targetSerialNumber;
			}
			
			tenorFtpClient = new MFtpClient(targetHostIp, targetSerialNumber, targetUserName, targetUserPassword);
			tenorFtpClient.connect(targetHostIp);
			tenorFtpClient.login(targetUserName, targetUserPassword);
		}
		catch (Exception ex)
		{
			if (tenorFtpClient != null)
			{
				tenorFtpClient.quit();
			}
			throw ex;
		}
		
		try
		{
			// The returned entries replace the argument and are what allDone examines below.
			fileEntries = tenorFtpClient.putAllFiles(progressBar, messageObject, rootDirectory, targetSerialNumber, targetProductType, fileEntries);
		}
		catch (Exception ex)
		{
			if (tenorFtpClient != null)
			{
				tenorFtpClient.quit();
			}
			throw ex;
		}
		
		loadedSoftwareTitle = targetSoftwareTitle;		
		loadedSoftwareVersion = targetSoftwareVersion;
		
		
		if (tenorFtpClient != null)
		{
			tenorFtpClient.quit();
		}
		
		loadedSoftwareExists = tenorFtpClient.allDone(fileEntries);
		if (loadedSoftwareExists)
		{
			try
			{
				// Removing the list is best effort; a failure here does not change the result.
				deleteDoneFileList(rootDirectory+"//"+targetSerialNumber);
			}
			catch (Exception e)
			{
			}
		}
		return loadedSoftwareExists;
	}	
	
	/**
	 * Logs in to the target host and passes localDirectory and patterns to
	 * MFtpClient.deleteAllFiles. Returns true only when the returned list names at least one file;
	 * an empty list gives false even without an error.
	 */
	public boolean deleteAllFiles(String localDirectory, Vector patterns,
		String targetSerialNumber, String targetHostIp, String targetUserName, 
		String targetUserPassword)
		throws Exception
	{		
		boolean done = false;
		
		Vector deletedFileList;
		debug("deleteAllFiles", "targetHostIp=<"+targetHostIp+">");
		
		MFtpClient tenorFtpClient = null;
		
		try
		{
			tenorFtpClient = new MFtpClient(targetHostIp, targetSerialNumber, targetUserName, 
				targetUserPassword);
			tenorFtpClient.connect(targetHostIp);
			tenorFtpClient.login(targetUserName, targetUserPassword);
			
			deletedFileList = null;			
		}
		catch (Exception ex)
		{
			if (tenorFtpClient != null)
			{
				tenorFtpClient.quit();
			}
			throw ex;
		}
		
		try
		{
			deletedFileList = tenorFtpClient.deleteAllFiles
			(localDirectory, patterns);
		}
		catch (Exception ex)
		{			
			if (tenorFtpClient != null)
			{
				tenorFtpClient.quit();
				tenorFtpClient = null;
			}
			throw ex;
		}
		
		if (deletedFileList.size() > 0)
		{
			for (int i = 0; i < deletedFileList.size(); i ++)
			{
				String deletedFileName = (String)deletedFileList.elementAt(i);
				debug("deleteAllFiles", "file name <"+deletedFileName+">");
			}
			done = true;
		}

		if (tenorFtpClient != null)
		{
			tenorFtpClient.quit();
			tenorFtpClient = null;
		}		
		return done;
	}
	
	/**
	 * Removes doneFileList.txt from directory if present, so the next download into that folder
	 * finds no done list and skips the shortcut; the delete result is not checked.
	 */
	public void deleteDoneFileList(String directory)
		throws Exception
	{
		try
		{
			File doneFileList = new File(directory+File.separator+"doneFileList.txt");
			if (doneFileList.exists())
			{
				doneFileList.delete();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}
	}
	
	/**
	 * Deletes a file, or the contents of a directory, depth first. A directory already empty is
	 * deleted itself. In a non-empty directory each file is deleted and each subdirectory is
	 * handled by recursion; an empty subdirectory is deleted and the call then re-runs on the
	 * directory being processed. Any failed deletion throws.
	 */
	public void rDelete(String directory)
		throws Exception
	{
		try
		{
			File dir = new File(directory);
			debug("rDelete", "directory name <"+directory+">");
			if (!dir.exists())
			{				
				return;
			}
			
			if (!dir.isDirectory())
			{
				if (dir.delete())
				{
					debug("rDelete", "deleted file "+dir.getPath());
				}
				else
				{
					throw new Exception("Cannot delete dir "+dir.getPath());
				}
				return;				
			}
			
			try
			{
				// The directory must pass the shell check, otherwise the call stops before
				// deleting anything in it.
				changeDirectory(directory);
			}
			catch (Exception ex)
			{
				throw ex;
			}
			
			File[] files = dir.listFiles();
			int length = (files == null) ? 0 : files.length;
			
			// An emptied directory is removed; its parent is left alone, since it may lie outside
			// the directory asked for
			if (files == null || length == 0)
			{
				if (dir.delete())
				{
					debug("rDelete", "deleted dir name <"+directory+">");
					return;
				}
				else
				{
					throw new Exception("Cannot delete file "+dir.getPath());
				}				
			}
			
			debug("rDelete", "files length= <"+length+">");
			
			for (int i = 0; i < length; i ++)
			{
				File file = files[i];
				if (file.isDirectory())
				{
					String dirName = file.getName();
					
					debug("rDelete", "directory name["+i+"] <"+file.getPath()+">");
					
					if (!dirName.equals(".") && !dirName.equals(".."))
					{
						try
						{
							changeDirectory(file.getPath());
						}
						catch (Exception ex)
						{
							throw ex;
						}
						
						File[] children = file.listFiles();
						
						if (children != null)
						{
							debug("rDelete", "file["+i+"] children size <"+children.length+">");
					
							if (children.length == 0)
							{
								String parent = file.getParent();
								if (file.delete())
								{
									debug("rDelete", "deleted file "+file.getPath());
									// Re-runs on the directory being processed, which deletes it
									// if this subdirectory was its last child.
									rDelete(parent);
								}
								else
								{
									throw new Exception("Cannot delete file "+file.getPath());
								}
							}
							else
							{					
								// A non-empty subdirectory is cleared by recursion.
								rDelete(file.getPath());								
							}
						}
						else
						{
							// listFiles returns null when the path cannot be listed; such an entry
							// is deleted as if it were empty.
							String parent = file.getParent();
							if (file.delete())
							{
								debug("rDelete", "deleted file "+file.getPath());
								rDelete(parent);
							}
							else
							{
								throw new Exception("Cannot delete file "+file.getPath());
							}
						}
					}
					else
					{
						debug("rDelete", "Get dir name <"+dirName+">");
					}
				}
				else
				{					
					if (!file.delete())
					{
						throw new Exception("Cannot delete file "+file.getPath());
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}
	}
	
	/**
	 * Asks the target host to reset by requesting reset.sys over FTP with the adminName and
	 * adminPassword fields and no serial number. Returns true once the client is created; the
	 * outcome of the request does not change the result.
	 */
	public boolean reset(String rootDirectory, String targetHostIp)
		throws Exception
	{
		debug("reset", "targetHost=<"+targetHostIp+">");
		
		MFtpClient tenorFtpClient = null;
		
		try
		{
			tenorFtpClient = new MFtpClient(targetHostIp, null, adminName, adminPassword);
		}
		catch (Exception ex)
		{
			if (tenorFtpClient != null)
			{
				tenorFtpClient.quit();
			}
			throw ex;
		}
		
		// Requesting reset.sys makes the target reset, so a failed transfer is expected
		try
		{
			tenorFtpClient.getFile(rootDirectory, "reset.sys", -1L);
		}
		catch (Exception ex)
		{
			debug("reset", "targetHostIp=<"+targetHostIp+"> reset done.");
		}
		
		tenorFtpClient.quit();	
		
		return true;
	}
	
	/**
	 * Lists release files from a file URL without copying them: the returned entries point at the
	 * files where they lie, recursing into folders, and are recorded in the product directory's
	 * done list. Before that, the product directory is compared with the done list, and the
	 * recorded entries are returned when every file there is listed.
	 */
	public FileEntry[] getFilesByFileURL
		(String customerCode, String version, String title, String product, URL fileUrl, JTextArea messageArea)
		throws Exception
	{
		Vector fileEntries = new Vector();
		FileEntry[] doneFileEntries = null;
		File productDir = null;		
		try
		{
			productDir = makeProductDirectory(customerCode, version, product);
			changeDirectory(productDir.getPath());
			doneFileEntries = getDoneFileEntries(productDir.getPath());
			File[] fs = productDir.listFiles();
			
			// An empty product directory never counts as done; otherwise each local name must
			// appear in the done list, compared ignoring case, and the first missing name stops
			// the scan.
			boolean allDone = fs.length > 0;
			boolean fileDone = false;
			for (int i = 0; i < fs.length; i ++)				
			{
				String fileName = fs[i].getName();
				fileDone = false;
				if (doneFileEntries != null)
				{
					for (int j = 0; j < doneFileEntries.length; j ++)
					{
				
						String doneFileName = doneFileEntries[j].getName();
						debug("putAllFiles","file Name  = <"+fileName+"> doneFileEntries["+j+"] name =<"+doneFileName+">");
			
						if (fileName.equalsIgnoreCase(doneFileName))
						{
							fileDone = true;
							break;
						}
					}
				}
				if (!fileDone)
				{
					allDone = false;
					break;
				}
			}	
			
			if (allDone)
			{
				return doneFileEntries;
			}				
			
			// The URL's file part is used as a local path as it stands; percent escapes such as
			// %20 are not decoded.
			String fileName = fileUrl.getFile();
			String path = fileUrl.getPath();
			
			debug("getLocalFies", "path =<"+path+"> file name =<"+fileName+">");
			
			File file = new File(fileName);
			fileEntries = getAllFiles(fileEntries, file, messageArea);
		}
		catch (Exception ex)
		{
			throw ex;
		}
		
		FileEntry[] swFileEntries = null;
		if (fileEntries.size() > 0)
		{
			swFileEntries = new FileEntry[fileEntries.size()];
			for (int i = 0; i < swFileEntries.length; i ++)
			{
				swFileEntries[i] = (FileEntry)fileEntries.elementAt(i);
			}
		}
		writeDoneFileList(productDir.getPath(), swFileEntries);
		return swFileEntries;
	}
	
	/**
	 * Adds a FileEntry with an empty date for a single file, or for each file below a directory
	 * depth first in listFiles order, and returns the same vector. Only a file passed directly is
	 * reported to messageArea; files found inside folders are added silently. A path that does not
	 * exist adds nothing.
	 */
	public Vector getAllFiles(Vector fileEntries, File file, JTextArea messageArea)
		throws Exception
	{
		try
		{
			if (file.exists())
			{
				if (file.isDirectory())
				{
					File[] fileList = file.listFiles();
					for (int i = 0; i < fileList.length; i ++)
					{
						File f = fileList[i];
						if (f.isFile())
						{
							FileEntry fileEntry = new FileEntry(f.getName(), f.length(), "", false);
							fileEntry.setFile(f);
							fileEntries.add(fileEntry);
						}
						else if (f.isDirectory())
						{
							fileEntries = getAllFiles(fileEntries, f, messageArea);
						}
					}
					return fileEntries;
				}
				else if (file.isFile())
				{
					FileEntry fileEntry = new FileEntry(file.getName(), file.length(), "", false);
					if (messageArea != null)
					{
						messageArea.append("The system has located "+file.getName()+"\n");
					}
					fileEntry.setFile(file);
					fileEntries.add(fileEntry);
				}
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		return fileEntries;
	}
	
	/**
	 * Parses the manifest into one Code per child of the ralbetor_code root, compared ignoring
	 * case, numbered by position. Within a code, title and version set the text fields and each
	 * *_url element becomes a ComponentURL under a fixed name; those names are what productType
	 * and the product argument of getSoftwareFiles are matched against. Any other element name, or
	 * a URL that does not parse, fails the whole manifest. Returns null, not an empty array, when
	 * the root has no children.
	 */
	private Code[] parseManifest(String manifest)
		throws Exception
	{
		Vector swCodes = new Vector();
		
		try
		{
			SAXBuilder builder = new SAXBuilder();
			// The manifest comes from the network, so no external entities or DTDs are loaded
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			StringReader sr = new StringReader(manifest);
						
			Document doc = builder.build
				(new InputSource(sr));
			
			Element root = doc.getRootElement();
			String rootName = root.getName();
			if (!rootName.equalsIgnoreCase("ralbetor_code"))
			{
				throw new Exception("Invalid Root Element");
			}
						
			List codeList = root.getChildren();
			Iterator it = codeList.iterator();	
			
			// Declared outside the loop, so a code without a title or version element keeps the
			// previous code's value; the first code starts from empty strings.
			String title = "";
			String version = "";
			for (int i = 0; i < codeList.size(); i ++)
			{
				Vector compURLs = new Vector();	
				Element codeElement = (Element)it.next();
				List itemList = codeElement.getChildren();
				Iterator itemIt = itemList.iterator();
				for (int j = 0; j < itemList.size(); j ++)
				{
					ComponentURL compUrl = null;					
					Element itemElement = (Element)itemIt.next();
					String itemName = itemElement.getName();					
					if (itemName.equalsIgnoreCase("title"))
					{
						title = itemElement.getText();						
					}
					else if (itemName.equalsIgnoreCase("version"))
					{
						version = itemElement.getText();						
					}
					else if (itemName.equalsIgnoreCase("rel_notes_url"))
					{
						String rel_notes_url = itemElement.getText();
						debug("parseMainifest", "rel_notes_url =<"+rel_notes_url+">");
						URL relNotesUrl = new URL(rel_notes_url);
						// Release notes are stored under the component name RN, which the
						// release-note lookups search for.
						compUrl = new ComponentURL("RN", relNotesUrl);
						
						debug("parseMainifest","rel_notes URL =<"+relNotesUrl.toString()+">");
						compURLs.add(compUrl);
					}
					else if (itemName.equalsIgnoreCase("af_url"))
					{
						String af_url = itemElement.getText();
						URL afUrl = new URL(af_url);	
						compUrl = new ComponentURL("AF", afUrl);
						compURLs.add(compUrl);
					}
					else if (itemName.equalsIgnoreCase("as_url"))
					{
						String as_url = itemElement.getText();
						URL asUrl = new URL(as_url);
						compUrl = new ComponentURL("AS", asUrl);
						compURLs.add(compUrl);
					}
					else if (itemName.equalsIgnoreCase("ax_url"))
					{
						String ax_url = itemElement.getText();
						URL axUrl = new URL(ax_url);
						compUrl = new ComponentURL("AX", axUrl);
						compURLs.add(compUrl);
					}
					else if (itemName.equalsIgnoreCase("bx_url"))
					{
						String bx_url = itemElement.getText();
						URL bxUrl = new URL(bx_url);
						compUrl = new ComponentURL("BX", bxUrl);
						compURLs.add(compUrl);
					}
					else if (itemName.equalsIgnoreCase("dx_url"))
					{
						String dx_url = itemElement.getText();
						URL dxUrl = new URL(dx_url);
						compUrl = new ComponentURL("DX", dxUrl);
						compURLs.add(compUrl);
					}
					else if (itemName.equalsIgnoreCase("cr60_url"))
					{
						String cr60_url = itemElement.getText();
						URL cr60Url = new URL(cr60_url);
						// Element cr60_url maps to CR-60, the hyphenated spelling productType must
						// contain.
						compUrl = new ComponentURL("CR-60", cr60Url);
						compURLs.add(compUrl);
					}
					else if (itemName.equalsIgnoreCase("crsp_url"))
					{
						String crsp_url = itemElement.getText();
						URL crspUrl = new URL(crsp_url);
						compUrl = new ComponentURL("CR-SP", crspUrl);
						compURLs.add(compUrl);
					}
					else if (itemName.equalsIgnoreCase("cms_url"))
					{
						String cms_url = itemElement.getText();
						URL cmsUrl = new URL(cms_url);
						compUrl = new ComponentURL("CMS", cmsUrl);
						compURLs.add(compUrl);
					}
					else
					{
						debug("parseManifest","got invalid element =<"+itemName+">");
						throw new Exception("Invalid Element name = <"+itemName+">");
					}
				}
				
				ComponentURL[] componentURLs = new ComponentURL[compURLs.size()];
				for (int c = 0; c < componentURLs.length; c ++)
				{
					componentURLs[c] = (ComponentURL)compURLs.elementAt(c);
				}
			
				// Codes keep manifest order, which fixes the order of titles and versions in the
				// lookups.
				Code newCode = new Code(i, title, version, componentURLs);
				swCodes.add(newCode);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		
		int size = swCodes.size();
		Code[] codeArray = null;
		if (size > 0)
		{
			codeArray = new Code[size];
			for (int i = 0; i < codeArray.length; i ++)
			{
				codeArray[i] = (Code)swCodes.elementAt(i);
			}
			return codeArray;
		}
		return codeArray;
	}

	public String getTargetHostSerialNumber()
	{
		return targetHostSerialNumber;
	}
	
	public void setTargetHostSerialNumber(String targetserialnumber)
	{
		targetHostSerialNumber = targetserialnumber;
	}
	public String getTargetHostIp()
	{
		return targetHostIp;
	}
	
	public void setTargetHostIp(String targethostip)
	{
		targetHostIp = targethostip;
	}
	public String getProductType()
	{
		return productType;
	}
	
	/**
	 * Reports the value given to the eight-argument constructor; putFilesByFtp reads the field
	 * directly.
	 */
	public boolean connectToRMSS()
	{
		return connectToRMSS;
	}

	public void setProductType(String producttype)
	{
		productType = producttype;
	}	
	
	public String getAdminName()
	{
		return adminName;
	}
	
	public void setAdminName(String adminname)
	{
		adminName = adminname;
	}	
	
	public String getAdminPassword()
	{
		return adminPassword;
	}
	
	public void setAdminPassword(String adminpassword)
	{
		adminPassword = adminpassword;
	}	
	public String getCustomerCode()
	{
		return customerCode;
	}

	/**
	 * Affects later manifest fetches only; codes already parsed for another customer stay in use.
	 */
	public void setCustomerCode(String code)
	{
		customerCode = code;
	}

	public String getManifest()
	{
		return manifest;
	}

	/**
	 * Stores the text only; codes is not reparsed, so lookups keep using whatever was parsed
	 * before.
	 */
	public void setManifest(String manifest)
	{
		this.manifest = manifest;
	}	
	
	public String getTargetSoftwareTitle()
	{
		return targetSoftwareTitle;
	}
	
	public void setTargetSoftwareTitle(String softwaretitle)
	{
		targetSoftwareTitle = softwaretitle;
	}
		
	public String getTargetSoftwareVersion()
	{
		return targetSoftwareVersion;
	}
	
	public void setTargetSoftwareVersion(String softwareversion)
	{
		targetSoftwareVersion = softwareversion;
	}

	public String getLoadedSoftwareTitle()
	{
		return loadedSoftwareTitle;
	}
	
	public void setLoadedSoftwareTitle(String softwaretitle)
	{
		loadedSoftwareTitle = softwaretitle;
	}
		
	public String getLoadedSoftwareVersion()
	{
		return loadedSoftwareVersion;
	}
	
	public void setLoadedSoftwareVersion(String softwareversion)
	{
		loadedSoftwareVersion = softwareversion;
	}
	
	/**
	 * Returns false only when both title and version differ from the target ones, ignoring case; a
	 * match on either returns targetSoftwareExists, so target T1/V1 asked about with T1/V9 still
	 * reports the stored flag. Both arguments must be non-null.
	 */
	public boolean isTargetSoftwareExists(String softwareTitle, String softwareVersion)
	{
		if (!softwareTitle.equalsIgnoreCase(targetSoftwareTitle)
			&& !softwareVersion.equalsIgnoreCase(targetSoftwareVersion))
		{
			return false;
		}
		return targetSoftwareExists;
	}
	
	/**
	 * Same rule against the loaded title and version and the flag set by putFilesByFtp.
	 */
	public boolean isLoadedSoftwareExists(String softwareTitle, String softwareVersion)
	{
		if (!softwareTitle.equalsIgnoreCase(loadedSoftwareTitle)
			&& !softwareVersion.equalsIgnoreCase(loadedSoftwareVersion))
		{
			return false;
		}
		return loadedSoftwareExists;
	}
	
	// Checks through the Windows shell that the directory can be entered
	public void changeDirectory(String dir)
	throws IOException
	{
		// Double quotes are stripped from the path before it is quoted, so it stays one argument
		// to cd; any output on standard error counts as failure. The child shell's cd has no
		// effect on this process's own working directory.
		Process p = Runtime.getRuntime().exec
		(new String[] {"cmd", "/Q", "/C", "cd", "\""+String.valueOf(dir).replace("\"", "")+"\""});
		InputStream errorStream = p.getErrorStream();
		BufferedReader in = new BufferedReader
		(new InputStreamReader(errorStream));
		String errorMessage = "";
		String s = "";
		// Standard error is read to its end, which waits for the shell to stop writing; standard
		// output is not read.
		while ((s = in.readLine()) != null)
		{
			errorMessage = errorMessage+s;
		}
		in.close();
		p.getInputStream().close();
		p.getOutputStream().close();

		if (!errorMessage.equals(""))
		{
			debug("changeDirectory", errorMessage);
			throw new IOException("Failed to change directory to <"+dir+"> with error =<"+errorMessage+">");
		}
	}
	
	/**
	 * Compares canonical paths, which resolve .. and symbolic links; the trailing separator keeps
	 * a sibling such as /d/AS2 from passing as inside /d/AS. The directory itself does not count
	 * as inside.
	 */
	private boolean isInsideDirectory(File dir, File file)
		throws IOException
	{
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator))
		{
			base = base+File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
	/**
	 * All diagnostics go to standard error, prefixed with the class and method name, as in
	 * LoadUtilities:reset:message.
	 */
	private void debug(String method, String s)
	{
		System.err.println("LoadUtilities:"+method+":"+s);
	}
}
