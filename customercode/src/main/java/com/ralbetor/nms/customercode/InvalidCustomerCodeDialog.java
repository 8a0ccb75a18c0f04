/*
 * Shows a modal dialog telling the user a customer code is invalid and asking whether to enter it
 * again. The constructor builds two centered labels and OK and Cancel buttons and places the
 * dialog in the middle of the screen. showDialog clears the ok flag and blocks in show();
 * actionPerformed sets the flag from the button pressed and hides the dialog, which lets
 * showDialog return that flag.
 */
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

class InvalidCustomerCodeDialog extends JDialog implements ActionListener
{
	private Toolkit    tk         = Toolkit.getDefaultToolkit();
	/**
	 * The screen size is read once, at construction, and used only to center the dialog.
	 */
	private Dimension  dim        = tk.getScreenSize();
	/**
	 * This is written by actionPerformed and read by showDialog after the modal show() returns.
	 */
	private boolean    ok;
	private JButton    okButton;
	private JButton    cancelButton;
	private JPanel     buttonPanel;
	private JLabel     invalidCustomerCodeLabel_1 = null;
	private JLabel     invalidCustomerCodeLabel_2 = null;
	private JPanel     invalidCustomerCodePanel = null;
	String customerCode;

	public InvalidCustomerCodeDialog(String customerCode, JFrame parent) throws Exception
	{
		// The true argument makes the dialog modal, so show() blocks the calling thread until the
		// dialog is hidden.
		super(parent, "Invalid Customer Code Dialog", true);
		this.customerCode = customerCode;
		buttonPanel	 = null;
		
		try 
		{
			Container contentPane = getContentPane();

			// panel for Invalid customer code message
			Box b            = Box.createVerticalBox();
			// Glue above and below the message panel keeps it vertically centered in the box.
			b.add(Box.createVerticalGlue());
			
			invalidCustomerCodeLabel_1 = new JLabel("Invalid Customer Code " + customerCode,   null, SwingConstants.CENTER);
			invalidCustomerCodeLabel_1.setFont(new Font("SansSerif", Font.BOLD, 14));

			invalidCustomerCodeLabel_2 = new JLabel("Please enter again?", null, SwingConstants.CENTER);
			invalidCustomerCodeLabel_2.setFont(new Font("SansSerif", Font.BOLD, 14));

			// FlowLayout puts the two labels side by side and wraps the second onto a new row when
			// they don't fit the width.
			invalidCustomerCodePanel    = new JPanel(new FlowLayout(FlowLayout.CENTER));
			invalidCustomerCodePanel.add(invalidCustomerCodeLabel_1);
			invalidCustomerCodePanel.add(invalidCustomerCodeLabel_2);

			b.add(invalidCustomerCodePanel);
			b.add(Box.createVerticalGlue());
			contentPane.add(b, BorderLayout.CENTER);

			// panel with OK and Cancel buttons
			buttonPanel      = new JPanel();
			okButton         = new JButton("OK");
			okButton.addActionListener(this);
			okButton.setFont(new Font("SansSerif", Font.BOLD, 14));

			cancelButton     = new JButton("Cancel");
			cancelButton.addActionListener(this);
			cancelButton.setFont(new Font("SansSerif", Font.BOLD, 14));

			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			contentPane.add(buttonPanel, BorderLayout.SOUTH);

			setSize(290, 180);
			// For example, on a 1920x1080 screen the top-left corner is at ((1920-280)/2,
			// (1080-180)/2) = (820, 450).
			setLocation(((int) dim.getWidth() - 280)  / 2, ((int) dim.getHeight() -  180) / 2);
			toFront();
		} 
		catch ( Exception e) 
		{
			e.printStackTrace();
			// The exception is printed here and also rethrown, so the caller gets no half-built
			// dialog.
			throw e;
		}
	}


	// ------------------------------------------------------------------------

	/*******************************************************************************
	 *  Used to show the dialog.
	 *  @return  boolean -- returns true if the user clicks the OK button,
	 *  or false if cancel or a closed button.
	 ******************************************************************************/     

	public boolean showDialog()
	{
		// The flag is reset first, so closing the window without pressing a button returns false.
		ok = false;
		show();
		if (!ok) {
		}
		return ok;
	}

	/******************************************************************************
	 *  Handles the event actions.
	 ******************************************************************************/

	public void actionPerformed(ActionEvent evt) {
		try {
			Object source = evt.getSource();
			// The source is compared by reference to tell which of the two buttons fired.
			if (source == okButton) 
			{
				ok = true;
				// Hiding the modal dialog releases the show() call blocked in showDialog.
				setVisible(false);
			} 
			else if (source == cancelButton) 
			{
				ok = false;
				setVisible(false);
			}    
		}	
		catch (Exception e) { e.printStackTrace(); }
	}

}
