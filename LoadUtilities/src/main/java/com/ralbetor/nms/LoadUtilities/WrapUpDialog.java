/*
 * Shows a modal message when a backup, restoration, upgrade, downgrade or migration finishes,
 * chosen by the opt code 1 to 5. For the last four operations it also tells the user to reset the
 * device and, unless the product type is one of three excluded types, asks with Yes and No whether
 * the wizard should upgrade software on its next start; otherwise there is a single OK button.
 * showDialog blocks until a button is pressed. actionPerformed appends the answer with the serial
 * number to a text file and sets the ok flag that showDialog returns.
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WrapUpDialog extends JDialog implements
	ActionListener {

	private Toolkit tk = Toolkit.getDefaultToolkit();
	private Dimension dim = tk.getScreenSize();
	private String productType = "";
	private String serialNumber = "";
	private boolean ok;
	
	private JButton yesButton;
	private JButton noButton;
	private JPanel buttonPanel;

	private JLabel wrapUpLabel_1;  //wrap-up tasks labels
	private JLabel wrapUpLabel_2; 
	private JLabel wrapUpLabel_3; 
	private JLabel wrapUpLabel_4; 

	private JPanel wrapUpPanel;
	private JPanel wrapUpPanel_1;

	String softwareVersion;

	/**
	 * opt picks the operation: 1 backup, 2 restoration, 3 upgrade, 4 downgrade, 5 migration. Four
	 * separate switches over it create the labels, place them, create the buttons and size the
	 * window, so each one must agree on which labels and buttons exist.
	 */
	public WrapUpDialog(Frame parent,  int opt, String productType, String serialNumber) 
		throws	Exception {
		super(parent, "Wrap Up Operation Dialog", true);
		this.productType = productType;
		this.serialNumber = serialNumber;
		wrapUpLabel_1 = null;
		wrapUpLabel_2 = null;
		wrapUpLabel_3 = null;
		wrapUpLabel_4 = null;
		wrapUpPanel = null;
		buttonPanel = null;

		try {
			// add components to the content pane
			Container contentPane = getContentPane();
			switch( opt ) {
				case 1: //backup
					wrapUpLabel_1 = new JLabel("The Tenor backup operation has been completed.");
					break;
				case 2: //restoration
					wrapUpLabel_1 = new JLabel("The Tenor restoration operation has been completed.");
					wrapUpLabel_2 = new JLabel("You have to reset the Tenor to run the restored system.");
					// The follow-up question exists only for product types other than these three;
					// the same test is repeated wherever this label is used.
					if ( !productType.equalsIgnoreCase("CMS") && !productType.equalsIgnoreCase("CR-SP") && !productType.equalsIgnoreCase("CR-60") )
						wrapUpLabel_3 = new JLabel("When the wizard starts again, should it upgrade software?", null, JLabel.CENTER);
					break;
				case 3: //upgrade
					wrapUpLabel_1 = new JLabel("The Tenor upgrading operation has been completed.");
					wrapUpLabel_2 = new JLabel("You have to reset the Tenor to run the upgraded system.");
					if ( !productType.equalsIgnoreCase("CMS") && !productType.equalsIgnoreCase("CR-SP") && !productType.equalsIgnoreCase("CR-60") )
						wrapUpLabel_3 = new JLabel("When the wizard starts again, should it upgrade software?", null, JLabel.CENTER);
					break;
				case 4: //downgrade
					wrapUpLabel_1 = new JLabel("The Tenor downgrading operation has been completed.");
					wrapUpLabel_2 = new JLabel("You have to reset the Tenor to run the downgraded system.");
					if ( !productType.equalsIgnoreCase("CMS") && !productType.equalsIgnoreCase("CR-SP") && !productType.equalsIgnoreCase("CR-60") )
						wrapUpLabel_3 = new JLabel("When the wizard starts again, should it upgrade software?", null, JLabel.CENTER);
					break;
				case 5: //migration
					wrapUpLabel_1 = new JLabel("The Tenor migration operation has been completed.");
					wrapUpLabel_2 = new JLabel("You have to reset the Tenor to run the migrated system.");
					if ( !productType.equalsIgnoreCase("CMS") && !productType.equalsIgnoreCase("CR-SP") && !productType.equalsIgnoreCase("CR-60") )
						wrapUpLabel_3 = new JLabel("When the wizard starts again, should it upgrade software?", null, JLabel.CENTER);
					break;
			}

			// For a backup only the first label exists, so the second setFont throws and the empty
			// catch swallows it. That also skips the third line, whose label is absent then as
			// well.
			try {
				wrapUpLabel_1.setFont( new Font( "SansSerif", Font.BOLD, 14 ));
				wrapUpLabel_2.setFont( new Font( "SansSerif", Font.BOLD, 14 ));
				if ( !productType.equalsIgnoreCase("CMS") && !productType.equalsIgnoreCase("CR-SP") && !productType.equalsIgnoreCase("CR-60") )
					wrapUpLabel_3.setFont( new Font( "SansSerif", Font.BOLD, 14 ));
			} catch (Exception ex) {} 
			
			wrapUpPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			wrapUpPanel_1 = new JPanel(new FlowLayout(FlowLayout.CENTER));

			switch( opt ) {
				case 1: //backup
					wrapUpPanel_1.add(wrapUpLabel_1);
					break;
				case 5:
				case 4: 
				case 3:
				case 2: //restoration, Upgrade, Downgrade, Migration
					wrapUpPanel_1.add(wrapUpLabel_1);
					wrapUpPanel.add(wrapUpLabel_2);
					if ( this.productType.equalsIgnoreCase("CMS") || this.productType.equalsIgnoreCase("CR-SP") || productType.equalsIgnoreCase("CR-60")) {
						// no question is asked for these products
					} else 
						wrapUpPanel.add(wrapUpLabel_3);
					break;
			}

			buttonPanel = new JPanel();
			// noButton is left null when only an OK button is wanted; the check below then skips
			// wiring it.
			switch( opt ) {
				case 1: //backup
					yesButton = new JButton("OK");
					noButton = null;
					break;
				default: //restoration, Upgrade, Downgrade, Migration
					if ( this.productType.equalsIgnoreCase("CMS") || this.productType.equalsIgnoreCase("CR-SP") || productType.equalsIgnoreCase("CR-60")) {
						yesButton = new JButton("OK");
						noButton = null;
					} else {
						yesButton = new JButton("Yes");
						noButton = new JButton("No");
					}
					break;
			}
			yesButton.addActionListener(this);
			buttonPanel.add(yesButton);

			if ( noButton != null ) {
				noButton.addActionListener(this);
				buttonPanel.add(noButton);
			}

			contentPane.add(wrapUpPanel_1,	BorderLayout.NORTH);
			contentPane.add(wrapUpPanel,	BorderLayout.CENTER);
			contentPane.add(buttonPanel,	BorderLayout.SOUTH);

			// Backup has one line of text and gets a smaller window, while the other operations
			// need room for up to three lines; for example, 580x200 on a 1920x1080 screen is
			// placed at (670, 440).
			switch (opt) {
				case 1:
					setSize(500, 120);
					setLocation(((int)dim.getWidth()-500)/2, ((int)dim.getHeight()-120)/2);
					toFront();
					break;
				case 2: //restoration
				case 3: //upgrade
				case 4: //downgrade
				case 5: //migration
					setSize(580, 200);
					setLocation(((int)dim.getWidth()-580)/2, ((int)dim.getHeight()-200)/2);
					toFront();
					break;
			}
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}		
	}

	public boolean showDialog() {
		// Reset so that closing the window without pressing a button reads as false; the modal
		// show call blocks until actionPerformed hides the dialog.
		ok = false;
		show();
		return ok;
	}
	
	/**
	 * Appends one line to latestSoftwareUpdate.txt in the working directory, creating the file if
	 * needed; true with serial ABC123 gives Yes,ABC123. A failure to open the file is printed and
	 * rethrown.
	 */
	public void setUpdateLatestSoftware(boolean opt) throws Exception {
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream("latestSoftwareUpdate.txt", true);
			PrintWriter out = new PrintWriter(outputStream, true);
			if ( opt )
			out.println("Yes,"+this.serialNumber);
			else
			out.println("No,"+this.serialNumber);
			out.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	public void actionPerformed(ActionEvent evt) {
		try {
			Object source = evt.getSource();
			// The OK button is also held in yesButton, so pressing OK appends a Yes line too,
			// including after a backup.
			if(source == yesButton) {
				// The file is written before the dialog is hidden; if writing throws, the catch
				// below prints it and the dialog stays open with ok unchanged.
				setUpdateLatestSoftware(true);
				ok = true;
				setVisible(false);
			} else if(source == noButton) {
				setUpdateLatestSoftware(false);
				ok = false;
				setVisible(false);
			} 
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
