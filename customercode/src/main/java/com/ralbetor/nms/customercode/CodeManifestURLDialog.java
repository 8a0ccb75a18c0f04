package com.ralbetor.nms.customercode;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal dialog that asks for the code manifest URL. The same instance handles its own OK, Cancel
 * and Enter-key events.
 */
class CodeManifestURLDialog extends JDialog implements ActionListener 
{
    private Toolkit tk = Toolkit.getDefaultToolkit();
    private Dimension dim = tk.getScreenSize();
    private boolean ok;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel buttonPanel;
    private JLabel tenorCodeManifestURLLabel;
    private JPanel tenorCodeManifestURLPanel;
    private String tenorCodeManifestURL;
    private JTextField tenorCodeManifestURLField;

    public CodeManifestURLDialog( JFrame parent ) throws Exception
    {
	super( parent, "Tenor Code Manifest URL Dialog", true );
	try 
	{	    
	    // dialog's content pane.
	    Container contentPane = getContentPane();

	    // create a Vertical Box that aligns its components vertically
	    Box box = Box.createVerticalBox();
	    // create a Vertical glue and then add it to a container.
	    box.add(Box.createVerticalGlue());

	    // a Label for explanation.
	    final JLabel installLabel = new JLabel( "Please enter the Tenor Code Manifest URL:", null, SwingConstants.LEFT );

	    // panel 1 for the Vertical box (box).
	    JPanel installPanel = new JPanel();
	    installPanel.add( installLabel );

	    // panel 2 for the Vertical box (box)
	    tenorCodeManifestURLPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );

	    // create a text field with a default text, specific width.		
	    tenorCodeManifestURLField = new JTextField( "", 40 );
	    // Pressing Enter in the field counts as OK, because actionPerformed treats the field like
	    // the OK button.
	    tenorCodeManifestURLField.addActionListener( this );
	    // add the text field into the panel.
	    tenorCodeManifestURLPanel.add( tenorCodeManifestURLField );
	    // show panel 2.
	    tenorCodeManifestURLPanel.setVisible( true );

	    // add panel 1 and panel 2 to the Vertical Box.
	    box.add( installPanel );
	    box.add( tenorCodeManifestURLPanel );

	    // add the glue again.
	    box.add(Box.createVerticalGlue());
	    // add the Vertical Box into Center.
	    contentPane.add( box, BorderLayout.CENTER);

	    // panel 3 for ok and cancel buttons.
	    buttonPanel = new JPanel();
	    // ok button.
	    okButton = new JButton( "OK" );
	    okButton.addActionListener( this );
	    okButton.setFont( new Font( "SansSerif", Font.BOLD, 14 ) );

	    // cancel button.
	    cancelButton = new JButton( "CANCEL" );
	    cancelButton.addActionListener( this );
	    cancelButton.setFont( new Font( "SansSerif", Font.BOLD, 14 ) );

	    buttonPanel.add( okButton );
	    buttonPanel.add( cancelButton );
	    contentPane.add( buttonPanel, BorderLayout.SOUTH);

	    // set the default size of the dialog.
	    setSize( 480, 300 );
	    // set the location of the dialog.
	    setLocation( ( (int) dim.getWidth() - 480 ) / 2, ( (int) dim.getHeight() - 300 ) / 2 );
	    // bring the dialog to the front.
	    toFront();
	} 
	catch( Exception e )
   	{
    	    e.printStackTrace();
    	    // The exception is rethrown after printing, so a caller never gets a half-built
    	    // dialog.
    	    throw e;
	}
    }
 
    public void debug( String method, String msg )
    {	
	System.err.println( "CodeManifestURLDialog:" + method + ": " + msg );
	System.err.flush();
    }

    public boolean showDialog( CustomerInfo customerInfo ) 
    {
	// The field is cleared on every call, so a URL typed earlier is never shown again.
	tenorCodeManifestURLField.setText( "" );
	tenorCodeManifestURLField.setCaretPosition( tenorCodeManifestURLField.getText().trim().length() );
	tenorCodeManifestURLField.select( 0, tenorCodeManifestURLField.getText().trim().length() );
	
	ok = false;
	// The dialog is modal, so show() blocks until actionPerformed hides it and ok has been set.
	show();
	
	if ( ok ) 
	{
	    customerInfo.codeManifestURL = tenorCodeManifestURLField.getText();
	    // An empty entry after OK falls back to the default manifest URL. On Cancel the
	    // CustomerInfo is left unchanged.
	    if ( customerInfo.codeManifestURL == null || customerInfo.codeManifestURL.equals("") ) 
	    {
		// Default code manifest url
		customerInfo.codeManifestURL = "http://ae.vendor.example/manifests";
	    }
	}
	return ok;
    }
    
    public void actionPerformed( ActionEvent evt ) 
    {
	try
	{
	    Object source = evt.getSource();    
	    // ok button is clicked.
	    if ( source == okButton || source == tenorCodeManifestURLField )
	    {
		ok = true;
		setVisible( false );
	    }
	    // cancel button is clicked.
	    else if ( source == cancelButton )
	    {
	    	ok = false;
	    	setVisible( false );
	    }
	}
	catch( Exception e )
	{
	    e.printStackTrace();
	}
    }
}
// end of class CodeManifestURLDialog;
