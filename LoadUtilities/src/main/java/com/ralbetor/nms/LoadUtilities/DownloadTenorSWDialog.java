package com.ralbetor.nms.LoadUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This dialog picks up a software version for download to the Tenor.
 */
public class DownloadTenorSWDialog extends JDialog implements ActionListener
{
   private Toolkit			tk = Toolkit.getDefaultToolkit();
   private Dimension		dim = tk.getScreenSize();
   private Frame			parent;
   private LoadUtilities	loadUtilities;
   private String			softwareVersion;
   private String			softwareTitle;
   private boolean			ok;
   private JButton			okButton;
   private JButton			getRelNotesButton;
   private JButton			cancelButton;
   private JPanel			buttonPanel;
   private JLabel			systemSWVersionLabel;
   private JLabel			chooseSWVersionLabel;
   private JPanel			getRelNotesPanel;
   private JPanel			labelPanel;
   private JPanel			availableSWVersionsPanel;
   private JComboBox		versionTitlesCombo;
   private String 			customerCode;
   private String			cutomerName;

   public DownloadTenorSWDialog( Frame aParent, LoadUtilities lu,
	   	 				String swProduct,
	   	 				String systemSWVersion,
	   	 				String[] availableSWVersions,
	   	 				String[] availableSWTitles)
	   	 				throws Exception
   {
      	super( aParent, "Download Tenor Software Dialog", true);
      
	  	if ( lu == null )
	  	{
  		  throw new Exception( "LoadUtilities Object is null." );
	  	}
	  	loadUtilities		 = lu;
	  	parent				 = aParent;
	   	systemSWVersionLabel = null;
	   	chooseSWVersionLabel = null;
	   	labelPanel			 = null;
	   	buttonPanel			 = null;
      	try
		{
         	Container			contentPane = getContentPane();
	 		customerCode		= loadUtilities.getCustomerCode();
         									
         	//  Create a vertical box
         	Box b				= Box.createVerticalBox();
         	b.add( Box.createVerticalGlue() );
         
         	//  Create panel with label and combo box of available software versions
         	availableSWVersionsPanel = makeAvailableSWVersionsPanel(
	 								availableSWVersions, availableSWTitles );
         	systemSWVersionLabel = new JLabel(
            			"Current System Software: " + systemSWVersion,
	            		null, JLabel.CENTER );
         	systemSWVersionLabel.setFont( new Font( "SansSerif",
               			Font.BOLD, 14 ) );
         	chooseSWVersionLabel = new JLabel(
	    		"Please choose an available software to update the Tenor.",
            	null, JLabel.CENTER );
         	chooseSWVersionLabel.setFont( new Font("SansSerif",
            			Font.BOLD, 14) );
         	labelPanel = new JPanel( new BorderLayout());
         	labelPanel.add( systemSWVersionLabel, BorderLayout.NORTH );
         	labelPanel.add( chooseSWVersionLabel, BorderLayout.CENTER );

         	b.add( labelPanel );
         	b.add( availableSWVersionsPanel);
            b.add( Box.createVerticalGlue() );
         
         	//  Add this box to the content pane
         	contentPane.add( b, BorderLayout.NORTH );
            
         	//	Create a panel with a button to display release notes.
            makeGetRelNotesPanel();
         	contentPane.add( getRelNotesPanel, BorderLayout.CENTER);
            
            //  Create a buttonPanel with a OK button and a Cancel button.
         	buttonPanel = new JPanel();
         	//  Create the OK button, place it on the button panel
         	//  and register the action listener
         	okButton = new JButton( "OK" );
         	okButton.addActionListener( this );
         	okButton.setFont( new Font("SansSerif", Font.BOLD, 14) );
         	//  Create the Cancel button, place it on the button panel
         	//  and register the action listener.
         	cancelButton = new JButton("Cancel");
         	cancelButton.addActionListener( this );
         	cancelButton.setFont( new Font("SansSerif", Font.BOLD, 14) );
         
         	buttonPanel.add( okButton );
         	buttonPanel.add( cancelButton );
         	//  Place the button panel on the content pane
         	contentPane.add( buttonPanel, BorderLayout.SOUTH );
         
         	setSize(600, 240);
		 	//  Center Dialog
         	setLocation( ((int)(dim.getWidth()-600))/2,
			     		((int)(dim.getHeight() - 240))/2);
		 	toFront();
      	}
      	catch (Exception e)
		{  
		 	e.printStackTrace();
			throw e;
      	}
	}

   	//  Display the dialog and return the result.
   	//  Before this, select the current software in the JComboBox.
   public boolean showDialog( SoftwareInfo softwareInfo  )
   {
      	softwareVersion = softwareInfo.version;
 		softwareTitle   = softwareInfo.title;
      	// The combo items are "version|title" strings, so this only selects an entry when the pair
      	// matches one built in makeAvailableSWVersionsPanel; otherwise the selection from the
      	// previous showing, or index 0, stays.
      	versionTitlesCombo.setSelectedItem( softwareVersion + "|" + softwareTitle );
      	ok = false;
      	// The dialog is modal, so show() blocks until an action handler hides it; ok is reset
      	// first so closing the window counts as a cancel.
      	show();
      	if ( ok )
		{
	 		Object o = versionTitlesCombo.getSelectedItem();
	 		String soiftwareVersionTitle = (String)o;
	 		// The split is on the first '|', so a version containing '|' would be cut short while
	 		// a title containing '|' is kept whole. For example, "4.2|Main Load" gives version
	 		// "4.2" and title "Main Load".
	 		int idx = soiftwareVersionTitle.indexOf( "|" );
	 		softwareVersion = soiftwareVersionTitle.substring( 0, idx );
	 		softwareTitle   = soiftwareVersionTitle.substring( idx + 1 );
         	// The caller's SoftwareInfo is changed in place, and only when OK was pressed.
         	softwareInfo.version = softwareVersion;
         	softwareInfo.title   = softwareTitle;
      	}
      	return ok;
   	}
   
   //  This method is called for the OK, Cancel and
   //  Get Release Notes buttons.
   public void actionPerformed( ActionEvent evt )
   {
      try
	  {
    	  Object o			= evt.getSource();
		  if ( o == okButton )
		  {
	 		ok = true;
      	 	setVisible(false);
         	return;
      	  }
      	  if ( o == cancelButton )
	  	  {
	 		ok = false;
	 		setVisible(false);
	 		return;
      	  }
    	  if ( o == getRelNotesButton )
		  {
		 	 Process proc		= null;
         	 URL relNotesURL	= null;
			 int idx;
         	 Vector messages	= new Vector();
		 	 messages.add( "Getting Releases Notes, Please Wait ..." );
         	 // This dialog is non-modal and is never kept, so it stays on screen while the URL is
         	 // looked up.
         	 new InformationDialog( (JFrame)parent, messages );
				 //  What version are we trying to display?
			 String softwareVersionTitle = (String)versionTitlesCombo.getSelectedItem();
			 debug( "actionPerformed", "softwareVersionTitle <" + softwareVersionTitle + ">" );
			 idx = softwareVersionTitle.indexOf( "|" );
			 softwareVersion = softwareVersionTitle.substring( 0, idx );
			 debug( "actionPerformed", "softwareVersion <" + softwareVersion + ">" );
	 		 softwareTitle   = softwareVersionTitle.substring( idx + 1 );
		  	try
			{
	     		//get customer rel notes URL
	     		relNotesURL = loadUtilities.getAvailableRel_NotesURL(
		    					customerCode, softwareVersion, softwareTitle );
			}
			catch (Exception e)
	    	{
	       		e.printStackTrace();
	       		messages = new Vector();
	       		String errorString = e.toString();
	       		//  Strip the exception class name from the message
	       		idx = errorString.indexOf( "Exception:" );
	       		if ( idx >= 0 )
	       		{
	       			// Eleven characters skips "Exception:" and the space after it. For example,
	       			// "java.io.IOException: no file" becomes "no file".
	       			errorString = errorString.substring( idx + 11 );
	       		}
	       		messages.add(errorString);
	       		InformationDialog failedToGetRelNotesDialog =
	           					new InformationDialog( (JFrame)parent, messages );
	       		failedToGetRelNotesDialog.setModal(true);
	       		this.toBack();
	       		failedToGetRelNotesDialog.toFront();
	       		// When the user acknowledges the lookup failure, this dialog is shown again and
	       		// the handler returns before any browser is launched.
	       		if ( failedToGetRelNotesDialog.showDialog() )
				{
	          		ok = false;
	          		setVisible(true);
	          		this.toFront();
	          		return;
				}
	    	}
			// Open the release notes URL in a browser through cmd,
			// falling back to the next command if one fails to start.
			String quotedURL = quoteURLForCmd( relNotesURL );
	     	try
		 	{
				// Each exec is tried only when the one before threw while starting cmd. A browser
				// that fails after cmd has started is not detected, so later commands are normally
				// never reached.
				try
				{
					debug( "actionPerformed", "start iexplore.exe " + relNotesURL );
					proc = Runtime.getRuntime().exec( "cmd /Q /C start iexplore "  + quotedURL );
				}
				catch (Exception e)
				{
					try
			 	 	{
						debug( "actionPerformed", "start firefox.exe " + relNotesURL );
						proc = Runtime.getRuntime().exec( "cmd /Q /C start firefox "  + quotedURL );
					}
					catch (Exception ee)
					{
						debug( "actionPerformed", "start netscape.exe " + relNotesURL );
						proc = Runtime.getRuntime().exec( "cmd /Q /C start netscape "  + quotedURL );
					}
				}
			}
	     	catch (Exception e)
		 	{
				e.printStackTrace();
				messages = new Vector();
				messages.add("Failed to Get Release Notes.");
				messages.add("System Caught Exception " + e.toString());
				InformationDialog failedToStartNotepadDialog =
		      					new InformationDialog((JFrame)parent, messages);
				failedToStartNotepadDialog.showDialog();
	     	}
	     	// Hiding and reshowing through setVisible(true) keeps the chooser open after release
	     	// notes are requested; ok stays false until OK is pressed.
	     	ok = false;
	     	setVisible(true);
    	}
		return;
      }
      catch (Exception e)
	  {
	 	e.printStackTrace();
      }
   }
   
   //  Wrap the URL in double quotes for the cmd line, percent-encoding
   //  quotes, whitespace and control characters so it stays one argument.
   private static String quoteURLForCmd( URL url )
   {
		String s = String.valueOf( url );
		StringBuffer sb = new StringBuffer( "\"" );
		for ( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt( i );
			if ( c == '"' || c <= ' ' || c == 0x7f )
			{
				sb.append( '%' );
				if ( c < 0x10 )
				{
					sb.append( '0' );
				}
				sb.append( Integer.toHexString( c ).toUpperCase() );
			}
			else
			{
				sb.append( c );
			}
		}
		sb.append( '"' );
		return sb.toString();
   }
   
   public void makeGetRelNotesPanel()
   {
		getRelNotesPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
		getRelNotesButton = new JButton( "Get Release Notes" );
		getRelNotesButton.addActionListener( this );
		getRelNotesButton.setFont( new Font("SansSerif", Font.BOLD, 14) );
		getRelNotesPanel.add( getRelNotesButton );
   }
   
   /**
    * swTitles must have at least as many entries as swVersions. At least one version is required,
    * because setSelectedIndex(0) throws on an empty combo.
    */
   public JPanel makeAvailableSWVersionsPanel( String[] swVersions, String[] swTitles )
   {
      JPanel panel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
      JLabel label = new JLabel( "Available Software:" );
      label.setFont( new Font( "SansSerif", Font.BOLD, 14 ) );
      //  Create the combo box, show the names of the software
      Vector versionTitles = new Vector();
      for ( int i = 0; i < swVersions.length; i++ )
	  {
	 	versionTitles.add( swVersions[ i ] + "|" + swTitles[ i ] );
	  }
      versionTitlesCombo = new JComboBox( versionTitles );
      // Index 0 is selected so that a combo box is never left without a selection, even if
      // showDialog's setSelectedItem later matches no entry.
      versionTitlesCombo.setSelectedIndex( 0 );
      versionTitlesCombo.setFont( new Font("SansSerif", Font.BOLD, 14) );
      //  Panel to hold Label and Combo Box
      panel.add( label );
      panel.add( versionTitlesCombo );
      return panel;
   }
 
   public void debug ( String method, String msg )
   {
	   System.err.println( "DownloadTenorSWDialog:" + method + ": " + msg );
	   System.err.flush();
   }
}
