/*
 * Runs a dialog-based loader that backs up, restores, upgrades, downgrades or migrates the
 * software of a remote device, or runs a one-window update wizard. startLoader picks an operation,
 * and its method first builds the window through an init method. It then chains download, backup,
 * restore, serial-number check and upload steps, each returning false and leaving its reason in
 * errorString. wrapup or stopLoader then closes the dialog. Local storage and FTP transfers go
 * through the LoadUtilities instance made in the constructor, and device queries run over telnet.
 * The chosen operation, the chosen version and the downloaded file entries are fields shared by
 * these steps, so a download must run before an upload.
 */
package com.ralbetor.nms.LoadUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ConnectException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Keeps the whole operation state in fields shared by the step methods, and listens to its own
 * window events so that a close request asks for confirmation first.
 */
public class SoftwareLoader extends Dialog implements WindowListener
{
	/**
	 * Operation codes passed to startLoader, init, downloadSoftware, uploadSoftware and the other
	 * switches; any other value falls into their default branches, which either report an invalid
	 * operation or do nothing.
	 */
	public static final int WIZARD = 0;
	public static final int BACKUP = 1;
	public static final int RESTORE = 2;
	public static final int UPGRADE = 3;
	public static final int DOWNGRADE = 4;
	public static final int MIGRATE = 5;

	/**
	 * Scope codes for backup and restore: they choose the remote folder in backupTenorFiles and
	 * the subfolder that getSavedTenorDirectories requires inside each saved backup.
	 */
	public static final int WHOLE_SYSTEM = 0;
	public static final int CONFIG_DB = 1;
	public static final int IVR_FILES = 2;
	
	/**
	 * Labels appended to the restore success message, chosen by the scope codes above.
	 */
	public static final String WholeSystem = "whole system";
	public static final String ConfigDb = "configuration database";
	public static final String IvrFiles = "all IVR files";

	private static int progressRange = 100;

	/**
	 * Made in the constructor; it handles the local folder layout, FTP transfers and remote
	 * deletes, and is updated through its setters when getTenorInfo accepts new values.
	 */
	private LoadUtilities loadUtilities = null;
	/**
	 * Created on the first getTenorInfo call and reused for later prompts.
	 */
	private TenorInfoDialog dialog = null;
	private InvalidFieldDialog invalidIpAddressDialog = null;
	private InvalidFieldDialog invalidCustomerCodeDialog = null;

 	private String userDirectory = "";

	/**
	 * The screen size taken from this toolkit centers the wizard window, the main log window and
	 * the upload failure dialog.
	 */
	private Toolkit tk = Toolkit.getDefaultToolkit();
	// Get the display resolutions information
	private Dimension dim = tk.getScreenSize();

	// availavle Software versions
	private String[] availableSoftwareVersions = null;
	// available software titles
	private String[] availableSoftwareTitles = null;
	// Tenor IP address
	private String tenorIp = "";
	//selected software version
	private String softwareVersion = ""; 
	// selected software title
	private String softwareTitle = "";
	// product
	private int product = -1;
	// product type
	private String productType = "";
	// Tenor Serial Number
	private String tenorSerialNumber = "";
	// customer code
	private String customerCode = "";
	// customer name
	private String customerName = "";
	// Tenor admin user name
	private String adminName = "admin";
	// password for admin
	private String adminPassword = "admin";
	// current version
	private String currentVersion = "";
	// current system software version
	private String systemSWVersion = "";
	// this will be true,if Tenor to be connected to the RMSS server
	private boolean connectToRMSS = false;

	// Parent Frame
	private Frame parent;
	// operation type
	// wizard, backup, restore, upgrade, downgrade, migrate
	private int operation = -1;
	// error string
	private String errorString = "";
	// software file entries 
	private FileEntry[] swFileEntries = null;
	// progress bar
	private JProgressBar progressBar = null;

	// loadutilities defined backup directry name
	private String backupRootDirectory = null; 
	// saved Config & DB directory
	private File cfgDBDirectory = null;
	// saved Config & DB files
	private File[] dbFiles = null;

	// content pane
	private Container contentPane;

	/**
	 * Scrolling log used by every mode except the wizard; init_Dialog builds it and stopLoader
	 * sets it to null, so any step that appends to it needs init_Dialog to have run first.
	 */
	private JTextArea messageArea = null;

	/**
	 * One-line status field of the wizard mode, built by init_wizard and cleared by stopLoader;
	 * wizard steps overwrite its text rather than append to it.
	 */
	private JTextField messageField = null;
	
	// telnet client
	private Telnet telnet = null;

	/**
	 * Stores the device identity and login, maps the product number to a type name, then checks
	 * the customer code and builds the LoadUtilities helper. A failure there is printed and
	 * rethrown, so an unknown customer code leaves the caller with no loader.
	 */
	public SoftwareLoader(Frame parent, String customerCode, int product, 
		String serialNumber, String currentSoftware, String tenorIp,
		String userName, String password, boolean cnctToRMSS) throws Exception
	{
		// Created non-modal, so the setVisible(true) calls in the init methods return at once and
		// the caller's steps keep running while the window is shown.
		super(parent, "Software Loader Dialog", false);

		this.parent = parent;
		//default operation
		this.operation = -1;
		// initialize variables
		//admin name
		this.adminName = userName;
		//password
		this.adminPassword = password;
		//customer code
		this.customerCode = customerCode;
		//Tenor Serial Number
		this.tenorSerialNumber = serialNumber;
		//Tenor System Software Version
		this.systemSWVersion = currentSoftware;
		//Connect to RMSS server
		this.connectToRMSS = cnctToRMSS;

		// product
		this.product = product;
		// get product type from product
		this.productType = getProductType(product);

		debug("SoftwareLoader", "The Tenor type is <" + this.product + ">");
		debug("SoftwareLoader", "The Tenor Serial Number<" +
			this.tenorSerialNumber + ">");
		debug("SoftwareLoader", "The Tenor System Software Version<" +
			this.systemSWVersion + ">");


		// Tenor Ip address
		this.tenorIp = tenorIp;

		debug("SoftwareLoader", "The Tenor type is <" + this.productType + ">");
		debug("SoftwareLoader",
			"The Tenor Serial Number is <" + this.tenorSerialNumber + ">");
		debug("SoftwareLoader",
			"The Tenor System Software Version<" + this.systemSWVersion + ">");
		this.errorString = "";

		// get the user directory for all locations
		this.userDirectory = System.getProperty("user.home");
		// The loader's bin folder under the user's home. getSoftwareVersion assumes every
		// backup path lies under its parent.
		this.userDirectory += File.separator + ".quintum" + File.separator + "TenorCM" +
			File.separator + "bin";

		// set dialog layout
		this.setLayout(new BorderLayout());
		// ask the ExitDialog before closing
		this.addWindowListener(this);

		try
		{
			// get customer name
			this.customerName = getCustomerName(this.customerCode);
			// The helper receives the identity values here; later changes accepted by getTenorInfo
			// reach it through its setters.
			loadUtilities = new LoadUtilities(this.customerCode,
				connectToRMSS, productType, systemSWVersion,
				this.tenorSerialNumber, this.tenorIp, this.adminName,
					this.adminPassword);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			errorString = e.toString();

			int idx = errorString.indexOf("Exception:");
			if (idx > 0)
			{
				errorString = errorString.substring(idx+1);
			}
			// Rethrown so that main or any other caller sees the failure and gets no loader
			// object.
			throw e;
		}
	}

	/**
	 * Command-line entry point: builds the loader with fixed identity values, asks the server for
	 * the newest version, runs the chosen operation and resets the device when the operation
	 * reports success.
	 */
	public static void main(String[] args)
	{
		JFrame f = new JFrame("Software Loader");
		// The arguments are the operation, the Tenor's IP address, its system software version and
		// its product number; a missing one keeps its default. A WIZARD run also stops early when
		// no newer version exists.
		int opt = (args.length > 0) ? Integer.parseInt(args[0]) : RESTORE;
		String tenorIp = (args.length > 1) ? args[1] : "192.168.20.242";
		String systemSWVersion = (args.length > 2) ? args[2] : "";
		int product = (args.length > 3) ? Integer.parseInt(args[3]) : 1;

		// Only the wizard shows the frame before the version check; the other modes show it after
		// the check.
		if (opt == WIZARD)
		{
			f.setSize(560, 280);
			f.setLocation(400, 200);
			f.show();
		}
		SoftwareLoader softwareLoader = null;
		String currentSWVersion;

		try
		{
			// Customer code "0000" must be in getCustomerName's table, or the constructor throws
			// and main returns.
			softwareLoader = new SoftwareLoader(f, "0000", product,
				"B005-003774", systemSWVersion, tenorIp,
					"admin", "admin", false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return;
		}

		currentSWVersion = "";

		try
		{
			// Any failure to fetch the version list ends the program with status -1 before an
			// operation starts.
			currentSWVersion = softwareLoader.getLatestSWVersion();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			System.exit(-1);
		}

		// Both versions must start with "P" for the test to apply, and the test compares strings
		// character by character. With current "P104" and latest "P103", "P103".compareTo("P104")
		// is -1, so a wizard run reports up to date and exits.
		int idx0 = systemSWVersion.indexOf("P");
		int idx1 = currentSWVersion.indexOf("P");
		if ((idx0 == 0) && (idx1 == 0) &&
			(currentSWVersion.compareTo(systemSWVersion) <= 0))
		{
			if (opt == WIZARD)
			{
				System.out.println("Tenor System Software is up-to-date.");
				System.exit(0);
			}
		}

		// For non-wizard runs the frame first appears here.
		f.show();
		try
		{
			// By this point startLoader has already shown its closing dialogs and closed the
			// loader. A true result leads to resetTenor for every operation, backup included.
			boolean retCode = softwareLoader.startLoader(opt);
			if (retCode)
			{
				softwareLoader.resetTenor();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		System.exit(0);
	}

	
	/**
	 * to check if to update to the latest Tenor software
	 * @return boolean: true  = update Tenor
	 * 				   false = not to update Tenor
	 */
	public boolean toUpdateLatestSoftware() throws Exception
	{
		// Reads latestSoftwareUpdate.txt from the working folder, one "flag,serial" pair per line.
		// The last line whose serial equals tenorSerialNumber decides, and a flag other than Yes
		// (in any case) declines. Example: lines "Yes,SN1" then "No,SN1" with serial SN1 give
		// false. With no matching line the result stays true.
		boolean flag = true;

		try
		{
			File file = new File("latestSoftwareUpdate.txt");
			FileInputStream inputStream = new FileInputStream(file);
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
			String inline = "";

			try
			{
				inline = in.readLine();
				if (inline == null)
				{
					inline = "";
				}
			}
			catch (Exception e)
			{
			}

			// Reading stops at end of file or at the first empty line, because both leave inline
			// empty.
			while (!inline.equals(""))
			{
				StringTokenizer t = new StringTokenizer(inline, ",");
				// A missing field keeps its default, because nextToken throws when the line runs
				// out of tokens and that throw is ignored.
				String updateFlag = "Yes";
				try
				{
					updateFlag = t.nextToken();
				}
				catch (Exception e)
				{
				}
				String sn = "";
				try
				{
					sn = t.nextToken();
				}
				catch (Exception e)
				{
				}

				if (sn.equals(tenorSerialNumber))
				{
					if (updateFlag.equalsIgnoreCase("Yes"))
					{
						flag = true;
					}
					else
					{
						flag = false;
					}
				}

				try
				{
					inline = in.readLine();
					if (inline == null)
					{
						inline = "";
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					inline = "";
				}
			}
			in.close();
		}
		catch (Exception ex)
		{
			// Any failure, including a file that cannot be opened, falls back to updating.
			ex.printStackTrace();
			flag = true;
		}

		debug ("toUpdateLatestSoftware", "Return <" + flag + ">");

		return flag;
	}

	/**
	 * start the loader
	 *
	 * @parm opt  operation
	 *
	 */
	public boolean startLoader(int opt)
	{
		boolean retCode;

		try
		{
			// The wait cursor set on the parent is reset by stopLoader.
			parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			System.gc();

			// opertion type
			operation = opt;

			debug("StartLoader", "operation =<" + opt + ">");

			// Each mode method runs its whole sequence and returns false with errorString set when
			// a step fails.
			switch (opt)
			{
				case WIZARD:
					retCode = wizard();
					break;
				case BACKUP:
					retCode = backup(opt);
					break;
				case RESTORE:
					retCode = restore(opt, null);
					break;
				case UPGRADE:
					retCode = upgrade();
					break;
				case DOWNGRADE:
					retCode = downgrade();
					break;
				case MIGRATE:
					retCode = migrate();
					break;
				default:
					// An unknown code still reaches the failure dialog below.
					errorString =
						"System Error: Invalid Operation <" + opt + ">\n";
					retCode = false;
					break;
			}

			// The wizard shows its own dialogs, wraps up and closes the loader itself.
			if (opt == WIZARD)
			{
				return retCode;
			}

			// When a non-wizard mode fails, the reason in errorString is shown in a modal dialog,
			// then the loader is closed and wrapup is skipped.
			if (retCode == false)
			{
				Vector messages = new Vector();
				messages.add(errorString);

				InforDialog operationFailedDialog =
					new InforDialog (parent, messages, false);

				operationFailedDialog.setModal (true);

				if (operationFailedDialog.showDialog())
				{
					operationFailedDialog.setVisible(false);
					operationFailedDialog.dispose();
				}

				stopLoader(opt);

				return retCode;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			errorString = ex.toString();

			int idx = errorString.indexOf("Exception:");
			if (idx > 0)
			{
				errorString = errorString.substring(idx+1); 
			}

			messageArea.append(errorString);

			stopLoader(operation);
			retCode = false;

			return retCode;
		}

		// A successful run of the other modes ends in wrapup, which shows the closing dialog and
		// calls stopLoader.
		wrapup(operation);

		return retCode;
	}
	
	/*
	 * Software loading Wizard
	 *
	 * @return boolean 
	 */
	public boolean wizard() throws Exception
	{
		// Runs the one-window update. init_wizard builds the window, the current version is shown
		// at 30%, the newest release is fetched and downloaded (35 to 50%), it is uploaded (90%),
		// and wrapup runs loadjbc (99%) and finishes at 100%. Download and upload failures close
		// the loader through stopLoader.
		boolean retCode = false;

		try
		{
			retCode = init(WIZARD);

			if (retCode == false)
			{
				return retCode;
			}

			// show current Tenor Software Version
			show_CurrentTenorSWVersion(WIZARD);

			//Get Latest Software Version
			//and Download Latest Tenor Software to the host
			retCode = downloadSoftware(WIZARD);
			debug("Wizard", "Get download Software retCode <" + retCode + ">.");

			if (!retCode)
			{
				debug("Wizard", "Get errorString <" + errorString + ">.");
				// These two texts come from downloadLatestSoftware when no newer release exists.
				// They end the run quietly, without the termination dialog, because the status
				// field already shows the reason.
				int idx1 = errorString.indexOf("is newer");
				int idx2 = errorString.indexOf("is identical");

				if ((idx1 >= 0) || (idx2 >= 0))
				{
				}
				else
				{
					Vector messages = new Vector();
					messages.add(errorString);
					messages.add("Tenor software update has been terminated.");

					InforDialog incompleteDialog =
						new InforDialog(parent, messages, false);

					incompleteDialog.setModal(true) ;
					incompleteDialog.showDialog();
					incompleteDialog.dispose();
				}

				stopLoader(operation);

				return retCode;
			}

			debug("Wizard", "Before Upload Software to the Tenor.");
			retCode = uploadSoftware(WIZARD);

			if (retCode == false)
			{
				Vector messages = new Vector();

				messages.add(errorString);
				messages.add("Tenor software update has been terminated.");

				InforDialog incompleteDialog =
					new InforDialog (parent, messages, false);

				incompleteDialog.setModal (true);
				// Sized 600x180 and centered; on a 1280x1024 screen it sits at (340, 422).
				incompleteDialog.setSize (600, 180);
				incompleteDialog.setLocation(((int)dim.getWidth() - 600) / 2,
					((int) dim.getHeight() - 180) / 2);

				if (incompleteDialog.showDialog())
				{
					incompleteDialog.dispose();
				}

				stopLoader(operation);

				return retCode;
			}

			// wrapup shows the completion dialog and closes the loader.
			retCode = wrapup(operation);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			errorString = e.toString();
			int idx = errorString.indexOf("Exception:");
			if (idx > 0)
			{
				errorString = errorString.substring(idx+1); 
			}
			messageArea.append(errorString);

			stopLoader(operation);
			retCode = false;
		}

		return retCode;
	}

	public boolean init(int opt)
	{
		// Builds the window for an operation; an unknown code returns false and builds nothing.
		boolean retCode = false;

		switch (opt)
		{
			case WIZARD:
				retCode = init_wizard();
				break;
			case BACKUP:
				retCode = init_backup(opt);
				break;
			case RESTORE:
				retCode = init_restore(opt);
				break;
			case UPGRADE:
				retCode = init_upgrade();
				break;
			case DOWNGRADE:
				retCode = init_downgrade();
				break;
			case MIGRATE:
				retCode = init_migrate();
				break;
			default:
				retCode = false;
				break;
		}

		return retCode;
	}

	/*
	 * initize the application
	 * initize the wizard dialog
	 * @return boolean
	 */
	public boolean init_wizard()
	{
		// Checks the update choice for this serial number first, then builds a progress-bar row
		// and a status field in a 540x100 window centered on the screen.
		boolean retCode = false;

		try
		{
			try
			{
				// A decline ends the wizard with this reason before any window is built.
				boolean updateFlag = toUpdateLatestSoftware();

				if (!updateFlag)
				{
					errorString = "You have chosen to not update to the latest Tenor software.";

					return false;
				}
			}
			catch (Exception ex)
			{
				// An exception here is only printed, and the update goes ahead.
				ex.printStackTrace();
			}

			// Initize the notice information.
			messageField = new JTextField(40);
			messageField.setFont (new Font("Dialog", Font.PLAIN, 12));

			JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			messageField.setText("Starting the Software Loader Wizard");
			messagePanel.add(messageField);

			// Initize the Progress Bar Panel
			JPanel progressPanel =
				new JPanel(new FlowLayout(FlowLayout.CENTER));

			JLabel progressLabel = new JLabel("Software Update Progress");
			progressLabel.setFont(new Font("Dialog", Font.PLAIN, 12));

			progressBar = new JProgressBar();
			progressBar.setBorderPainted(true);
			progressBar.setForeground(Color.green);
			progressBar.setBackground(Color.white);
			// The bar keeps its default range of 0 to 100, so the fixed marks set by later steps
			// read as percentages.
			progressBar.setValue(0);


			progressPanel.add(progressLabel);
			progressPanel.add(progressBar);

			// Add panels to the dialog
			add(progressPanel, BorderLayout.NORTH);
			add(messagePanel, BorderLayout.CENTER);
			// set size
			this.setSize(540, 100); 

			// set dialog location
			this.setLocation(((int)dim.getWidth() - 540) / 2,
				((int)dim.getHeight() - 100) / 2);

			// set modal and visible
			this.setVisible(false);
			// The dialog was created non-modal, so setVisible(true) returns at once and the wizard
			// continues; setModal(true) after it affects only later shows.
			this.setVisible(true);
			this.setModal(true);

			retCode = true;
		}
		catch (Exception ex)
		{
			retCode = false;
			ex.printStackTrace();
			errorString = ex.toString();
		}

		return retCode;
	}

	/*
	 * initize the application
	 * initize the backup dialog
	 * @return boolean
	 */
	public boolean init_backup(int opt)
	{
		// Only a plain BACKUP builds a window. When backup runs inside upgrade, downgrade, migrate
		// or restore, this returns true so that the log already open is reused.
		String dialogString = "";

		switch (opt)
		{
			case BACKUP:
				dialogString = "Starting the Tenor System Backup Operation.\n";
				debug("Init_backup", "Initialize the main dialog.");
				return (init_Dialog(dialogString));
			default:
				break;
		}

		return true;
	}

	/*
	 * initize the application
	 * initize the restore dialog
	 * @return boolean
	 */
	public boolean init_restore(int opt)
	{
		// Same rule as init_backup: only RESTORE builds the window, and other callers such as
		// downgrade keep theirs.
		boolean retCode = false;
		String dialogString = "";

		switch (opt)
		{
			case RESTORE:
				dialogString = "Starting the Tenor System Restoration Process.\n";

				try
				{
					retCode = init_Dialog(dialogString);
				}
				catch (Exception ex)
				{
					errorString = ex.toString();
					retCode = false;
				}

				break;
			default:
				retCode = true;
				break;
		}

		return retCode;
	}


	/*
	 * initize the application
	 * initize the upgrading dialog
	 * @return boolean
	 */
	public boolean init_upgrade()
	{
		String dialogString = "Starting the Tenor Software Upgrade Process.\n";

		debug("Init_upgrade", "Initialize the upgrading dialog.");
		return (init_Dialog(dialogString));
	}

	/*
	 * initize the application
	 * initize the downgrading dialog
	 * @return boolean
	 */
	public boolean init_downgrade()
	{
		String dialogString = "Starting the Tenor Software Downgrade Process.\n";

		return (init_Dialog(dialogString));
	}

	/*
	 * initize the application
	 * initize the migrate dialog
	 * @return boolean
	 */
	public boolean init_migrate()
	{
		String dialogString = "Starting the Tenor Software Migration Process.\n";

		debug("Init_upgrade", "Initialize the migration dialog.");
		return (init_Dialog(dialogString));
	}

	/*
	 * initize the application dialog
	 * @return boolean
	 */
	public boolean init_Dialog(String dialogString)
	{
		// Builds the scrolling log used by every non-wizard step in a 540x480 window, centered
		// across and placed 20 pixels from the top; on a 1280-wide screen x is 370. It greets a
		// known customer by name. An unknown customer code makes getCustomerName throw, so this
		// returns false before the window is shown.
		boolean retCode = false;

		try
		{
			messageArea = new JTextArea(80, 40);
			messageArea.setFont (new Font("Dialog", Font.PLAIN, 12));
			messageArea.setWrapStyleWord(true);
			messageArea.setEditable(false);
			messageArea.append(dialogString);
			add(new JScrollPane(messageArea), BorderLayout.CENTER);

			this.setSize(540, 480); 
			this.setLocation(((int)dim.getWidth() - 540) / 2, 20);

			// get customer name
			customerName = getCustomerName(customerCode);

			// The name tied to the default code "0000" is not shown.
			if (!customerName.equalsIgnoreCase("Default Vendor"))
			{
				messageArea.append("Your customer name is " + customerName + "\n");
			}

			retCode = true;

			debug("init_Dialog", "Initialize the main dialog with " +
				dialogString + ".");
		}
		catch (Exception ex)
		{
			retCode = false;
			errorString = ex.toString();
			return retCode;
		}

		this.setVisible(false);
		// As in init_wizard, this show does not block, because the dialog is still non-modal here.
		this.setVisible(true);
		this.setModal(true);

		debug("init_Dialog", "Ending init dialog with " +
			dialogString + ".");

		return retCode;
	}

	/*
	 * show current Tenor Software version
	 * @parm opt  operation
	 */
	public void show_CurrentTenorSWVersion(int opt)
	{
		// In wizard mode the version goes to the status field and the bar moves to 30; the other
		// modes append it to the log.
		switch (opt)
		{
		case WIZARD:
			// show message
			messageField.setText(
				"The current Tenor software version is " + systemSWVersion);
			progressBar.setValue(30); 
			validate();
			break;
		case BACKUP:
		case RESTORE:
		case UPGRADE:
		case DOWNGRADE:
		case MIGRATE:
			messageArea.append(
				"The current Tenor software version is "
				+ systemSWVersion + ".\n");
			validate();
			break;
		default:
			break;
		}
	}

	/**
	 * collect the saved files under a directory recursively
	 * @parm path	 directory
	 * @parm fileEntries	 collected file entries
	 * @return Vector
	 */
	public Vector getSavedFiles(String path, Vector fileEntries) throws Exception
	{
		// Walks a backup folder tree and collects each file as a FileEntry, appending to the
		// passed list, or to a new one if the list is null. The version is read from each folder's
		// own path through getSoftwareVersion, so every path must lie deep enough under the
		// loader's home folder; otherwise the tokenizer throws and the exception is rethrown.
		try
		{
			String swVersion = getSoftwareVersion(path);

			int pVer = -1;

			// A version such as "P105-01" yields 105 from the three characters after P. A version
			// that does not start with P leaves -1 and skips the version filter. A P version
			// shorter than four characters makes substring throw.
			int idx = swVersion.indexOf("P");
			if (idx == 0)
			{
				String ver = swVersion.substring(idx+1, idx+4);
				pVer = Integer.parseInt(ver);
			}

			debug ("getSavedFiles", "pVer =<" + pVer + ">");

			if (fileEntries == null)
			{
				fileEntries = new Vector();
			}

			File pathDir = new File(path);
			File[] files = null;

			if (pathDir.exists())
			{
				files = pathDir.listFiles();
			}
			// A missing folder, or one that cannot be listed, returns the list unchanged.
			if(files == null)
			{
				return fileEntries;
			}

			if (files.length > 0)
			{
				for (int i=0; i < files.length; i++)
				{
					File file = files[i];

					if (file.isDirectory())
					{
						String dirName = file.getName();
						if (!dirName.equals(".") &&
							!dirName.equals(".."))
						{
							fileEntries = getSavedFiles(file.getPath(),
								fileEntries);
						}
					}
					else if (file.isFile())
					{
						String fileName = file.getName();
						//for newer versions, do not load the former
						//and ipconfig files
						if (pVer > 103)
						{
							if ((fileName.indexOf("former") > 0)
								||(fileName.indexOf("ipconfig") >= 0))
							{
								continue;
							}
						}
						//do not load log, doneFileList.txt
						if ((fileName.indexOf(".log") > 0) ||
							(fileName.indexOf("doneFileList.txt") >= 0))
						{
							continue;
						}
						FileEntry fileEntry = new FileEntry(files[i]);
						fileEntries.add(fileEntry);
					}
				}
				return fileEntries;
			}
			return fileEntries;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/*
	 * all the operation has done
	 * wrap up the dialog
	 * @parm opt	operation
	 */
	public boolean wrapup(int opt)
	{
		// Finishes a successful run. The wizard and the software-changing modes first run loadjbc
		// on the device, then a closing dialog appears and stopLoader closes the loader. The
		// loadjbc outcome and any exception from it are ignored, so every valid branch returns
		// true.
		WrapUpDialog wrapUpDialog = null;
		boolean retCode = false;

		try
		{
			switch (opt)
			{
				case WIZARD:
					try
					{
						// execute jbc loadjbc command 
						if (!productType.equalsIgnoreCase("CMS")
							&& !productType.equalsIgnoreCase("CR-SP")
							&& !connectToRMSS)
						{
							retCode = executeLoadJbc(WIZARD);
						}
					}
					catch (Exception e)
					{
					}

					// show completed message
					messageField.setText("The Tenor software update is completed.");
					progressBar.setValue(100);

					validate();


					Vector messages = new Vector();
					messages.add( "The Tenor software update is completed.");
					messages.add( "The system will reset the Tenor to install the updated software.");

					InforDialog updateCompleteDialog =
						new InforDialog (parent, messages, false);

					updateCompleteDialog.setModal(true);
					updateCompleteDialog.setResizable(true) ;
					updateCompleteDialog.showDialog();
					updateCompleteDialog.dispose();

					stopLoader(operation);

					retCode = true;
					break;

				case BACKUP:
				case RESTORE:
					// Backup and restore end with a WrapUpDialog that is given the operation,
					// product type and serial number; loadjbc is not run for them.
					wrapUpDialog =
						new WrapUpDialog(parent, opt, productType, tenorSerialNumber);

					wrapUpDialog.setModal(true);
					wrapUpDialog.showDialog();
					wrapUpDialog.dispose();

					stopLoader(operation);

					retCode = true;
					break;

				case UPGRADE:
				case DOWNGRADE:
				case MIGRATE:
					try
					{
						// execute jbc loadjbc command 
						if (!productType.equalsIgnoreCase("CMS")
							&& !productType.equalsIgnoreCase("CR-SP"))
						{
							retCode = executeLoadJbc(opt);
						}
					}
					catch (Exception e)
					{
					}
					wrapUpDialog =
						new WrapUpDialog(parent, opt, productType, tenorSerialNumber);

					wrapUpDialog.setModal(true);
					wrapUpDialog.showDialog();
					wrapUpDialog.dispose();

					stopLoader(operation);

					retCode = true;
					break;
				default:
					errorString = "System Error: Wrong Operation Mode.\n";
					retCode = false;
					break;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			errorString = ex.toString();
			retCode = false;
		}

		return retCode;
	}

	/**
	 * stop the loader and close the dialog
	 * @parm opt	operation
	 *
	 */
	public void stopLoader(int opt)
	{
		// Resets the parent's cursor and empties the window; any failure here is ignored so that
		// the rest of the shutdown still runs.
		try
		{
			parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			contentPane.removeAll();
		}
		catch (Exception e)
		{
		}

		// Drops the widgets of the mode that ran, so a later init must build them again.
		switch (opt)
		{
		case WIZARD:
			if (progressBar != null)
			{
				progressBar = null;
			}
			if (messageField != null)
			{
				messageField = null;
			}
			break;
		case BACKUP:
		case RESTORE:
		case UPGRADE:
		case DOWNGRADE:
		case MIGRATE:
			if (messageArea != null)
			{
				messageArea = null;
			}
			break;
		default:
			break;
		}

		try
		{
			this.setModal (false) ;
			this.setVisible(false);
			this.dispose();
		}
		catch (Exception e)
		{
		}
		System.gc();
	}

	/**
	 * get saved DB files on HD
	 *
	 * @param swVersion software version
	 *
	 * @return File[]
	 */
	public File[] getSavedDBFiles(String swVersion)
	   throws Exception
	{
		// Lists the saved configuration folder for swVersion under the current customer code,
		// product type and serial number. LoadUtilities builds the path, and the folder is also
		// kept in cfgDBDirectory; the field dbFiles is left untouched by this local.
		File[] dbFiles = null;

		try
		{
			debug ("getDBFiles", "get DB file of software version <" +
				swVersion + ">");
			// get target hosts serial number backed up Configuration and DB directory
			cfgDBDirectory =
				loadUtilities.makeSerialNumberCfgDbDirectory(customerCode,
					swVersion, productType, tenorSerialNumber);

			debug("getDBFiles", "cfgDBDirectory path =<" +
				cfgDBDirectory.getPath() +">");

			// get saved Tenor Configuration db files
			dbFiles = cfgDBDirectory.listFiles();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();

			throw ex;
		}

		debug ("getDBFiles", "dbFiles size <+" + dbFiles.length +">");

		return dbFiles;
	}

	/**
	 * delete files recursively
	 * @param	dirName	directory name
	 */
	public void rDelete(String dirName)
		throws Exception
	{
		// Delegates to LoadUtilities; failures are printed and rethrown.
		try
		{
			debug("rDelete", "Directory Name <" + dirName + ">");

			loadUtilities.rDelete(dirName);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();

			throw ex;
		}
	}

	/**
	 * delete Tenor Configuration and DB files 
	 *
	 * @return boolean
	 */
	public boolean deleteConfigDB() throws Exception
	{
		// Asks LoadUtilities to delete files in the device's cfg/db folder, passing three name
		// patterns plus the serial number, address and login, and returns what that call reports.
		boolean done = false;

		try
		{
			// setup pattern
			Vector patterns = new Vector();
			patterns.add("current_db");
			patterns.add(".txt");
			patterns.add(".former");

			debug ("deleteConfigDB",
				"patterns size =<" + patterns.size() + ">");
			// delete all files in cfg/db
			done = loadUtilities.deleteAllFiles("cfg/db", patterns,
				tenorSerialNumber, tenorIp, adminName, adminPassword);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}

		return done;
	}

	/**
	 * restore Tenor Configuration and DB files 
	 *
	 * @return boolean
	 */
	public boolean restoreConfigDB(File[] dbfs, String swVersion) throws Exception
	{
		// Uploads saved configuration files, keeping only the ones the given version uses. From
		// 103 on these are db.txt and hw.txt; from 0 to 102 only current_db; every file when the
		// version does not start with P. Dropped files become null slots, so the array keeps the
		// length of dbfs.
		boolean done = false;

		try
		{
			int pVer = -1;

			int idx = swVersion.indexOf("P");
			if (idx == 0)
			{
				String ver = swVersion.substring(idx+1, idx+4);
				pVer = Integer.parseInt(ver);
			}

			debug ("restoreConfigDB", "version number =<" + pVer + ">");

			debug ("restoreConfigDB", "dbFiles length =<" +
				dbfs.length + ">");

			// Example: for "P104" and files db.txt, hw.txt and current_db, the entries become
			// [db.txt, hw.txt, null].
			FileEntry[] entries  = new FileEntry[dbfs.length];
			for (int i=0; i < entries.length; i++)
			{
				entries[i] = new FileEntry(dbfs[i]);

				String fileName = dbfs[i].getName();
				if (pVer >= 103)
				{
					if (!fileName.equalsIgnoreCase("db.txt") &&
						!fileName.equalsIgnoreCase("hw.txt"))
					{
						entries[i] = null;
					}
				}
				else if (pVer >= 0)
				{
					if (!fileName.equalsIgnoreCase("current_db"))
					{
						entries[i] = null;
					}
				}
			}

			// get loadUtilities define directory name for the backup files
			File rootDirectory =
				loadUtilities.makeTenorSerialNumberDirectory(
				customerCode, swVersion, productType, tenorSerialNumber);

			debug ("restoreConfigDB", "cfgDbDirectory =<" +
				rootDirectory +  ">");

			// upload the Configuration db files to Tenor
			done = loadUtilities.putFilesByFtp(null, messageArea,
				rootDirectory.getPath(), entries, tenorSerialNumber,
					productType, tenorIp, adminName, adminPassword);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}

		return done;
	}

	/**
	 * reset the Tenor
	 */
	public void resetTenor() throws Exception
	{
		// Asks LoadUtilities to reset the device at tenorIp, passing "/hd"; main calls this after
		// a successful operation.
		try
		{
			// reset the tenor
			loadUtilities.reset("/hd", tenorIp);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();

			throw ex;
		}
	}

	/**
	 * Get operation
	 *
	 * @return int
	 */
	public int getOperation()
	{
		return operation;
	}

	/**
	 * Set operation
	 *
	 * @parm int
	 */
	public void setOperation(int opt)
	{
		operation = opt;
	}


	/**
	 * get Tenor information
	 *
	 * @return boolean
	 */
	public boolean getTenorInfo()
	{
		// Prompts for address, customer code, product type and login, starting from the current
		// values, and accepts the input only after both checks pass. It then updates the fields
		// and the LoadUtilities helper. Cancel returns false with a reason and changes nothing.
		try
		{
			TenorInfo tenorInfo = new TenorInfo();
			tenorInfo.customerCode = customerCode;
			tenorInfo.ipAddress = tenorIp;
			tenorInfo.productType = productType;
			tenorInfo.adminName = adminName;
			tenorInfo.adminPassword = adminPassword;

			if (dialog == null)
			{
				dialog = new TenorInfoDialog((JFrame) parent);
			}

			// ask again until both the IP address and the customer code are valid
			while (true)
			{
				if (!dialog.showDialog(tenorInfo))
				{
					errorString = "The user has canceled the Tenor information.\n";
					return false;
				}

				try
				{
					validate(tenorInfo.ipAddress);
				}
				catch (Exception ex)
				{
					invalidIpAddressDialog = new InvalidFieldDialog(parent,
						"IP Address", tenorInfo.ipAddress);
					invalidIpAddressDialog.showDialog();
					invalidIpAddressDialog.dispose();
					continue;
				}

				try
				{
					// An unknown code makes getCustomerName throw, which brings the invalid-code
					// dialog and another prompt; a known code sets customerName.
					customerName = getCustomerName(tenorInfo.customerCode);
				}
				catch (Exception ex)
				{
					invalidCustomerCodeDialog = new InvalidFieldDialog(parent,
						"Customer Code", tenorInfo.customerCode);
					invalidCustomerCodeDialog.showDialog();
					invalidCustomerCodeDialog.dispose();
					continue;
				}

				break;
			}

			// The fields and the helper change only after the loop has ended with valid input.
			customerCode = tenorInfo.customerCode;
			tenorIp = tenorInfo.ipAddress;
			productType = tenorInfo.productType;
			adminName = tenorInfo.adminName;
			adminPassword = tenorInfo.adminPassword;

			loadUtilities.setCustomerCode(customerCode);
			loadUtilities.setTargetHostIp(tenorIp);
			loadUtilities.setProductType(productType);
			loadUtilities.setAdminName(adminName);
			loadUtilities.setAdminPassword(adminPassword);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			errorString = ex.toString();
			return false;
		}

		return true;
	}

	/**
	 * get the latest Software version from Web/Ftp site
	 *
	 * @return String,  the latest software version
	 */
	public String getLatestSWVersion() throws Exception
	{
		// Refreshes productType, then asks LoadUtilities for the versions and titles available for
		// the current operation and system version, and takes the first of each as the chosen
		// software. An empty list throws ArrayIndexOutOfBoundsException, which is handled like any
		// other failure: the text is trimmed, shown in the status field when it exists, and
		// rethrown.
		try
		{
			//productType will be updated
			productType = getProductType(product);

			// get the available software versions
			availableSoftwareVersions =
				loadUtilities.getAvailableSoftwareVersions(operation,
					systemSWVersion);
			// get the software titles
			availableSoftwareTitles =
				loadUtilities.getAvailableSoftwareTitles(operation,
					systemSWVersion);

			// the first available version is taken
			softwareVersion = availableSoftwareVersions[0];
			softwareTitle = availableSoftwareTitles[0];
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			errorString = ex.toString();
			// Example: "java.io.IOException: timed out" has "Exception:" at index 10, and
			// substring(21) leaves "timed out".
			int idx = errorString.indexOf("Exception:");
			if (idx >= 0)
			{
				errorString = errorString.substring(idx+11);
			}
			// messageField exists only in wizard mode, so the call from main before any window is
			// built skips this.
			if (messageField != null)
			{
				messageField.setText(errorString);
			}

			throw ex;
		}

		return softwareVersion; 
	}

	/*
	 * get software Version  for upgrade
	 * according to the option,
	 * get latest  Software version or
	 * get software version from the choosing
	 * @parm opt option
	 * @return boolean
	 */
	public boolean downloadSoftware(int opt) throws Exception
	{
		// The wizard fetches the newest release; upgrade, downgrade and migrate let the user pick
		// one; backup and restore need no software and succeed at once.
		boolean retCode = false;

		switch (opt)
		{
			case WIZARD:
				retCode = downloadLatestSoftware();
				break;
			case BACKUP:
				retCode = true;
				break;
			case RESTORE:
				retCode = true;
				break;
			case UPGRADE:
			case DOWNGRADE:
			case MIGRATE:
				retCode = downloadSelectedSoftware(opt);
				break;
			default:
				errorString = "System Error: Invalid Operation Mode.\n";
				retCode = false;
				break;
		}

		return retCode;
	}

	/**
	 * get software version from user choosing
	 * @parm opt option
	 * @return boolean
	 */
	public boolean downloadSelectedSoftware(int opt)
	{
		// Lists the versions allowed for the operation and stops with a reason specific to the
		// operation when there are none. Otherwise it lets the user pick a version, with the first
		// one preselected, and downloads it. The chosen version and title go into the shared
		// fields that uploadSW and downgrade read later.
		boolean retCode = false;

		try
		{
			// opertion type
			operation = opt;

			debug("downloadSelectedSoftware",
				"Operation <" + this.operation + ">");

			// set mouse cursor
			messageArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));

			messageArea.append("The current Tenor software version is "
				+ systemSWVersion + ".\n");

			// get the available software versions
			availableSoftwareVersions =
				loadUtilities.getAvailableSoftwareVersions(operation,
					systemSWVersion);

			int length = availableSoftwareVersions.length;

			debug("downloadSelectedSoftware",
				"Available software version count <" +
				length + "> for operation <" +
				opt + ">");
			// The empty case is checked before the titles are fetched, so the first-element access
			// below only runs on a non-empty list.
			if (length == 0)
			{
				switch (opt)
				{
				case UPGRADE:
					errorString = 
						"No newer software versions are available to upgrade the Tenor.\n";
					break;
				case DOWNGRADE:
					errorString = 
						"No older software versions are available to downgrade the Tenor.\n";
					break;
				case MIGRATE:
					errorString = 
						"No software versions are available to migrate the Tenor.\n";
					break;
				default:
					errorString = "System Error: Invalid Operation Mode.\n";
					break;
				}

				messageArea.append(errorString);
				messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				retCode = false;

				return retCode;
			}

			// get the software version titles
			availableSoftwareTitles =
				loadUtilities.getAvailableSoftwareTitles(operation,
					systemSWVersion);

			// set cursor to default
			messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			// display software versions for upgrading, downgrading or migrating
			DownloadTenorSWDialog downloadTenorSWDialog =
				new DownloadTenorSWDialog(parent, loadUtilities, productType,
					systemSWVersion, availableSoftwareVersions,
					availableSoftwareTitles);

			// default software version
			SoftwareInfo softwareInfo =
				new SoftwareInfo(availableSoftwareVersions[0],
					availableSoftwareTitles[0]);

			// show software version from choosing
			if (downloadTenorSWDialog.showDialog(softwareInfo))
			{
				// software version
				softwareVersion = softwareInfo.version;
				// software title
				softwareTitle = softwareInfo.title;

				debug("downloadSystemSW", "chosen software version: " +
					softwareVersion + " Tenor System Software Version: " +
					systemSWVersion);
				// download software 
				retCode = downloadSWFromServer(this.customerCode,
					softwareVersion, softwareTitle, productType,
					messageArea);
			}
			else
			{
				errorString = "This system software " +
					"download has been canceled by the user.\n" ;
				messageArea.append(errorString);
				retCode = false;

				return retCode;
			}
		}
		catch (Exception ex)
		{
 			ex.printStackTrace();
			// The newline is appended before trimming, so the logged text still ends its line.
			errorString = ex.toString() + "\n";
			int idx = errorString.indexOf("Exception:");
			if (idx >= 0)
			{
				errorString = errorString.substring(idx+11);
			}
			messageArea.append(errorString);
			retCode = false;
		}

		return retCode;
	}

	/*
	 * download software from Web/FTP Server
	 * @return boolean
	 */
	public boolean downloadSWFromServer(String cc, String swv, String swt,
		String pt, JTextArea ma)
	{
		// Downloads the chosen version into swFileEntries, which uploadSW sends later, and logs
		// progress to the given text area. ConnectException and FileNotFoundException get their
		// own messages; both catches must stay ahead of the general catch, which would otherwise
		// take them.
		boolean retCode = false;

		try
		{
			ma.append("The system is now downloading version "
				+ softwareTitle + " "
				+ "system software from the Web/FTP Site\n");
			ma.append("This may take a few minutes\n");

			// set mouse cursor to wait
			ma.setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// get the software files: FileEntry[] 
			swFileEntries = loadUtilities.getSoftwareFiles(cc, swv, swt,
				pt, ma);

			ma.append("The system software download has completed successfully.\n");
			// set cursor to default
			ma.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			retCode = true;
		}
		catch (ConnectException ex)
		{
			errorString = "The system failed to connect to the web/ftp site.\n";

			ma.append(errorString);
			// set cursor to default 
			ma.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			retCode = false;
		}
		catch (FileNotFoundException ex)
		{
			ex.printStackTrace();
			errorString = "Couldn't find any Tenor software files on the web/ftp site.\n";
			ma.append(errorString);
			ma.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			retCode = false;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			errorString = ex.toString() + "\n";
			int idx = errorString.indexOf("Exception:");

			if (idx >= 0)
			{
				errorString = errorString.substring(idx+11);
			}

			ma.append(errorString);
			// set cursor to default
			ma.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			retCode = false;
		}

		return retCode;
	}

	/*
	 * get latest version from Web/FTP Side
	 * and  download the system software
	 * @return boolean
	 */
	public boolean downloadLatestSoftware()
	{
		// Finds the newest release and refuses it when the installed version is newer or equal;
		// otherwise it downloads it into swFileEntries, moving the bar through 35, 40 and 50.
		// Every failure sets errorString and the status field and returns false.
		boolean retCode = false;

		try
		{
			//get the latest available software
			messageField.setText("The system now is retrieving " +
				"the latest available software version.");

			try
			{
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				softwareVersion = getLatestSWVersion();
			}
			catch (Exception ex)
			{
				errorString = "The system cannot get the latest " +
					"software version from the web/ftp site.\n";

				messageField.setText(errorString);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				retCode = false;

				return retCode;
			}

			// show latest available Software Version
			messageField.setText("The latest software version available is " +
				softwareVersion);

			// set progress bar value
			progressBar.setValue(35); 

			// Plain string comparison, character by character: installed "P105" against latest
			// "P104" gives a positive value and the "is newer" text, and equal strings give "is
			// identical". wizard() recognizes both texts and ends quietly.
			int retValue = systemSWVersion.compareTo(softwareVersion);
			if (retValue > 0)
			{
				errorString = "Your existing Tenor Software "+
					systemSWVersion + " is newer than " + 
					softwareVersion + ".\n";
				messageField.setText(errorString);
				retCode = false;

				return retCode;
			}
			else if (retValue == 0)
			{
				errorString = "Your existing Tenor Software "+
					systemSWVersion +
					" is identical to " + softwareVersion +
					".\n";
				messageField.setText(errorString);
				retCode = false;

				return retCode;
			}

			// downoad the latest software from the web/ftp site to host 
			try
			{
				// show software version
				messageField.setText("The system is now downloading " +
					"the latest available software " +
					"from the Web/FTP Site to your host");

				// set progress bar value
				progressBar.setValue(40); 

				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// get the software files: FileEntry[] 
				swFileEntries = loadUtilities.getSoftwareFiles(customerCode,
					softwareVersion, softwareTitle, productType, null); 

				// show message
				messageField.setText("The system has downloaded the latest " +
					"available software to your host");
				// set progress bar value
				progressBar.setValue(50); 

				// set cursor to default 
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				retCode = true;
			}
			catch (ConnectException ex)
			{
				// show message
				errorString = "Failed to connect to the Web/FTP Site";
				messageField.setText(errorString);

				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				retCode = false;

				return retCode;
			}
			catch (FileNotFoundException ex)
			{
				errorString = "Couldn't find any Tenor software files on the Web/FTP Site.\n";
				messageField.setText(errorString);
				// set cursor to default
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				retCode = false;

				return retCode;
			}
			catch (Exception ex)
			{
				errorString = ex.toString();
				int idx = errorString.indexOf("Exception:");

				if (idx >= 0)
				{
					errorString = errorString.substring(idx+11);  
				}

				messageField.setText(errorString);
				// set cursor to default 
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				retCode = false;

				return retCode;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			errorString = ex.toString();
			int idx = errorString.indexOf("Exception:");

			if (idx >= 0)
			{
				errorString = errorString.substring(idx+11);
			}

			messageField.setText(errorString);
			// set cursor to default
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			retCode = false;
		}

		return retCode;
	}

	/**
	 * upgrade to latest system software
	 *
	 * @return boolean
	 */
	public boolean upgrade()
	{
		// Builds the log, lets the user pick a newer version and downloads it, backs up the
		// device, then uploads the new software. A failed backup asks whether to go on, and only a
		// refusal stops the upgrade; the upload result decides the outcome.
		boolean retCode = false;

		try
		{
			// initize the upgrade dialog
			retCode = init_upgrade();

			if (!retCode)
			{
				return retCode;
			}

			// select or download software
			debug("Upgrade", "Starting download software...");
			retCode = downloadSoftware(UPGRADE);

			if (!retCode)
			{
				return retCode;
			}

			// backup all the files
			retCode = backup(UPGRADE);

			// backup reuses this log, because init_backup builds nothing outside a plain BACKUP.
			if (!retCode)
			{
				Vector messages = new Vector();

				messages.add(errorString);
				messages.add("Do you want to continue the upgrading operation?");

				InforDialog failedToBackupDialog =
					new InforDialog (parent, messages, true);

				failedToBackupDialog.setModal(true) ;

				// dialog retCode
				if (!failedToBackupDialog.showDialog())
				{
					errorString = "The user has canceled the upgrading operation.\n";
					retCode = false;

					failedToBackupDialog.setVisible(false) ;
					failedToBackupDialog.dispose() ;

					return retCode;
				}
			}

			// load the software version exported from the web/ftp site
			retCode = uploadSoftware(UPGRADE);
		}
		catch (Exception ex)
		{
			errorString = ex.toString();

			retCode = false;
		}

		return retCode;
	}

	/**
	 * downgrade to a selected system software
	 *
	 * @return boolean
	 */
	public boolean downgrade()
	{
		// Same as upgrade but with an older version and an extra restore step. restore(DOWNGRADE,
		// version) offers only backups stored under the chosen version, so files saved while that
		// version ran go back to the device before its software is uploaded. A failed backup and a
		// failed restore each ask whether to continue.
		boolean retCode = false;

		try
		{
			// initize the downgrade dialog
			retCode = init_downgrade();

			if (!retCode)
			{
				return retCode;
			}

			// select older version software
			retCode = downloadSoftware(DOWNGRADE);

			if (!retCode)
			{
				return retCode;
			}

			// backup all the files
			retCode = backup(DOWNGRADE);

			if (!retCode)
			{
				Vector messages = new Vector();

				messages.add(errorString);
				messages.add("Do you want to continue the downgrading operation?");

				InforDialog failedToBackupDialog =
					new InforDialog (parent, messages, true);

				failedToBackupDialog.setModal(true) ;

				// dialog retCode
				if (!failedToBackupDialog.showDialog())
				{
					errorString = "The user has canceled the downgrading operation.\n";
					retCode = false;

					failedToBackupDialog.setVisible(false) ;
					failedToBackupDialog.dispose() ;

					return retCode;
				}

			}

			// init_restore builds nothing for DOWNGRADE, and restore skips its safety backup for
			// it, since the backup just ran.
			retCode = restore(DOWNGRADE, softwareVersion);
			if (!retCode)
			{
				Vector messages = new Vector();

				messages.add(errorString);
				messages.add("Do you want to continue the downgrading operation?");

				InforDialog failedToRestoreDialog =
					new InforDialog (parent, messages, true);

				failedToRestoreDialog.setModal(true) ;

				// dialog retCode
				if (!failedToRestoreDialog.showDialog())
				{
					errorString = "The user has canceled the downgrading operation.\n";
					retCode = false;

					failedToRestoreDialog.setVisible(false) ;
					failedToRestoreDialog.dispose() ;

					return retCode;
				}
			}

			// load the software version exported from the web/ftp site
			retCode = uploadSoftware(DOWNGRADE);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			errorString = ex.toString();
			retCode = false;
		}

		return retCode;
	}

	/**
	 * migrate to a selected system software
	 *
	 * @return boolean
	 */
	public boolean migrate()
	{
		// Asks for confirmation before anything else, then follows the upgrade sequence: build the
		// log, pick and download a version, back up, upload.
		boolean retCode = false;

		try
		{
			// warning notice
			Vector messages = new Vector();
			messages.add("Warning: Tenor migration may lose/change some Tenor features.");
			messages.add("Are you sure that you want to continue the migration operation?");

			InforDialog initMigrateDialog =
				new InforDialog (parent, messages, true);

			initMigrateDialog.setModal(true) ;

			// dialog retCode
			if (!initMigrateDialog.showDialog())
			{
				errorString = "The user has canceled the migration operation.\n";
				retCode = false;

				initMigrateDialog.setVisible(false) ;
				initMigrateDialog.dispose() ;

				return retCode;
			}

			// initize the migrate dialog
			retCode = init_migrate();

			if (!retCode)
			{
				return retCode;
			}
			// select or download software
			debug("Migrate", "Starting migrate software...");
			retCode = downloadSoftware(MIGRATE);

			if (!retCode)
			{
				return retCode;
			}

			// backup all the files
			retCode = backup(MIGRATE);

			if (!retCode)
			{
				messages = new Vector();

				messages.add(errorString);
				messages.add("Do you want to continue the migration operation?");

				InforDialog failedToBackupDialog =
					new InforDialog (parent, messages, true);

				failedToBackupDialog.setModal(true) ;

				// dialog retCode
				if (!failedToBackupDialog.showDialog())
				{
					errorString = "The user has canceled the migration operation.\n";
					retCode = false;

					failedToBackupDialog.setVisible(false) ;
					failedToBackupDialog.dispose() ;

					return retCode;
				}

			}

			// load the software version exported from the web/ftp site
			retCode = uploadSoftware(MIGRATE);
		}
		catch (Exception ex)
		{
			errorString = ex.toString();

			retCode = false;
		}

		return retCode;
	}

	/**
	 * upload new system software to Tenor
	 * @return bloolean
	 */
	public boolean uploadSoftware(int opt)
	{
		// The wizard uploads at once; the other software-changing modes first need
		// check_SerialNumber to pass. Backup and unknown codes succeed without uploading.
		boolean retCode = false;

		try
		{
			switch (opt)
			{
			case WIZARD:
				// upload Software
				messageField.setText("The system is now uploading " 	
					+ "the system software to your Tenor "
					+ productType + " at " + tenorIp);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				retCode = uploadSW(opt);

				break;

			case RESTORE:
			case UPGRADE:
			case DOWNGRADE:
			case MIGRATE:
				// check tenor serial number
				retCode = check_SerialNumber();

				if (retCode)
				{
					// upload software versions to the Tenor
					retCode = uploadSW(opt);
				}

				break;

			default:
				retCode = true;
				break;
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			errorString = ex.toString();
			retCode = false;
		}

		return retCode;
	}

	/**
	 * check tenor serial number
	 * @return bloolean
	 */
	public boolean check_SerialNumber()
	{
		// Reads "show -v" from the device over telnet and refuses the upload when the reported
		// serial differs from tenorSerialNumber, or when the reported version equals the chosen
		// one, ignoring case. If the query fails, the stored serial and the version text "Unkown"
		// are used instead, so the serial test passes.
		boolean retCode = false;
		String currentTenorVersion = "";
		String currentTenorSerialNumber = "";
		String currentTenorSystemSWVersion = "";

		try
		{
			// Current Tenor Serial Number
			messageArea.append("The system is now checking your Tenor serial number.\n");
			messageArea.append("This may take a few minutes.\n");

			try
			{
				messageArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				currentTenorVersion =
					getCurrentTenorVersion(tenorIp, adminName, adminPassword); 

				currentTenorSerialNumber = 
					getTenorSerialNumber(currentTenorVersion);
				currentTenorSystemSWVersion =
					getSystemSoftwareVersion(currentTenorVersion);

				debug ("uploadSoftware", "The Tenor Serial Number is <" +
					tenorSerialNumber+ ">");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();

				currentTenorSerialNumber = tenorSerialNumber;
				currentTenorSystemSWVersion = "Unkown";
			}

			messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));


			if (!currentTenorSerialNumber.equals(tenorSerialNumber))
			{
				retCode = false;
				errorString =
					"The current Tenor serial number " + currentTenorSerialNumber + " does not match with <" +
					tenorSerialNumber + ">.\n";

				messageArea.append(errorString);
				messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				return retCode;
			}

			messageArea.append("The current Tenor serial number is "+
			   currentTenorSerialNumber + ".\n");
			messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// the selected software is already loaded
			if (currentTenorSystemSWVersion.equalsIgnoreCase(softwareVersion))
			{
				// Example: the device reports P104 and the chosen version is p104; they match
				// ignoring case, so the upload is refused.
				errorString = "The Tenor software version " +
					softwareVersion +	" is already loaded.\n";
				messageArea.append(errorString);
				retCode = false;

				return retCode;
			}
		}
		catch (Exception ex)
		{
			errorString = ex.toString();
			int idx = errorString.indexOf("Exception:");
			if (idx >= 0)
			{
				errorString = errorString.substring(idx+11);
			}

			messageArea.append(errorString + "\n");
			// set cursor to default
			messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			retCode = false;

			return retCode;
		}

		retCode = true;

		return retCode;
	}

	/**
	 * backup and restore system
	 * @opt  option 
	 *		 WIZARD = 0;
	 *       BACKUP	= 1;
	 *       RESTORE = 2;
	 *       UPGRADE = 3;
	 *       DOWNGRADE = 4;
	 *       MIGRATE = 5;
	 * @return boolean
	 */
	public boolean backup(int opt)
	{
		// Opens the backup window for a plain BACKUP, asks for the scope with the whole system
		// preselected, and backs up that scope. Success means backupTenorFiles returned without
		// throwing; a throw lands in the catch with its toString as the reason.
		boolean retCode = false;
		BackupTenorDialog backupTenorDialog = null;

		try
		{
			debug("backup", "Start the backup process.");

			// Initize the main dialog
			retCode = init_backup(opt);

			if (retCode)
			{
				debug("backup", "Starting the Backup Tenor Dialog.");
				//backup Tenor files
				backupTenorDialog =
					new BackupTenorDialog(parent, systemSWVersion,
						productType);

				BackupInfo backupInfo = new BackupInfo(WHOLE_SYSTEM);
				//show backup files options
				if (backupTenorDialog.showDialog(backupInfo))
				{
					// dialog option
					int option = BackupInfo.option;

					retCode = backupTenorFiles(option);
					retCode = true;
				}
				else
				{
					errorString = "The user has canceled the backup operation.\n";
					retCode = false;
				}
			}
		}
		catch (Exception ex)
		{
			errorString = ex.toString();
			retCode = false;
		}

		backupTenorDialog.setVisible(false);
		backupTenorDialog.dispose();

		return retCode;
	}

	/**
	 * restore Tenor system files to a selected directory
	 * @parm opt	 operation
	 * @parm selectedVersion  selected version for restoration
	 * @return boolean 
	 */
	public boolean restore(int opt, String selectedVersion)
	{
		// Asks for the scope and, for RESTORE, backs up the current files first. It then lists
		// saved backups for the scope (only those under selectedVersion when that is not null),
		// lets the user pick one with the last one found preselected, and uploads its files. For
		// DOWNGRADE the result is true once the upload returns.
		boolean retCode = false;
		RestoreTenorDialog restoreTenorDialog = null;
		int restoreOption = WHOLE_SYSTEM;

		try
		{
			//Initize the main dialog
			retCode = init_restore(opt);

			restoreTenorDialog =
				new RestoreTenorDialog(parent, systemSWVersion, productType, messageArea);
			RestoreInfo restoreInfo = new RestoreInfo(restoreOption);
			//display restore options
			if (restoreTenorDialog.showDialog(restoreInfo))
			{
				//restore "whole system","configuration database", "all IVR files" 
				restoreOption = RestoreInfo.option;
				// if restore
				if (opt == RESTORE)
				{
					// backup all existent files before restore
					retCode = backup(opt);
					// A failed safety backup asks whether to continue; only a refusal ends the
					// restore.
					if (retCode)
					{
						debug("restore", "backup has been done successfully.");
					}
					else
					{
						debug("restore",
							"Start to display backup failed dialog with <" +
							errorString + ">.");
						Vector messages = new Vector();

						messages.add(errorString);
						messages.add("Do you want to continue the restoration operation?");

						InforDialog failedToBackupDialog =
							new InforDialog (parent, messages, true);

						failedToBackupDialog.setModal(true) ;

						// dialog retCode
						if (!failedToBackupDialog.showDialog())
						{
							errorString = 
								"The user has canceled the restoration operation.\n";
							retCode = false;

							failedToBackupDialog.setVisible(false);
							failedToBackupDialog.dispose();

							return retCode;
						}
					}
				}

				debug("restore",
					"Start to get backed up directgories for the selected version <" +
					selectedVersion + ">");

				Vector savedTenorDirs = null;
				//backup directory size
				int backupDirectorySize = -1;

				// This call also sets the backup root to the last date-time folder it visited.
				savedTenorDirs = getSavedTenorDirectories(restoreOption,
				selectedVersion);

				if (savedTenorDirs != null)
				{
					backupDirectorySize = savedTenorDirs.size();
				}

				debug("restore", "backup directories size <" +
					backupDirectorySize + ">");

				//if there are no backup directories
				if (backupDirectorySize <= 0)
				{
					errorString =
						"There are no backed up directories available for restoration.\n";
					retCode = false;
				}
				else
				{
					//select restore directory
					SelectRestoreDirectoryDialog selectRestoreDirectoryDialog =
					new SelectRestoreDirectoryDialog(parent, systemSWVersion,
					savedTenorDirs);

					// The preselected directory is passed through the static
					// RestoreInfo.directory, and the user's choice is read back from it.
					restoreInfo = new RestoreInfo();
					//the default restore directory is the last saved dir
					RestoreInfo.directory =
						(String) savedTenorDirs.elementAt(backupDirectorySize-1);

					debug("restore",
						"default restore directory <" + RestoreInfo.directory + ">");
					// select a directory for restoring
					if (selectRestoreDirectoryDialog.showDialog(restoreInfo))
					{
						//restore directory
						String restoreDirectory =
							RestoreInfo.directory;

						// The root passed next is whatever getSavedTenorDirectories stored last,
						// not a value derived from restoreDirectory.
						debug("restore", "Restore Directory =<" + restoreDirectory+ ">");
						//restore all the files to Tenor
						retCode = restoreTenorFiles(getBackupRootDirectory(),
							restoreDirectory);
						//if upgrade, do not need pull out software versions
						if (opt == RESTORE)
						{
							// On success the restored version is read from the chosen path; for
							// example, a path below the home parent such as x/y/P104/z gives P104
							// as the new softwareVersion.
							if (!retCode)
							{
								throw new Exception("The System has failed to restore " +
									"files from directory " + restoreDirectory + ".");
							}

							//update current system software version
							softwareVersion =
								getSoftwareVersion(restoreDirectory);
							debug("restore",
								"Restore the software version <" + softwareVersion + ">");

							// Example: scope CONFIG_DB logs "The system has been restored
							// configuration database successfully."
							String message = "The system has been restored ";

							switch (restoreOption)
							{
								case WHOLE_SYSTEM:
									message +=  WholeSystem;
									break;
								case CONFIG_DB:
									message +=  ConfigDb;
									break;
								case IVR_FILES:
									message +=  IvrFiles;
									break;
								default:
									break;
							}

							message += " successfully.\n";

							messageArea.append(message);

							if (!retCode)
							{
								throw new Exception("Failed to upload Tenor " +
									"software to the Tenor.");
							}
						}
						else
						{
							retCode = true;
						}
					}
					else
					{
						errorString = "The user has canceled the restore operation.\n";
						retCode = false;
					}
				}
			}
			else
			{
				errorString = "The user has canceled the restore operation.\n";
				retCode = false;
			}
		}
		catch (Exception ex)
		{
			errorString = ex.toString();
			retCode = false;
		}

		restoreTenorDialog.setVisible(false);
		restoreTenorDialog.dispose();

		return retCode;
	}


	/**
	 * get Software Version from directory
	 * @parm directory
	 * @return String
	 */
	public String getSoftwareVersion(String directory)
	{
		// Returns the third path element below the parent of the loader's bin folder. Example:
		// parent /h/a and directory /h/a/x/y/P104/z leave x/y/P104/z, whose third element is P104.
		// A directory outside that parent, or one with fewer than three elements, makes substring
		// or nextToken throw.
		File userDir = new File(userDirectory);
		String parentDir = userDir.getParent();
		String version = "";

		directory = directory.substring(parentDir.length() + 1);
		debug ("getSoftwareVersion", "directory =<" + directory + ">"); 

		// the version is the third path element
		StringTokenizer s = new StringTokenizer(directory, File.separator);
		s.nextToken();
		s.nextToken();
		version = s.nextToken();

		debug ("getSoftwareVersion", "version =<" + version + ">"); 

		return version;
	}

	/**
	 * gets saved Tenor directories
	 * @parm restoreOption restore option
	 * @parm selectedVersion selected software version, or null for all
	 * @return Vector
	 */
	public Vector getSavedTenorDirectories(int restoreOption, String selectedVersion)
		throws Exception
	{
		// Searches the customer's backup tree, laid out as version, product type, serial number
		// and then one folder per backup time. It keeps the backups of this product and serial,
		// and of selectedVersion when given, that contain the scope's subfolder. Version, product
		// and serial names match ignoring case, and plain files at every level are skipped.
		Vector dirs = new Vector();

		try
		{
			// get loadUtilities define version directory name for  Tenor files
			File customerCodeDirectory
				= loadUtilities.makeCustomerCodeDirectory(customerCode);

			//get all software versions
			File[] versions = customerCodeDirectory.listFiles();
			if (versions == null || versions.length <= 0)
			{
				debug("getSavedTenorDirectories", "No versions available");
			}
			else
			{
				for (int i=0; i < versions.length; i++)
				{
					File version = versions[i];
					String versionName = version.getName();

					if (!versions[i].isDirectory())
					{
						debug ("savedTenorDirecotries", "version[" + i + "]=<" +
							versionName + "> is not a directory");

						continue;
					}

					debug("savedTenorDirectories", "version[" + i + "] name=<" +
						versionName + ">"); 

					// matching version
					if (selectedVersion != null)
					{
						debug("savedTenorDirectories", "version[" + i + "] name=<" +
						versionName + "> is equal to selected software version <" +
						selectedVersion + ">");

						if (!versionName.equalsIgnoreCase(selectedVersion))
						{
							continue;
						}
					}

					//get all product types
					File[] productTypes = version.listFiles();
					if (productTypes == null || productTypes.length <= 0)
					{
						debug("getSavedTenorDirectories", "No product types available");
					}
					else
					{
						for (int j=0; j < productTypes.length; j++)
						{
							File productDir = productTypes[j];

							if (!productDir.isDirectory())
							{
								debug("getSavedTenorDirectories",
									"productDir is not a directory");
								continue;
							}

							// product type name
							String ptype = productDir.getName();
							debug("getSavedTenorDirectories", "productType[" +
								j + "]=<" + ptype + "> and this.productType =<" +
								productType+ ">");

							//filter out product type ptype
							if (!ptype.equalsIgnoreCase(productType))
							{
								continue;
							}
							//get all saved Tenor Serial Number
							// get Tenor serial number directory name for
							// a version and a product type
							File[] files = productDir.listFiles();

							if (files == null || files.length <= 0)
							{
								debug("getSavedTenorDirectories",
									"No tenor serial numbers available");
							}
							else
							{
								for (int k=0; k < files.length; k++)
								{
									File file = files[k];
									// Tenor Serial Number
									String dirName = file.getName();

									if (!file.isDirectory())
									{
										debug ("savedTenorDirectories", "dirName[" + k +
											"] is not a directory");

										continue;
									}

									debug("savedTenorDirectories", "dirName[" + k +
										"] =<" + dirName + "> tenorSerialNumber=<" +
										tenorSerialNumber + ">");

									if (!dirName.equalsIgnoreCase(tenorSerialNumber))
									{
										continue;
									}

									//get all the date and time directory name
									File[] dateTimes = file.listFiles();
									if (dateTimes == null || dateTimes.length <= 0)
									{
										debug("getSavedTenorDirectories",
											"No backed up date times available");
									}
									else
									{
										for (int m=0; m < dateTimes.length; m++)
										{
											File dateTimeDir = dateTimes[m];
											if (dateTimeDir.isDirectory())
											{
												//backup date time directory	
												String dir = dateTimeDir.getPath();
												// Set for every date-time folder visited, so after
												// the loops it holds the last one, whether or not
												// that folder was kept.
												setBackupRootDirectory(dir);
												// Example: for CONFIG_DB a backup folder B is kept
												// as B/cfg/db; for WHOLE_SYSTEM, B must contain log
												// but B itself is kept; for IVR_FILES, B/ivr is
												// kept.
												switch (restoreOption)
												{
													case WHOLE_SYSTEM:
														dir += File.separator + "log";
														break;
													case CONFIG_DB:
														dir += File.separator + "cfg" + File.separator + "db";
														break;
													case IVR_FILES:
														dir +=File.separator + "ivr";
														break;
													default:
														break;
												}
												//check if the dir exists
												File directory = new File(dir);

												if ((directory.exists()) &&
													(directory.isDirectory()))
												{
													if (restoreOption == WHOLE_SYSTEM)
													{
														dir = getBackupRootDirectory();
													}

													debug("getSavedTenorDirectories",
														"get saved dir <" + dir + ">");
													// save this directory
													dirs.add(dir);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw ex;
		}

		return dirs;
	}

	/**
	 * sets backup root directory
	 * @param	dir	 backup root directory		
	 */
	public void setBackupRootDirectory(String dir)
	{
		backupRootDirectory = dir;
	}

	/**
	 * returns backup root directory
	 */
	public String getBackupRootDirectory()
	{
		return backupRootDirectory;
	}

	/**
	 * restore Tenor system files to host and upload to Tenor
	 * @parm rootDirectory backup root directory
	 * @parm path   directory
	 * @return boolean 
	 */
	public boolean restoreTenorFiles(String rootDirectory, String path)
		throws Exception
	{
		// Uploads every file collected under path to the device, then deletes doneFileList.txt
		// under path through LoadUtilities. It returns true or throws an Exception that carries
		// the reworded reason.
		boolean retCode = false;

		debug("restoreTenorFiles",
			"Restore Tenor Files from directory <" + path + ">.");

		messageArea.append("The system is now restoring all the files in " +
			path + " to the Tenor.\n");
		messageArea.append("This may take a few minutes.\n"); 

		try
		{
			FileEntry[] entries = null;
			Vector fileEntryList = new Vector();
			fileEntryList = getSavedFiles(path, fileEntryList);
			int length = fileEntryList.size();

			entries = new FileEntry[length];
			for (int i = 0; i < length; i++)
			{
				entries[i] = (FileEntry) fileEntryList.elementAt(i);
			}

			// Host, product, serial number and login come from the helper rather than the fields;
			// getTenorInfo keeps the two in step.
			String adminName = loadUtilities.getAdminName();

			//update the serial number
			String serialNumber = loadUtilities.getTargetHostSerialNumber();

			// With connectToRMSS set, the serial number is sent as the login name.
			if (connectToRMSS)
			{
				adminName = serialNumber;
			}

			//upload files to Tenor
			retCode = loadUtilities.putFilesByFtp(null, messageArea,
				rootDirectory, entries, serialNumber,
				loadUtilities.getProductType(),
				loadUtilities.getTargetHostIp(), adminName, 
				loadUtilities.getAdminPassword());
			//deleteDoneFileList.txt file
			loadUtilities.deleteDoneFileList(path);

			messageArea.append("All the files in the directory " + path +
				" have been restored successfully.\n"); 
			retCode = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();

			Vector messages = new Vector();
			messages.add( "System has failed to restore all the files in " +
				path + ".");

			// The reworded message is kept in errorString and thrown in place of the original.
			errorString = ex.toString();
			int idx = errorString.indexOf("Exception:");
			if (idx >= 0)
			{
				errorString = errorString.substring(idx+11);
				try
				{
					// When the trimmed text starts with FTP reply code 425, it is replaced by the
					// data-connection message; text that does not start with three digits keeps
					// its wording.
					int ret = Integer.parseInt(errorString.substring(0,3));
					if (ret == 425)
					{
						errorString =  "The system couldn't build data connection.";
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				retCode = false;
			}

			messageArea.append(
				"The system has failed to restore all the files in " + path 
				+ " to the Tenor.\n");

			throw new Exception(errorString);
		}

		return retCode;
	}

	/**
	 * backup tenor files
	 * @parm level option: WHOLE_SYSTEM = whole system
	 *                     CONFIG_DB = Config and DB files
	 *                     IVR_FILES = All IVR files
	 * @return boolean
	 * @exception throw if cannot get Tenor files by ftp
	 */
	public boolean backupTenorFiles(int option) throws Exception
	{
		// Copies the chosen scope from the device by FTP into a local backup folder, obtained from
		// LoadUtilities and keyed by customer code, installed version, product type and serial
		// number, then deletes doneFileList.txt there. Remote folders are "." for the whole
		// system, "cfg//db" for the database and "ivr" for IVR files; an unknown option keeps ".".
		boolean retCode = false;
		FileEntry[] files = null;

		try
		{
			//select the Tenor directory to back up
			String fileDirectory = ".";
			File tenorBackupDir = null;

			switch (option)
			{
				case WHOLE_SYSTEM:
					fileDirectory = ".";
					break;
				case CONFIG_DB:
					fileDirectory = "cfg//db";
					break;
				case IVR_FILES:
					fileDirectory = "ivr";
					break;
				default:
					break;
			}

			try
			{
				// get loadUtilities define root directory name for the backup files 
				tenorBackupDir = loadUtilities.makeTenorBackupDirectory(
					loadUtilities.getCustomerCode(), systemSWVersion,
					loadUtilities.getProductType(),
					loadUtilities.getTargetHostSerialNumber()); 
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				debug("backupTenorFiles", "Cannot Make Tenor Backup Directory.\n");

				// Without a target folder nothing is transferred, and the caller gets the
				// exception.
				throw ex;
			}
			// call the loadUtilities relevent method to get file by ftp
			debug("backupTenorFiles",  "Start to Backup all the Files from the Tenor.");

			switch (option)
			{
				case WHOLE_SYSTEM:
					messageArea.append("The system is now backing up the " +
						"complete Tenor system of "
						+ systemSWVersion + ".\n");
						break;
				case CONFIG_DB:
					messageArea.append("The system is now backing up the " +
						"Tenor Configiration Database of "
						+ systemSWVersion + ".\n");
						break;
				case IVR_FILES:
					messageArea.append("The system is now backing up the " +
						"Tenor IVR files of "
						+ systemSWVersion + ".\n");
						break;
				default:
					break;
			}
			messageArea.append("This may take a few minutes.\n");

			// set mouse cursor to Wait Cursor
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// transfer Tenor backup files
			files = loadUtilities.getTenorFilesByFtp(null,
			messageArea, tenorBackupDir.getPath(), option, 
			loadUtilities.getProductType(),
			loadUtilities.getTargetHostSerialNumber(), 
			loadUtilities.getTargetHostIp(), 
			loadUtilities.getAdminName(), 
			loadUtilities.getAdminPassword(), fileDirectory,
			loadUtilities.connectToRMSS());

			// set mouse cursor to default 
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			messageArea.append("All the " + systemSWVersion +
				" Tenor system files have been backed up successfully.\n");

			//deleteDoneFileList.txt file
			loadUtilities.deleteDoneFileList(tenorBackupDir.getPath());
			retCode = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			String errorString = ex.toString();

			int idx = errorString.indexOf("Exception:");
			if (idx >= 0)
			{
				errorString = errorString.substring(idx+11);

				try
				{
					int ret = Integer.parseInt(errorString.substring(0,3));
					if (ret == 425)
					{
						errorString =  "The system couldn't build data connection.";
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			messageArea.append("The system has failed to backup " +
				"all the Tenor system files.\n");
			retCode = false;

			// The original exception is rethrown, and backup() records its toString as the reason.
			throw ex;
		}

		return retCode;
	}

	/**
	 * upload new system software to Tenor
	 * @return bloolean
	 */
	public boolean uploadSW(int opt)
	{
		// Sends swFileEntries, filled by an earlier download, from the local folder for
		// customerCode, softwareVersion and productType to the device by FTP. The wizard hands
		// over progressBar and messageField and sets the bar to 90 on success; other modes log to
		// messageArea. A ConnectException gets a connection message, and other failures get their
		// trimmed text.
		boolean retCode = false;
		File productDir = loadUtilities.makeProductDirectory(customerCode,
			softwareVersion, productType);

		switch (opt)
		{
			case WIZARD:
				try
				{
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					// provide enery 100% progress bar and messages 
					// for uploading files
					retCode = loadUtilities.putFilesByFtp(progressBar,
					messageField, productDir.getPath(), swFileEntries,
					tenorSerialNumber, productType, tenorIp, adminName, 
					adminPassword);

					messageField.setText("Uploading the Tenor " +
						productType + " system software is done successfully");

					progressBar.setValue(90); 
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

					retCode = true;
				}
				catch (ConnectException ex)
				{
					errorString = 	"Failed to connect to the " +
						"FTP server of " + tenorIp;

					messageField.setText(errorString);
					// set cursor to default 
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					retCode = false;
				}
				catch (Exception ex)
				{ 
					errorString = ex.toString();
					int idx = errorString.indexOf("Exception:");
					if (idx >= 0)
					{
						errorString = errorString.substring(idx+11);
					}
					messageField.setText(errorString);
					// set cursor to default
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					retCode = false;
				}

				break;

			case RESTORE:
			case UPGRADE:
			case DOWNGRADE:
			case MIGRATE:
				try
				{
					messageArea.append("The system is now uploading the "
						+ "Tenor " + productType + " system software.\n");
					messageArea.append("This may take a few minutes.\n");

					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					messageArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					// provide enery 100% progress bar and messages for uploading files
					retCode = loadUtilities.putFilesByFtp(null, 
					messageArea, productDir.getPath(),
					swFileEntries, tenorSerialNumber, 
					productType, tenorIp, adminName, adminPassword);

					messageArea.append("Uploading the Tenor " + productType +
						" system software has been completed successfully\n");

					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					retCode = true;
				}
				catch (ConnectException ex)
				{
					errorString = "Failed to connect to the " + "FTP server of "
					+ tenorIp;
					messageArea.append(errorString + ".\n");
					messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					// set cursor
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					retCode = false;
				}
				catch (Exception ex)
				{ 
					errorString = ex.toString();
					int idx = errorString.indexOf("Exception:");
					if (idx>= 0)
					{
						errorString = errorString.substring(idx+11);
					}					
					messageArea.append(errorString + "\n");
					// set cursor
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					retCode = false;
				}
				break;

			default:
				errorString = "System Error: Invalid Operation Mode.\n";
				retCode = false;
				break;
		}

		return retCode;
	}

	/**
	 * execute load jbc after loading the SW
	 * @return boolean
	 */
	public boolean executeLoadJbc(int opt)
	{
		// Runs "debug loadjbc" on the device through execDebugCmd and judges the reply by the
		// integer between its first "(" and its first ")": zero or more is success, a negative
		// value is failure. Example: "done (0)" succeeds, while "error (-2)" fails with the whole
		// reply as the reason. The wizard shows the outcome in its status field and the other
		// modes in the log.
		boolean retCode = false;
		String results = null;

		try
		{
			switch (opt)
			{
			case WIZARD:
				messageField.setText("Your Tenor at " + tenorIp + " is now " 	
					+ "running the loadjbc program...");
				// execute "debug loadjbc" command
				results = execDebugCmd("loadjbc");
				// trim...
				results = results.trim();
			
				break;
			case RESTORE:
			case UPGRADE:
			case DOWNGRADE:
			case MIGRATE:
				messageArea.append("Your Tenor at " + tenorIp + " is now " 	
					+ "running the loadjbc program ...\n");
				messageArea.append("This may take a few minutes\n");
				// set mouse cursor to wait
				messageArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	
				// execute "debug loadjbc" command
				results = execDebugCmd("loadjbc");
				// trim...
				results = results.trim();
				break;
			default:
				break;
			}
			
			// An empty reply counts as not done; only BACKUP treats that as success.
			if (results == null || results.equals(""))
			{
				errorString = "Loadjbc command is not done";
			
				switch (opt)
				{
				case WIZARD:
					messageField.setText(errorString);
					retCode = false;
					break;
				case BACKUP:
					retCode = true;
					break;
				case RESTORE:
				case UPGRADE:
				case DOWNGRADE:
				case MIGRATE:
					retCode = false;

					messageArea.append(errorString + ".\n");
					// reset the mouse cursor
					messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					break;
				default:
					break;
				}

				return retCode;
			}

			int idx1 = results.indexOf("(");
			int idx2 = results.indexOf(")");

			String retString = "";

			try
			{
				// Example: a reply with no brackets gives substring(0, -1), which throws and is
				// reported as bad results.
				retString = results.substring(idx1+1, idx2);
			}
			catch (Exception ex)
			{
				errorString = "Bad Loadjbc Results <" +
					results + ">";
				switch (opt)
				{
				case WIZARD:
					retCode = false;
					messageField.setText(errorString);
					progressBar.setValue(95);

					return retCode;
				case BACKUP:
					retCode = false;

					return retCode;
				case RESTORE:
				case UPGRADE:
				case DOWNGRADE:
				case MIGRATE:
					retCode = false;
					messageArea.append(errorString + "\n");
					// reset the mouse cursor to default 
					messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					break;
				default:
					retCode = false;
					break;
				}

				return retCode;
			}

			// Text between the brackets that is not a number throws NumberFormatException, which
			// the outer catch handles.
			int ret = Integer.parseInt(retString);
			if (ret < 0)
			{
				errorString = results;
				//calling result is bad
				switch (opt)
				{
				case WIZARD:
					messageField.setText(errorString);
					break;
				case BACKUP:
					break;
				case RESTORE:
				case UPGRADE:
				case DOWNGRADE:
				case MIGRATE:
					messageArea.append(errorString + "\n");
					// reset the mouse cursor to default 
					messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					break;
				default:
					break;
				}

				retCode = false;

				return retCode;
			}
			else
			{
				//calling result is good
				switch (opt)
				{
				case WIZARD:
					// show results
					messageField.setText(results);
					progressBar.setValue(99);
					break;
				case BACKUP:
					retCode = true;
					break;
				case RESTORE:
				case UPGRADE:
				case DOWNGRADE:
				case MIGRATE:
					messageArea.append(results + "\n");
					// reset the mouse cursor to default 
					messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					break;
				default:
					break;
				}
			}		
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			errorString = ex.toString();
			int idx = errorString.indexOf("Exception:");
			if (idx >= 0)
			{
				errorString = errorString.substring(idx+11);
			}
			switch (opt)
			{
			case WIZARD:
				messageField.setText(errorString);
				break;
			case BACKUP:
				break;
			case RESTORE:
			case UPGRADE:
			case DOWNGRADE:
			case MIGRATE:
				messageArea.append(errorString);
				// reset the mouse cursor to default 
				messageArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				break;
			default:
				break;
			}
			retCode = false;

			return retCode;
		}

		// Reached only after a reply with a non-negative number.
		retCode = true;

		return retCode;
	}


	/**
	 * Returns the last failure reason recorded by any step; each failure overwrites the one
	 * before.
	 */
	public String getReason()
	{
		return errorString;
	}

	/**
	 * get product type
	 *
	 * @param product		the product number
	 */
	public String getProductType(int product)
	{
		// Maps product numbers 0 to 7 to type names and also stores the result in productType; an
		// unknown number leaves productType as it was and returns it.
		switch(product)
		{
		case 0:
			productType = "CMS";
			break;
		case 1:
			productType = "CR-SP";
			break;
		case 2:
			productType = "DX";
			break;
		case 3:
			productType = "AX";
			break;
		case 4:
			productType = "AS";
			break;
		case 5:
			productType = "BX";
			break;
		case 6:
			productType = "CR-60";
			break;
		case 7:
			productType = "AF";
			break;
		default:
			break;
		}

		return productType;
	}

	/**
	 * get customer name from the customer code
	 * @parm customerCode customer code
	 *
	 * @return String 	 customer name
	 *
	 * @exception throw an exception if invalid customer code
	 *
	 */
	public String getCustomerName(String customerCode) throws Exception
	{
		// Looks the code up, ignoring case, in a fixed table; "0000" maps to the default vendor
		// name that init_Dialog leaves unshown. Any other code throws "Invalid Customer Code", and
		// a null code throws NullPointerException at the first comparison. Errors are printed and
		// rethrown.
		String customerName = null;

		try
		{
			if (customerCode.equalsIgnoreCase("4689"))
			{
				customerName = "Customer Alpha";
			}
			else if (customerCode.equalsIgnoreCase("5367"))
			{
				customerName = "Customer Bravo";
			}
			else if (customerCode.equalsIgnoreCase("9324"))
			{
				customerName = "Customer Charlie";
			}
			else if (customerCode.equalsIgnoreCase("2593"))
			{
				customerName = "Customer Delta";
			}
			else if (customerCode.equalsIgnoreCase("3904"))
			{
				customerName = "Customer Echo";
			}
			else if (customerCode.equalsIgnoreCase("7582"))
			{
				customerName = "Customer Foxtrot";
			}
			else if (customerCode.equalsIgnoreCase("8056"))
			{
				customerName = "Customer Golf";
			}
			else if (customerCode.equalsIgnoreCase("6139"))
			{
				customerName = "Customer Hotel";
			}
			else if (customerCode.equalsIgnoreCase("7002"))
			{
				customerName = "Customer India";
			}
			else if (customerCode.equalsIgnoreCase("5678"))
			{
				customerName = "Customer Juliett";
			}
			else if (customerCode.equalsIgnoreCase("4752"))
			{
				customerName = "Customer Kilo";
			}
			else if (customerCode.equalsIgnoreCase("6984"))
			{
				customerName = "Customer Lima";
			}
			else if (customerCode.equalsIgnoreCase("2947"))
			{
				customerName = "Customer Mike";
			}
			else if (customerCode.equalsIgnoreCase("0001"))
			{
				customerName = "Combined Vendor";
			}
			else if (customerCode.equalsIgnoreCase("0000"))
			{
				customerName = "Default Vendor";
			}
			else
			{
				throw new Exception("Invalid Customer Code");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();

			throw e;
		}

		return customerName;
	}

	/**
	 * get product type
	 *
	 * @param version		the Tenor version information
	 */
	public String getProductType(String version)
	{
		// Finds the product type in version text by the first phrase that matches, in this order;
		// "Digital" anywhere maps to CR-SP, and no match returns an empty string. Unlike the int
		// overload, it leaves the productType field unchanged.
		String productType = "";

		if (version.indexOf("Tenor AS") >= 0)
		{
			productType = "AS";
		}
		else if (version.indexOf("Tenor AF") >= 0)
		{
			productType = "AF";
		}
		else if (version.indexOf("Tenor AX") >= 0)
		{
			productType = "AX";
		}
		else if (version.indexOf("Tenor BX") >= 0)
		{
			productType = "BX";
		}
		else if (version.indexOf("Tenor DX") >= 0)
		{
			productType = "DX";
		}
		else if (version.indexOf("Call Relay [0]") >= 0)
		{
			productType = "CR-60";
		}
		else if (version.indexOf("Call Relay SP") >= 0
			|| (version.indexOf("Digital") >= 0))
		{
			productType = "CR-SP";
		}
		else if (version.indexOf("Tenor CMS") >= 0)
		{
			productType = "CMS";
		}

		debug("getProductType", "<" + productType + ">");

		return productType;
	}

	/**
	 * method of validating ip address
	 *
	 *
	 * @param ipAddress 	 a string
	 *
	 * @return a valid IP address
	 *
	 */
	public String validate(String ipAddress) throws Exception
	{
		if ((ipAddress == null) || ipAddress.equals("0.0.0.0"))
		{
			throw new Exception("Tenor IP address is not specified");
		}

		StringTokenizer t = new StringTokenizer(ipAddress, ".");
		int tokenCount = t.countTokens();
		int i;

		for (i = 0; i < tokenCount; ++i)
		{
			int part = Integer.parseInt(t.nextToken());

			if (part < 0 || part > 255)
			{
				throw new Exception("Invalid IP Address");
			}
		}

		return ipAddress;
	}

	// print debug messages
	public void debug(String method, String msg)
	{
		System.err.println("SoftwareLoader:" + method + ": " + msg);
		System.err.flush();
	}

	/**
	 *  get current Tenor Version
	 *
	 * */
	public String getCurrentTenorVersion(String tenorIp,
		String adminName, String adminPassword) throws Exception
	{
		// Opens a telnet session on port 23, logs in, runs "show -v", logs out and closes. It
		// returns the raw reply and also writes it to tenorVersion.txt in the working folder.
		// Failures are rethrown, and the session is closed when the login or the commands fail.
		String version = "";

		try
		{
			telnet = new Telnet(tenorIp, adminName, adminPassword);
			debug("getCurrentTenorVersion", "telnet client is initiated");
		}
		catch (Exception ex)
		{
			throw ex;
		}

		try
		{
			telnet.connect(tenorIp, 23);
			debug("getCurrentTenorVersion", "telnet client is connected");
		}
		catch (Exception ex)
		{
			debug("getCurrentTenorVersion", "Got exception " + ex.toString());		
			throw ex;
		}

		try
		{
			debug("getCurrentTenorVersion", "start to login with <" +
				adminName + ">");
			telnet.login(adminName, adminPassword);
			debug("getCurrentTenorVersion", "logged in successfully.");
		}
		catch (Exception ex)
		{
			debug("getCurrentTenorVersion", "loging get exception <" +
				ex.toString() +
				">");
			telnet.close();
			throw ex;
		}

		try
		{
			//issue show -v command
			version = telnet.execCmd("show -v");
			// issue "logout" command
			telnet.execCmd("logout");
		}
		catch (Exception ex)
		{
			telnet.close();
			throw ex;
		}

		try
		{
			telnet.close();
			// Clearing the field makes execDebugCmd open its own session later.
			telnet = null;
		}
		catch (Exception ex)
		{
			throw ex;
		}

		try
		{
			PrintStream out =
				new PrintStream(new FileOutputStream("tenorVersion.txt"));
			out.print(version);
			out.flush();
			out.close();
		}
		catch (Exception ex)
		{
			throw ex;
		}

		return version;
	}

	/**
	 *  execute "debug" command
	 *
	 * */
	public String execDebugCmd(String cmd) throws Exception
	{
		// Reuses the telnet field when it is set, and otherwise connects on port 23 and logs in.
		// It then runs "debug " plus cmd, logs out and closes. The reply is returned and written
		// to debugCmdResults.txt in the working folder.
		String results = "";

		try
		{
			if (telnet == null)
			{
				try
				{
					telnet = new Telnet(tenorIp, adminName, adminPassword);
					debug("execDebugCmd", "telnet client is initiated");
				}
				catch (Exception ex)
				{
					throw ex;
				}

				try
				{
					telnet.connect(tenorIp, 23);
					debug("executeDebugCmd", "telnet client is connected");
				}
				catch (Exception ex)
				{
					debug("executeDebugCmd", "Got exception " +
						ex.toString());		
					throw ex;
				}

				try
				{
					debug("executeDebugCmd", "start to login with <" +
						adminName + ">");
					telnet.login(adminName, adminPassword);
					debug("executeDebugCmd", "logged in successfully.");
				}
				catch (Exception ex)
				{
					debug("executeDebugCmd", "login get exception <" +
						ex.toString() +
						">");
					throw ex;
				}
			}

			results = telnet.execCmd("debug " + cmd);
			debug("execDebugCmd", "get results =<" + results + ">");
			// issue "logout" command
			telnet.execCmd("logout");
		}
		catch (Exception ex)
		{
			telnet.close();
			throw ex;
		}

		try
		{
			telnet.close();
		}
		catch (Exception ex)
		{
			throw ex;
		}

		try
		{
			PrintStream out =
				new PrintStream(new FileOutputStream("debugCmdResults.txt"));
			out.print(results);
			out.flush();
			out.close();
		}
		catch (Exception ex)
		{
			throw ex;
		}

		return results;
	}

	/**
	 *get system software version
	 *
	 *
	 * */
	public String getSystemSoftwareVersion(String version) throws Exception
	{
		// Scans whitespace-separated tokens for "System" followed either by "Software", or by
		// "Controller", a token containing "Series" and a slot number, and returns the token after
		// them. The counter i is advanced for each extra token read, so the loop bound stays in
		// step. Example: "System Software P104" gives P104, and "System Controller Series 2 P104"
		// also gives P104. No match returns an empty string.
		String systemSoftwareVersion = "";
		String token = "";

		StringTokenizer t = new StringTokenizer(version);

		int tokenCount = t.countTokens();

		for (int i = 0; i < tokenCount; i++)
		{
			token = t.nextToken();
			if (token.equalsIgnoreCase("System"))
			{
				token = t.nextToken();
				i++;
				// System Software
				if (token.equalsIgnoreCase("Software"))
				{
					systemSoftwareVersion = t.nextToken();
					i++;

					break;
				}
				// Controller
				else if (token.equalsIgnoreCase("Controller"))
				{
					token = t.nextToken();
					i++;
					// Series
					if (token.indexOf("Series") >= 0)
					{
						// slot number
						token = t.nextToken();
						i++;

						try
						{
							// A negative slot number gives no result from this match, and the scan
							// continues.
							int slotNumber = Integer.parseInt(token);
							if (slotNumber >= 0)
							{
								// get system software version
								systemSoftwareVersion = t.nextToken();
								i++;
								break;
							}
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
							throw ex;
						}
					}
					else
					{
						// A controller line without a Series token is reported to the caller as an
						// error.
						throw new Exception("No Series Number for The System Controller.");
					}
				}
			}
		}

		debug("getSystemSoftwareVersion",
			"System Software version <" + systemSoftwareVersion + ">");

		return systemSoftwareVersion;
	}

	/**
	 * get Tenor Serial Number
	 *
	 * @param version current Tenor Version
	 * @return String Tenor Serial Number
	 */
	public String getTenorSerialNumber(String version)
	{
		// Returns the token after "Serial" and a following token that contains "Number", so
		// "Serial Number: SN1" yields SN1; without such a pair it returns an empty string. If the
		// text ends right after either of those tokens, nextToken throws NoSuchElementException to
		// the caller.
		String serialNumber = "";
		String token = "";

		StringTokenizer t = new StringTokenizer(version);

		int tokenCount = t.countTokens();

		for (int i = 0; i < tokenCount; i++)
		{
			token = t.nextToken();
			//Serial Number
			if (token.equalsIgnoreCase("Serial"))
			{
				token = t.nextToken();
				i++;
				if (token.indexOf("Number") >= 0)
				{
					// get a serial number
					serialNumber = t.nextToken(); 
					i++;
					break;
				}
			}
		}

		debug("getTenorSerialNumber",
			"Tenor Serial Number <" + serialNumber + ">");

		return serialNumber;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// Window event handlers
	/////////////////////////////////////////////////////////////////////////////////////

	public void windowOpened(WindowEvent e)
	{
		Object source = e.getSource();
		debug("windowOpened", "Got window Opened event from " + source);
	}

	public void windowClosing(WindowEvent e)
	{
		// A close request asks ExitDialog for confirmation; only a confirming answer stops the
		// loader, and otherwise the loader stays open.
		Object source = e.getSource();

		debug("windowClosing", "Got window closing event from " + source);

		try
		{
			ExitDialog exitDialog = new ExitDialog(parent);

			if (exitDialog.showDialog())
			{
				stopLoader(operation);
			}
			else
			{
				exitDialog.setVisible(false) ;
			} 
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void windowClosed(WindowEvent e)
	{
		Object source = e.getSource();

		debug("windowClosed", "Got window closed event from " + source);
	}

	public void windowIconified(WindowEvent e)
	{
		Object source = e.getSource();
		debug("windowIconified", "Got window Iconifield event from " + source);
	}

	public void windowDeiconified(WindowEvent e)
	{
		Object source = e.getSource();
		debug("windowDeiconified", "Got window Deiconifield event from " + source);
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}


}
