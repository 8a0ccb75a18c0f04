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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/**
 * Modal dialog for choosing what to restore: the whole system, the configuration DB or the IVR
 * files. The option codes 0, 1 and 2 must match SoftwareLoader's WHOLE_SYSTEM, CONFIG_DB and
 * IVR_FILES, because SoftwareLoader.restore switches on those constants.
 */
public class RestoreTenorDialog extends JDialog implements ActionListener{


	/**
	* parameter definition
	*/
	private static final int			WHOLE_SYSTEM		= 0;
	private static final int			CONFIG_DB			= 1;
	private static final int			IVR_FILES			= 2;

	/**
	* Variables definition
	*/
	private Toolkit						tk					= Toolkit.getDefaultToolkit();
	private Dimension					dim					= tk.getScreenSize();
	private Frame						parent;
	private LoadUtilities				loadUtilities;
	private ButtonGroup					buttonGroup;
	private int							option;
	private boolean						ok;
	private JRadioButton				configDB;
	private JRadioButton				ivrFiles;
	private JRadioButton				wholeSystem;
	private JButton						okButton;
	private JButton						cancelButton;
	private JPanel						buttonPanel;
	private JPanel						radioButtonPanel;
	private JPanel						restorePanel;
	private String						softwareVersion;
	private javax.swing.JTextArea	messageArea;

	/**
	 * Any exception during construction is only printed, not rethrown. A null productType reaches
	 * the indexOf call and ends up there.
	 */
	public RestoreTenorDialog( Frame parent, String softwareVersion, String productType,javax.swing.JTextArea	messageArea ) throws Exception{
		super( parent, "Restore Tenor System Dialog", true );
		this.parent = parent;
		this.softwareVersion = softwareVersion;
		this.messageArea = messageArea;

		buttonPanel = null;
		radioButtonPanel = null;
		try{
			Container contentPane = getContentPane();


			radioButtonPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
			radioButtonPanel.setSize( 60,30 );

			// create a label to restore panel
			String label = "Please choose one of the following options to:";
			JLabel restoreLabel = new JLabel( label,null,JLabel.LEFT );

			//create a panel to pact the label
			restorePanel = new JPanel();
			restorePanel.add( restoreLabel );

			// create a  JToggleButton
			wholeSystem  = new JRadioButton( "Restore the whole Tenor system", true );
			wholeSystem.addActionListener( this );
			
			//create a panel to pact the JRadioButton
			JPanel wholeSystemPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
			wholeSystemPanel.add( wholeSystem );

			// create a  JToggleButton
			configDB  = new JRadioButton( "Restore all the Tenor Configuration Database",false );
			configDB.addActionListener( this );
			
			//create a panel to pact the JRadioButton
			JPanel configDBPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
			configDBPanel.add( configDB );

			// create a  JToggleButton
			ivrFiles  = new JRadioButton( "Restore all the Tenor IVR files",false );
			ivrFiles.addActionListener( this );

			//create a panel to pact the JRadioButton
			JPanel ivrFilesPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
			ivrFilesPanel.add( ivrFiles );

			// create a button group and add the JRadioButton
			buttonGroup = new ButtonGroup();
			buttonGroup.add( wholeSystem  );
			radioButtonPanel.add( wholeSystemPanel );
			
			buttonGroup.add( configDB );
			radioButtonPanel.add( configDBPanel );
			
			// A product type containing "CR" in either case gets no IVR option. The ivrFiles
			// button is still created, but it is neither grouped nor shown. For example, "CR-SP"
			// and "CR-60" see two choices, while "AX" sees three.
			if( productType.indexOf( "CR" ) < 0 && productType.indexOf( "cr" ) < 0 ){
				buttonGroup.add( ivrFiles );
				radioButtonPanel.add( ivrFilesPanel );
			}

			contentPane.add( restorePanel,BorderLayout.NORTH );
			contentPane.add( radioButtonPanel,BorderLayout.CENTER );

			//create OK and cancel button on a new panel at bottom of the panel
			buttonPanel= new JPanel(  );
			okButton   = new JButton( "OK" );
			okButton.addActionListener( this );
			okButton.setFont( new Font( "SansSerif",Font.BOLD,14 ) );
			cancelButton= new JButton( "CANCEL" );
			cancelButton.addActionListener( this );
			cancelButton.setFont( new Font( "SansSerif",Font.BOLD,14 ) );
			buttonPanel.add( okButton );
			buttonPanel.add( cancelButton );
			contentPane.add( buttonPanel,BorderLayout.SOUTH );

			setSize( 480, 240);
			setLocation( ((int) dim.getWidth() - 480)/2, ((int) dim.getHeight() - 240)/2);
			toFront();

		}catch( Exception ex ){
			ex.printStackTrace();
		}
	}



	/**
	* show the restore dialog
	*/
	public boolean showDialog(RestoreInfo restoreInfo){
		// An unknown option (-1) stands for the whole-system button, shown selected at first.
		option = restoreInfo.option < 0 ? WHOLE_SYSTEM : restoreInfo.option;

		// An option above 2 matches no case, and the group keeps whatever selection it already
		// had.
		switch( option ){
			case WHOLE_SYSTEM:
				buttonGroup.setSelected( wholeSystem.getModel(), true );
				break;
			case CONFIG_DB:
				buttonGroup.setSelected( configDB.getModel(), true );
				break;
			case IVR_FILES:
				buttonGroup.setSelected( ivrFiles.getModel(), true );
				break;
		}

		// ok is cleared before the blocking show, so closing from the window frame counts as
		// cancel.
		ok = false;
		show();
		if( ok ){
			// The option is written back only on OK. It holds the last radio button clicked, or
			// the initial value if none was clicked.
			restoreInfo.option = option;
		}

		return( ok );
	}

	/**
	* <p>
	* actionPerformed </p>
	* This method is to listen on the button.
	*/
	public void actionPerformed( ActionEvent evt ){
		// OK and CANCEL hide the modal dialog and end showDialog. The radio buttons only record
		// the choice and leave the dialog open.
		Object source = evt.getSource();
		if( source == okButton ){
			ok = true;
			setVisible( false );
		}else if( source == cancelButton ){
			ok = false;
			setVisible( false );
		}else if( source == wholeSystem ){
			// The radio codes are the same values showDialog uses to preselect a button.
			option = WHOLE_SYSTEM;
			ok     = false;
			setVisible( true );
		}else if( source == configDB ){
			option = CONFIG_DB;
			ok 	 = false;
			setVisible( true );
		}else if( source == ivrFiles ){
			option = IVR_FILES;
			ok 	 = false;
			setVisible( true );
		}
   }


	/**
	* <p>
	* debug </p>
	* This method is to print out a debug message.
	* @param method method name
	* @param msg 	message
	*/
	public void debug( String method, String msg ) {
	      // The prefix names a different class, so search logs from this dialog by that text.
	      System.err.println( "RestoreTenorSWDialog:"+method+": "+msg );
	      System.err.flush();

   }



}
