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
 * Modal Yes/No dialog asking whether to stop the installation. Yes returns true.
 */
class ExitDialog extends JDialog implements ActionListener
{
    private Toolkit tk = Toolkit.getDefaultToolkit();
    private Dimension dim = tk.getScreenSize();
    private boolean ok;
    private JButton yesButton;
    private JButton noButton;
    private JPanel buttonPanel;
    private JLabel exitLabel_1 = null;
    private JLabel exitLabel_2 = null;
    private JPanel exitPanel = null;

    public ExitDialog( JFrame parent ) throws Exception
    {
	super( parent, "Exit Dialog", true );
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
	    exitLabel_1 = new JLabel( "You are about to stop installation.", null, SwingConstants.CENTER );
	    exitLabel_1.setFont( new Font( "SansSerif", Font.BOLD, 14 ) );
	    exitLabel_2 = new JLabel( "Are you sure?", null, SwingConstants.CENTER );
	    exitLabel_2.setFont( new Font( "SansSerif", Font.BOLD, 14 ) );

	    // panel 1 for the Vertical box (box).
	    exitPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
	    exitPanel.add( exitLabel_1 );
	    exitPanel.add( exitLabel_2 );	    

	    // add panel 1 to the Vertical Box.
	    box.add( exitPanel );

	    // add the glue again.
	    box.add(Box.createVerticalGlue());
	    // add the Vertical Box into Center.
	    contentPane.add( box, BorderLayout.CENTER);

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
	    contentPane.add( buttonPanel, BorderLayout.SOUTH);

	    // set the default size of the dialog.
	    setSize( 300, 180 );
	    // set the location of the dialog.
	    setLocation( ( (int) dim.getWidth() - 280 ) / 2, ( (int) dim.getHeight() - 180 ) / 2 );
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
	// Blocks until Yes or No is pressed, and returns false if the window is closed instead.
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
// end of class ExitDialog;
