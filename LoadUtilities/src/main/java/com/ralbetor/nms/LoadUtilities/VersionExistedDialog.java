/*
 * Shows a modal yes/no prompt saying that a given version is already installed on a product, and
 * asks whether to pick another version. The constructor builds two centered message lines and the
 * buttons. A caller then calls showDialog, which blocks until a button hides the dialog. It
 * returns the answer that actionPerformed stored in the shared ok flag.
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

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VersionExistedDialog extends JDialog implements
		ActionListener {

	/**
	 * The screen size is read once at construction and is used only to center the dialog.
	 */
	private Toolkit tk = Toolkit.getDefaultToolkit();
	private Dimension dim = tk.getScreenSize();
	/**
	 * Answer shared between actionPerformed, which sets it, and showDialog, which returns it;
	 * false means No or a closed window.
	 */
	private boolean ok;
	
	private JButton yesButton;
	private JButton noButton;
	private JPanel buttonPanel;

	private JLabel versionExistedLabel = null;
	private JLabel chooseAnotherVersionLabel = null;
	
	private JPanel versionExistedPanel = null;
	private JPanel chooseAnotherVersionPanel;

	String existedVersion;

	public VersionExistedDialog(Frame parent, String existedVersion, String productType) 
		throws	Exception {
		super(parent, "Version "+existedVersion+" Installed Dialog", true);
		this.existedVersion = existedVersion;
		buttonPanel = null;

		try {
			// add components to the content pane
			Container contentPane = getContentPane();
			
			Box box = Box.createVerticalBox();
			// This glue and the glue after the two panels split the spare vertical space evenly,
			// so the text sits mid-height.
			box.add( Box.createVerticalGlue());  // to push content to center
			
			versionExistedLabel = new JLabel("Version "+this.existedVersion+" is already installed in your Tenor "+productType+".", null, JLabel.CENTER);
			versionExistedLabel.setFont( new Font( "SansSerif", Font.BOLD, 14 ));
			chooseAnotherVersionLabel = new JLabel("Do you want to choose another version?", null, JLabel.CENTER);
			chooseAnotherVersionLabel.setFont( new Font( "SansSerif", Font.BOLD, 14 ));
			
			versionExistedPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			versionExistedPanel.add(versionExistedLabel);

			chooseAnotherVersionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			chooseAnotherVersionPanel.add(chooseAnotherVersionLabel);
			
			box.add(versionExistedPanel, BorderLayout.NORTH);
			box.add(chooseAnotherVersionPanel, BorderLayout.CENTER);
			
			box.add( Box.createVerticalGlue());  // to push content to center
			
			contentPane.add(box, BorderLayout.CENTER);

			buttonPanel = new JPanel();
			yesButton = new JButton("Yes");
			yesButton.addActionListener(this);
			yesButton.setFont( new Font( "SansSerif", Font.BOLD, 14 ));
			noButton = new JButton("No");
			noButton.addActionListener(this);
			noButton.setFont( new Font( "SansSerif", Font.BOLD, 14 ));

			buttonPanel.add(yesButton);
			buttonPanel.add(noButton);
			contentPane.add(buttonPanel, BorderLayout.SOUTH);
			
			setSize(480, 180);
			// Centers the fixed 480x180 window; on a 1920x1080 screen its corner lands at (720,
			// 450).
			setLocation(((int)dim.getWidth()-480)/2, ((int)dim.getHeight()-180)/2);
			toFront();
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		
	}

	public boolean showDialog() {
		// Reset first so that closing the window with its frame control, which fires no button
		// event, reads as No.
		ok = false;
		// The dialog is modal, so this call blocks until actionPerformed hides it.
		show();
		return ok;
	}

	public void actionPerformed(ActionEvent evt) {
		try {
			Object source = evt.getSource();
			// Hiding the dialog releases the blocked call in showDialog, which then returns the
			// value set here.
			if(source == yesButton) {
				ok = true;
				setVisible(false);
			} else if(source == noButton) {
				ok = false;
				setVisible(false);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
