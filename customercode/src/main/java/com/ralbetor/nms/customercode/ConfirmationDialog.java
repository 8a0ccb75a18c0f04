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
import javax.swing.SwingConstants;

/**
 * Modal Yes/No dialog that asks the user to confirm installing the configuration manager for a
 * given customer name.
 */
class ConfirmationDialog extends JDialog implements ActionListener
{
    private Toolkit tk = Toolkit.getDefaultToolkit();
    private Dimension dim = tk.getScreenSize();
    private boolean ok;
    private JButton yesButton;
    private JButton noButton;
    private JPanel buttonPanel;
    private JLabel confirmationLabel_1 = null;
    private JLabel confirmationLabel_2 = null;
    private JPanel confirmationPanel = null;

    String customerName;

    public ConfirmationDialog( String customerName, JFrame parent ) throws Exception
    {
	super( parent, "Confirmation Dialog", true );
	
	// The name "Ralbetor" in any case is stored as "Standard", and every other name is kept as
	// given.
	if (customerName.equalsIgnoreCase("Ralbetor"))
	     this.customerName = "Standard";
	else
	    this.customerName = customerName;
	// Builds the text shown in the first label. "Ralbetor" and "RalbetorHybrid" get fixed texts, and
	// any other name is followed by a suffix.
	String display = "";
	if (customerName.equalsIgnoreCase("Ralbetor"))
	     display = "Standard Tenor Configuration Manager.";
	else if(customerName.equalsIgnoreCase("RalbetorHybrid"))
		display = "Acme Hybrid Tenor Configuration Manager.";
	 else
	     display = customerName + " Tenor Configuration Manager.";
	    
	buttonPanel = null;
	try 
	{
	    // dialog's content pane.
	    Container contentPane = getContentPane();

	    // create a Vertical Box that aligns its components vertically
	    Box box = Box.createVerticalBox();
	    // create a Vertical glue and then add it to a container.
	    box.add(Box.createVerticalGlue());

	    // a JLabel pack for confirmation.
	    confirmationLabel_1 = new JLabel( "You are about to install " + display, null, SwingConstants.CENTER );
	    confirmationLabel_1.setFont( new Font( "SansSerif", Font.BOLD, 14 ) );
	    confirmationLabel_2 = new JLabel( "Do you want to continue?", null, SwingConstants.CENTER );
	    confirmationLabel_2.setFont( new Font( "SansSerif", Font.BOLD, 14 ) );
	    // panel 1 for the Vertical box (box).
	    confirmationPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
	    confirmationPanel.add( confirmationLabel_1 );
	    confirmationPanel.add( confirmationLabel_2 );

	    // add panel 1 to the Vertical Box.
	    box.add( confirmationPanel );

	    // add the glue again.
	    box.add(Box.createVerticalGlue());
	    // add the Vertical Box into Center.
	    contentPane.add( box, BorderLayout.CENTER );

	    // panel 2 for yes and no buttons.
	    buttonPanel = new JPanel();
	    // Yes button.
	    yesButton = new JButton( "Yes" );
	    yesButton.addActionListener( this );
	    yesButton.setFont( new Font( "SansSerif", Font.BOLD, 14 ) );

	    // NO button.
	    noButton = new JButton( "No" );
	    noButton.addActionListener( this );
	    noButton.setFont( new Font( "SansSerif", Font.BOLD, 14 ) );

	    buttonPanel.add( yesButton );
	    buttonPanel.add( noButton );
	    contentPane.add( buttonPanel, BorderLayout.SOUTH );

	    // set the default size of the dialog.
	    setSize( 580, 280 );
	    // set the location of the dialog.
	    setLocation( ( (int) dim.getWidth() - 580 ) / 2, ( (int) dim.getHeight() - 280 ) / 2 );
	    // bring the dialog to the front.
	    toFront();
	}
	catch( Exception e )
   	{
    	    e.printStackTrace();
    	    throw e;
	}
    }
    
    public boolean showDialog() 
    {
	ok = false;
	// Blocks until Yes or No hides the dialog. Closing the window any other way leaves ok false.
	show();
	if ( !ok ) 
	{
	}
	return ok;
    }
    
    public void actionPerformed( ActionEvent evt ) 
    {
	try
	{
	    Object source = evt.getSource();    
	    // yes button is clicked.
	    if ( source == yesButton )
	    {
		ok = true;
		setVisible( false );
	    }
	    // no button is clicked.
	    else if ( source == noButton )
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
// end of class ConfirmationDialog;
