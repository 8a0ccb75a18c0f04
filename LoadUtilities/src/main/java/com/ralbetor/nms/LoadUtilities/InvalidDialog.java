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

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is a modal notice that fieldName has the rejected fieldValue. OK and Cancel both simply
 * close it, and showDialog reports which one was pressed.
 */
public class InvalidDialog extends JDialog implements ActionListener
{
   private Toolkit			tk = Toolkit.getDefaultToolkit();
   private Dimension		dim = tk.getScreenSize();
   private boolean			ok;
   private JButton			okButton;
   private JButton			cancelButton;
   private JPanel			buttonPanel;
   private JLabel			invalidFieldLabel_1 = null;
   private JLabel			invalidFieldLabel_2 = null;
   private JPanel			invalidFieldPanel = null;
   
   String					fieldName;
   String					fieldValue;
   
    public InvalidDialog( Frame parent, String fieldName, String fieldValue ) throws Exception
    {
		// The title is built directly from fieldName, so a null name shows as "Invalid null
		// Dialog".
		super( parent, "Invalid " + fieldName + " Dialog", true );
		
	 	this.fieldName = fieldName;
		this.fieldValue = fieldValue;
		
		// initilize
		buttonPanel = null;
		try
		{
			Container contentPane = getContentPane();
			//  Create a vertical box
			Box b = Box.createVerticalBox();
			b.add( Box.createVerticalGlue() );
	    
			//label
			invalidFieldLabel_1 = new JLabel("Invalid "+ fieldName + " " + fieldValue,
		     JLabel.CENTER );
			invalidFieldLabel_1.setFont( new Font("SansSerif", Font.BOLD, 14) );
			invalidFieldLabel_2 = new JLabel("Please enter again.",
		     JLabel.CENTER );
			invalidFieldLabel_2.setFont( new Font("SansSerif", Font.BOLD, 14) );
			invalidFieldPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
			invalidFieldPanel.add( invalidFieldLabel_1 );
			invalidFieldPanel.add( invalidFieldLabel_2 );
    	
			b.add( invalidFieldPanel );
			b.add( Box.createVerticalGlue() );
    
			//Add this box to the content pane
			contentPane.add( b, BorderLayout.CENTER );
			
			//  Create a buttonPanel with a OK button and a Cancel button.
			buttonPanel = new JPanel();
			//  Create the OK button, place it on the button panel
			//  and register the action listener
			okButton = new JButton("OK");
			okButton.addActionListener(this);
			okButton.setFont(new Font("SansSerif", Font.BOLD, 14));
			//  Create the Cancel button, place it on the button panel
			//  and register the action listener.
			cancelButton = new JButton("Cancel");
			cancelButton.addActionListener( this );
			cancelButton.setFont( new Font("SansSerif", Font.BOLD, 14) );
    
			buttonPanel.add( okButton );
			buttonPanel.add( cancelButton );
			//  Place the button panel on the content pane
			contentPane.add( buttonPanel, BorderLayout.SOUTH );
    
			// Make the dialog box 280 x 180
			setSize(280, 180);
    
			//Center
			setLocation( ( (int)dim.getWidth() - 280 )/2,
					            	( (int)dim.getHeight() - 180 )/2 );
			toFront();
		}
		catch ( Exception e )
		{
	  		e.printStackTrace();
	  		throw e;
		}
	}

	/**
	 * Display the dialog and return the result.
	 */
	public boolean showDialog()
	{
	//Display dialog and wait for user input
		ok = false;
		// This blocks until a button hides the dialog. Closing the window returns false, the same
		// as Cancel.
		show();
		return ok;
	}

	// DialogBox Action Handler ***
	public void actionPerformed( ActionEvent evt )
	{
		try
	 	{
	    	Object o = evt.getSource();
	    	if ( o == okButton ) // OK Button
	    	{
	       		ok = true;
	       		setVisible(false);
	    	}
	    	else if ( o == cancelButton )// Cancel Button
	    	{
	       		ok = false;
	       		setVisible(false);
	    	}
	 	}
	 	catch (Exception e)
	 	{
	    	e.printStackTrace();
	 	}
	}   
}
