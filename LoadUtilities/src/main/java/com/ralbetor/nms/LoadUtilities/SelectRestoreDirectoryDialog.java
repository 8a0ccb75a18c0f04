/*
 * Shows a modal dialog where the user picks one restore directory from a given list, and writes
 * the choice back into a RestoreInfo. The constructor keeps the full paths, builds a combo box of
 * shortened labels from them, and places text labels above it and OK/Cancel buttons below.
 * showDialog preselects the entry that matches the current directory and blocks in show() until
 * actionPerformed hides the dialog. On OK it maps the combo index back to the full path. Labels
 * and paths share one order, so a combo index is also a valid index into the path list.
 */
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
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectRestoreDirectoryDialog extends JDialog implements ActionListener{


	private Toolkit					tk 			= Toolkit.getDefaultToolkit();
	private Dimension					dim 			= tk.getScreenSize();
	private Frame						parent;
	private String						restoreDirectory;
	/**
	 * Full directory paths, in the same order as the combo items, so a combo index also indexes
	 * this list.
	 */
	private Vector						directories;
	/**
	 * Set by actionPerformed just before the dialog hides; it is true only when OK closed it.
	 */
	private boolean					ok;
	private JButton					okButton;
	private JButton					cancelButton;
	private JPanel						buttonPanel;
	private JLabel						systemSWVersionLabel;
	private JLabel						selectRestoreDirectoryLabel = null;
	private JPanel						labelPanel = null;
	private JPanel						availableRestoreDirectoriesPanel;
	private JComboBox 				directoryCombo;


	public SelectRestoreDirectoryDialog( Frame parent, String productSWVersionDIR, Vector directories ) throws Exception {
		super(parent, "Select Restoration Directory Dialog", true);
		buttonPanel = null;
		try{

			this.directories = directories;

			Container contentPane = getContentPane();
			// Glue above and below the content keeps the labels and combo box vertically centered
			// in the box.
			Box				b = Box.createVerticalBox();
			b.add( Box.createVerticalGlue() );


			// This also creates directoryCombo, which showDialog relies on.
			availableRestoreDirectoriesPanel = makeAvailableDirectoriesPanel( this.directories );
			systemSWVersionLabel = new JLabel( "Current Tenor System Software: "+productSWVersionDIR,null,JLabel.CENTER );
			systemSWVersionLabel.setFont( new Font( "SansSerif",Font.BOLD,14 ) );
			selectRestoreDirectoryLabel = new JLabel( "Please choose an available directory to restore to the Tenor.",null,JLabel.CENTER );
			selectRestoreDirectoryLabel.setFont( new Font( "SansSerif",Font.BOLD,14 ) );

			labelPanel = new JPanel( new BorderLayout() );
			labelPanel.add( systemSWVersionLabel, BorderLayout.NORTH );
			labelPanel.add( selectRestoreDirectoryLabel, BorderLayout.CENTER );

			b.add( labelPanel );
			b.add( availableRestoreDirectoriesPanel );
			b.add( Box.createVerticalGlue() );

			contentPane.add( b, BorderLayout.NORTH );

			//create OK and cancel button on a new panel at bottom of the panel
			buttonPanel= new JPanel(  );
			okButton   = new JButton( "OK" );
			okButton.addActionListener( this );
			okButton.setFont( new Font( "SansSerif",Font.BOLD,14 ) );
			cancelButton= new JButton( "Cancel" );
			cancelButton.addActionListener( this );
			cancelButton.setFont( new Font( "SansSerif",Font.BOLD,14 ) );
			buttonPanel.add( okButton );
			buttonPanel.add( cancelButton );
			contentPane.add( buttonPanel,BorderLayout.SOUTH );

			setSize( 560, 320);
			// Centers the dialog on the screen; for example, a 1920-pixel-wide screen gives x =
			// (1920 - 560) / 2 = 680.
			setLocation( ((int) dim.getWidth() - 560)/2, ((int) dim.getHeight() - 320)/2);
			toFront();

		}catch( Exception e ){
			e.printStackTrace();
			// The exception is rethrown after printing, so the caller never gets a half-built
			// dialog.
			throw e;
		}
	}



	/**
	* show the directory selection dialog
	*/
	public boolean showDialog(RestoreInfo restoreInfo){
		restoreDirectory = restoreInfo.directory;
		// Picks the entry that matches the stored directory, or the last entry if none matches.
		int selectedIndex = getSelectedIndex( restoreDirectory );
		directoryCombo.setSelectedIndex( selectedIndex );
		ok = false;
		toFront();
		// The dialog is modal, so show() blocks until actionPerformed hides it.
		show();
		// On Cancel or on closing the window, ok stays false and restoreInfo keeps its old
		// directory.
		if( ok ){
			selectedIndex = directoryCombo.getSelectedIndex();
			// The combo shows shortened labels, so the full path is read from directories at the
			// same index.
			restoreDirectory = (String)directories.elementAt(selectedIndex);
			debug( "showDialog", "selected restore directory <"+restoreDirectory+">" );
			restoreInfo.directory = restoreDirectory;
		}

		return( ok );
	}

	/**
	* getSelectedIndex
	* This method is to get the selected index of restore directory; the last one when it is not listed.
	*/
	public int getSelectedIndex( String  dir ){
		int selectedIndex = directories.size() - 1;
		for( int i = 0; i < directories.size(); i++ ){
			String directory = (String)directories.elementAt(i);
			// The match ignores case and compares dir against the full paths, not against the
			// shortened labels.
			if( directory.equalsIgnoreCase( dir ) ){
				selectedIndex = i;
				break;
			}
		}

		return( selectedIndex );
	}


	/**
	* <p>
	* actionPerformed </p>
	* This method is to listen on the button.
	*/
	public void actionPerformed( ActionEvent evt ){
		Object source = evt.getSource();
		if( source == okButton ){
			ok = true;
			setVisible( false );
		}else if( source == cancelButton ){
			ok = false;
			setVisible( false );
		}
   }

	public JPanel makeAvailableDirectoriesPanel( Vector directories ){
		JPanel	panel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );

		// Labels are made relative to the parent of user.home/.quintum/TenorCM/bin, that is,
		// user.home/.quintum/TenorCM.
		String userDirectory = System.getProperty( "user.home" );
		userDirectory += File.separator + ".quintum" + File.separator + "TenorCM" + File.separator + "bin";
		File file = new File( userDirectory );
		String parentDirectory = file.getParent();

		Vector dirs = new Vector();
		for( int i = 0; i < directories.size(); i++ ){
			String dir = (String)directories.elementAt(i );
			debug( "makeAvailableDirectoriesPanel" , "get dir <"+dir+">" );
			
			// Each entry must begin with that parent path plus one separator; the substring drops
			// both.
			int idx = parentDirectory.length()+1;
			dir = dir.substring( idx );
			// skip the first two path components and join the rest with '|'
			StringTokenizer s = new StringTokenizer( dir, File.separator );
			dir = "";
			int tokenCount = s.countTokens();
			// At least two path components must remain after the prefix, or nextToken throws
			// NoSuchElementException.
			s.nextToken();
			s.nextToken();
			// Example: the remainder a/b/c/d splits into a, b, c, d; a and b are skipped, and the
			// label becomes |c|d.
			for( int j = 2; j < tokenCount; j++ ){

				dir += "|"+s.nextToken();
			}
			dirs.add( dir );
		}

		directoryCombo = new JComboBox( dirs );
		// Starts on the last label; showDialog later replaces this selection.
		directoryCombo.setSelectedIndex( dirs.size()-1 );
		directoryCombo.setFont( new Font( "SansSerif",Font.BOLD,14 ) );

	
		panel.add( directoryCombo );

		return( panel );
	}


  /**
	* <p>
	* debug </p>
	* This method is to print out a debug message.
	* @param method method name
	* @param msg 	message
	*/
	public void debug( String method, String msg ) {
	      System.err.println( "SelectRestoreDirectoryDialog:"+method+": "+msg );
	      System.err.flush();

   }

}
