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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal dialog that chooses between the standard and a customized manager and, for the customized
 * one, reads a customer code.
 */
class CustomerCodeDialog extends JDialog implements ActionListener
{
    private Toolkit tk = Toolkit.getDefaultToolkit();
    private Dimension dim = tk.getScreenSize();
    private boolean ok;
    private ButtonGroup buttonGroup;
    private JRadioButton standard;
    private JRadioButton custom;
    private JPanel radioButtonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel buttonPanel;
    private JLabel customerCodeLabel = null;
    private JPanel customerCodePanel = null;
    private String customerCode;
    private JTextField customerCodeField;

    public CustomerCodeDialog( JFrame parent ) throws Exception
    {
	super( parent, "Customer Code Dialog", true );
	
	buttonPanel = null;
	try 
	{
	    // dialog's content pane.
	    Container contentPane = getContentPane();

	    // create a Vertical Box that aligns its components vertically
	    Box box = Box.createVerticalBox();
	    // create a Vertical glue and then add it to a container.
	    box.add(Box.createVerticalGlue());

	    // panel 1 for radio buttons.
	    radioButtonPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
	    // a Label for explanation.
	    final JLabel installLabel = new JLabel( "Please choose one of the following options:", null, SwingConstants.LEFT );
	    // panel 0 for the label.
	    final JPanel installPanel = new JPanel();
	    installPanel.add( installLabel );

	    // The standard option is selected at start, and the code panel stays hidden until the
	    // custom option is chosen.
	    standard = new JRadioButton( "Standard  Tenor  Configuration  Manager  ", true );
	    standard.addActionListener( this );

	    custom = new JRadioButton( "Customized Tenor Configuration Manager", false );
	    custom.addActionListener( this );

	    buttonGroup = new ButtonGroup();
	    buttonGroup.add( standard );
	    buttonGroup.add( custom );

	    radioButtonPanel.add( standard );
	    radioButtonPanel.add( custom );


	    // panel 2 for the text fields ( customer code for customized... ).
	    customerCodeLabel = new JLabel( "Customer Code:", null, SwingConstants.LEFT );
	    customerCodeLabel.setFont( new Font( "SansSerif", Font.BOLD, 12 ) );
	    customerCodePanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
	    customerCodePanel.add( customerCodeLabel );

	    // create a text field with a default text, specific width.		
	    customerCodeField = new JTextField( "", 4 );
	    customerCodeField.addActionListener( this );
	    customerCodePanel.add( customerCodeField );
	    // Hidden at first and shown only while the custom option is selected.
	    customerCodePanel.setVisible( false );

	    // add panel 0 and panel 1 to the Vertical Box.
	    box.add( installPanel );
	    box.add( radioButtonPanel );
	    // add panel 2 with the label and the text field.
	    box.add( customerCodePanel );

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
    	    throw e;
	}
    }
    
    public void debug( String method, String msg )
    {	
	System.err.println( "CustomerCodeDialog:" + method + ": " + msg );
	System.err.flush();
    }


    public boolean showDialog( CustomerInfo customerInfo ) 
    {
	// The code panel is hidden again on each call, even if the custom option is still selected.
	customerCodePanel.setVisible( false );

	// Fills the field with the current code and selects all of it, so typing replaces it.
	customerCodeField.setText( customerInfo.code );
	customerCodeField.setCaretPosition( customerCodeField.getText().trim().length() );
	customerCodeField.select( 0, customerCodeField.getText().trim().length() );

	ok = false;
	show();
	
	if ( ok ) 
	{
	    // The code typed counts only for the customized manager.
	    customerInfo.code = custom.isSelected() ? customerCodeField.getText() : "";
	    // An empty code after OK becomes "0000", which getCustomerName maps to the standard
	    // manager.
	    if ( customerInfo.code == null || customerInfo.code.equals("") ) 
	    {
		customerInfo.code = "0000"; // Default case for dialog.
	    }
	}
	return ok;
    }
    
    public void actionPerformed( ActionEvent evt ) 
    {
	try
	{
	    Object source = evt.getSource();    
	    // standard radio button is clicked.
	    if ( source == standard )
	    {
		customerCodePanel.setVisible( false );
		
		ok = false;
		setVisible( true );
	    }
	    // customized radio button is clicked.
	    else if ( source == custom )
	    {
		customerCodePanel.setVisible( true );

		ok = false;
		setVisible( true );
	    }
	    // ok button is clicked.
	    if ( source == okButton || source == customerCodeField )
	    {
		// This local copy hides the field of the same name and is used only for the debug line.
		String customerCode = customerCodeField.getText().trim(); 
		debug( "actionPerformed", "Customer Code: " + customerCode );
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
// end of class CustomerCodeDialog;
