/*
 * Runs a modal install flow that asks for a customer code, maps it to a customer name, confirms
 * the choice and records it in two wizard.xml files. The constructor drives the whole flow,
 * looping over CustomerCodeDialog, then ConfirmationDialog or InvalidCustomerCodeDialog, with
 * ExitDialog after a refusal, and ends the process with System.exit. The shared customerInfo
 * carries the entered code from the dialog into getCustomerName and setWizardXml.
 */
package com.ralbetor.nms.customercode;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.swing.JFrame;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class GetCustomerCode extends JFrame
{
    private CustomerCodeDialog dialog = null;
    /**
     * Created once in the constructor and reused across retries, so each new code dialog is
     * prefilled with the previous entry.
     */
    private CustomerInfo customerInfo = null;   
    private org.jdom.Document wizardXmlDoc;
    private File wizardDir = null;
    private String userDirectory = "";
    private org.jdom.Element wizardInfo;
    private String installWizardXml = "RalbetorInsallWizard.xml";
    private Toolkit tk = Toolkit.getDefaultToolkit();
    private Dimension dim = tk.getScreenSize();

    public GetCustomerCode( String userDir, File wdir )
    {
	wizardDir = wdir;
	userDirectory = userDir;
	setTitle( "Customer Code Frame" );
	setSize( 100, 100 );
	// Centres the frame: on a 1920x1080 screen it lands at (910, 490).
	setLocation( ( (int) dim.getWidth() - 100 ) / 2, ( (int) dim.getHeight() - 100 ) / 2 );
	try 
	{
	    customerInfo = new CustomerInfo("");

	    // Starts at -1 so that three accepted invalid-code notices (-1 to 0, 1, 2) end the loop;
	    // declining elsewhere repeats the loop without counting.
	    int retry = -1;
	    while ( retry < 2 )
	    {
		// A fresh dialog is built on each pass; its showDialog returns true only after OK or Enter
		// in the code field, and then customerInfo.code holds the entered code or the default
		// "0000".
		dialog = new CustomerCodeDialog( this );
		if ( dialog.showDialog( customerInfo ) ) 
		{		    
		    // map the entered customer code to a customer name.
		    String customerName = getCustomerName( customerInfo );
		    
		    // the customer code is known.
		    if ( customerName != null )
		    {
			ConfirmationDialog confirmDialog = new ConfirmationDialog ( customerName, this );
			if ( confirmDialog.showDialog() )
			{
			    // Writes both wizard.xml files before the frame is disposed; if that throws, the
			    // outer catch exits with -1.
			    setWizardXml( customerName );
			    dispose();			    
			    break;
			}
			else // Ask a question about whether exit or not.
			{
			    // Answering Yes ends the flow; No falls through and the code dialog is shown
			    // again.
			    ExitDialog exitDialog = new ExitDialog( this );
			    if ( exitDialog.showDialog() )
			    {
				dispose();
				break;
			    }
			}
		    }
		    else
		    {
			// Error Dialog because of invalid customer code.
			InvalidCustomerCodeDialog invalidCustomerCodeDialog = new InvalidCustomerCodeDialog( customerInfo.code, this );
			// Only a true result counts toward the retry limit; a false result shows the code
			// dialog again uncounted.
			if ( invalidCustomerCodeDialog.showDialog() )
			{
			    retry++;
			    // go back the loop of dialog.
			}
		    }
		}
		else // Ask a question about whether exit or not.
		{
		    ExitDialog exitDialog = new ExitDialog( this );
		    if ( exitDialog.showDialog() )
		    {
			dispose();
			break;
		    }	 
		}	
		validate();
	    }

	    // Reached after any break or after the retry limit, so the constructor ends the process
	    // here or in the catch below.
	    System.exit( 0 );
	} 
	catch ( Exception e )
	{
	    e.printStackTrace();
	    System.exit( -1 );
	}
    }

    /**
     * Creates the per-user directory chain one level at a time, because mkdir makes only the last
     * level; a failed mkdir is not reported.
     */
    public static void main( String[] args )
    {
	// creating new file directory for user.
	File userHomeDir = new File( System.getProperty( "user.home" ) );
	File quin = new File( userHomeDir, ".ralbetor" );
	if( !quin.exists())
	{
	    quin.mkdir();
	}
	quin = new File( userHomeDir, ".ralbetor" );
	
	File tenor = new File( quin, "TenorCM" );
	if ( !tenor.exists() )
	{
	    tenor.mkdir();
	}
	tenor = new File( quin, "TenorCM" );
	
	File conf = new File( tenor, "conf" );
	if ( !conf.exists() )
	{
	    conf.mkdir();
	}
	conf = new File( tenor, "conf" );
	
	String userDir   = System.getProperty( "user.dir" );

	JFrame frame = new GetCustomerCode( userDir, conf );
	frame.show();
    }

    /**
     * Maps the customer code to the customer name, or null if the code is unknown.
     */
    public String getCustomerName( CustomerInfo customerInfo ) throws Exception
    {
	String customerName = null;
	try 
	{
	    String customerCode = customerInfo.code;
	    // Compares the raw code case-insensitively against fixed four-digit codes, so surrounding
	    // spaces make it unknown; "0000", which the code dialog substitutes for the standard
	    // choice or an empty entry, maps to the name ConfirmationDialog shows as Standard, and
	    // unknown codes return null.
	    if ( customerCode.equalsIgnoreCase( "4689" ) )
	    {
    		customerName = "Vonage";
	    }
	    else if ( customerCode.equalsIgnoreCase( "5367" ) )
	    {
    		customerName = "Fusion";
	    }
	    else if ( customerCode.equalsIgnoreCase( "9324" ) )
	    {
    		customerName = "Inter-Tel";
	    }
	    else if ( customerCode.equalsIgnoreCase( "2593" ) )
	    {
    		customerName = "Vertical";
	    }
	    else if ( customerCode.equalsIgnoreCase( "3904" ) )
	    {
    		customerName = "Vonexus/ININ";
	    }
	    else if ( customerCode.equalsIgnoreCase( "7582" ) )
	    {
    		customerName = "Avaya";
	    }
	    else if ( customerCode.equalsIgnoreCase( "8056" ) )
	    {
    		customerName = "Nortel";
	    }
	    else if ( customerCode.equalsIgnoreCase( "6139" ) )
	    {
    		customerName = "KT";	    
	    }
	    else if ( customerCode.equalsIgnoreCase( "7002" ) )
	    {
    		customerName = "Microsoft OCS";	    
	    }
	    else if ( customerCode.equalsIgnoreCase( "5678" ) )
	    {
		customerName = "Microsoft Response Point";
	    }
	    else if ( customerCode.equalsIgnoreCase( "4752" ) )
	    {
		customerName = "Allworx";
	    }
	    else if ( customerCode.equalsIgnoreCase( "6984" ) )
	    {
		customerName = "NEC Sphere";
	    }
	    else if ( customerCode.equalsIgnoreCase( "2947" ) )
	    {
		customerName = "T-Mobile";
	    }
	    else if ( customerCode.equalsIgnoreCase( "0001" ) ) // Hybrid.
	    {
    		customerName = "RalbetorHybrid";	    
	    }	
	    else if ( customerCode.equalsIgnoreCase( "0000" ) ) // Standard ( Default ).
	    {
    		customerName = "Ralbetor";	    
	    }	
	    else // none.
	    {
		customerName = null;
	    }

	    return customerName;
	}
	catch( Exception e )
	{
	    e.printStackTrace();
	    throw e;
	}
    }

    public String getCodeManifestURL( CustomerInfo customerInfo ) 
    {
	return customerInfo.codeManifestURL;
    }

    public void debug( String method, String msg )
    {	
	System.err.println( "GetCustomerCode:" + method + ": " + msg );
	System.err.flush();
    }

    public void setCodeManifestURL( String codeManifestURL )
    {
	try 
	{
	    // Rebuilds userDirectory with backslashes: "/opt/tenor" gives tokens opt and tenor, so the
	    // path becomes opt\tenor\tenorCodeManifestURL.txt; empty tokens are skipped, so the
	    // leading slash is dropped.
	    StringTokenizer tokenizer = new StringTokenizer( userDirectory, "/" );
	    String tenorCodeManifestURLFile = "";
	    while ( tokenizer.hasMoreTokens() )
	    {
		tenorCodeManifestURLFile = tenorCodeManifestURLFile + tokenizer.nextToken() + "\\";
	    }
	    tenorCodeManifestURLFile = tenorCodeManifestURLFile + "tenorCodeManifestURL.txt";

	    debug( "setCodeManifestURL", tenorCodeManifestURLFile );

	    // Opens with append false, so any earlier URL in the file is replaced by this one line.
	    FileOutputStream outputStream = new FileOutputStream( tenorCodeManifestURLFile, false );
	    PrintWriter out = new PrintWriter( outputStream );	    
	    
	    debug( "setCodeMainfestURLFile", "set Tenor Code Manifest URL to < " + codeManifestURL + ">" );
	    
	    out.println( codeManifestURL );
	    
	    out.close();
	    outputStream.close();
	}
	catch( Exception ex )
	{
	    // Failures are only printed; callers get no signal that the file was not written.
	    ex.printStackTrace();
	}
    }
    
    public void setWizardXml( String customerName )
	throws Exception
    {
	// Two copies are kept in step: one in the process's working directory and one in wizardDir.
	File installDir = new File( System.getProperty("user.dir") );
	File wizardXmlFile2 = new File( installDir, "wizard.xml" );
	File wizardXmlFile = new File( wizardDir, "wizard.xml" );
        try
	{
	    debug( "setWizardXml", "wizard Xml =<" + wizardXmlFile.getPath() + ">" );

	    SAXBuilder b = new SAXBuilder();
	    // do not resolve external entities.
	    b.setFeature( "http://xml.org/sax/features/external-general-entities", false );
	    b.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
	    wizardXmlDoc = null;
	    
	    try 
	    {
		// A missing or unparsable file is logged and replaced by an empty WizardInfo root, so the
		// write below still runs.
		wizardXmlDoc = b.build( wizardXmlFile );
	    }
	    catch( Exception e ) 
	    {
		debug( "setWizardXml", "caught exception =<" + e.toString() + ">" );
	    }
	    
	    if ( wizardXmlDoc == null )
	    {
		debug( "setWizardXml", "wizardXmlDoc is null" );
		wizardXmlDoc = new Document( new Element( "WizardInfo" ) );
	    }
	    
	    Element root = wizardXmlDoc.getRootElement();
	    
	    // get customer code.
	    String customerCode = customerInfo.code;
	    
	    // Five names get fixed file names; any other becomes name plus suffix, so a name Foo gives
	    // FooInstallWizard.xml.
	    if (customerName.equals("Inter-Tel"))
		installWizardXml = "IntertelInstallWizard.xml";
	    else if(customerName.equals("Microsoft OCS"))
		installWizardXml = "MSOCS2007InstallWizard.xml";
	    else if(customerName.equals("Microsoft Response Point"))
		installWizardXml = "ResponsePointInstallWizard.xml";
	    else if(customerName.equals("NEC Sphere"))
		installWizardXml = "NECInstallWizard.xml";
	    else if(customerName.equals("T-Mobile"))
		installWizardXml = "TMobileInstallWizard.xml";
	    else
		installWizardXml = customerName + "InstallWizard.xml";
	    
	    // Only these three root attributes are set, overwriting any earlier values; other content
	    // read from the file is kept.
	    root.setAttribute( "allow", "true" );
	    root.setAttribute( "installWizard", installWizardXml );
	    root.setAttribute( "customerCode", customerCode );
	    
	    // Overwrites the file; the first copy is saved before the second is read, so a later
	    // failure leaves the first already updated.
	    FileOutputStream out = new FileOutputStream( wizardXmlFile );
	    
	    XMLOutputter outputter = new XMLOutputter( "", true );
	    
	    outputter.output( wizardXmlDoc, out );
	    
	    out.close();
	    
	    // the same for the wizard.xml in the install directory.
	    wizardXmlDoc = null;
	    
	    try 
	    {
		wizardXmlDoc = b.build( wizardXmlFile2 );
	    }
	    catch( Exception e ) 
	    {
		debug( "setWizardXml", "caught exception =<" + e.toString() + ">" );
	    }
	    
	    if ( wizardXmlDoc == null )
	    {
		debug( "setWizardXml", "wizardXmlDoc is null" );
		wizardXmlDoc = new Document( new Element( "WizardInfo" ) );
	    }
	    
	    root = wizardXmlDoc.getRootElement();
	   
	    root.setAttribute( "allow", "true" );
	    root.setAttribute( "installWizard", installWizardXml );
	    root.setAttribute( "customerCode", customerCode );
	    
	    out = new FileOutputStream( wizardXmlFile2 );
	    
	    outputter = new XMLOutputter( "", true );
	    
	    outputter.output( wizardXmlDoc, out );
	    
	    out.close();
	}
        catch ( Exception e )
	{
	    debug( "setWizardXml", "caught exception " + e.toString() );	
	    throw e;
	}
    }
}
// end of class GetCustomerCode.
