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
 * Modal dialog that lets the user pick what to back up; the choice is one of the option constants
 * below and is copied into a BackupInfo only when OK closes the dialog.
 */
public class BackupTenorDialog extends JDialog implements ActionListener{
	
	private Toolkit  tk = Toolkit.getDefaultToolkit();
    private Dimension dim = tk.getScreenSize();
	/**
	 * Option values written to BackupInfo.option; anything that reads that field depends on these
	 * numbers.
	 */
	private static final int WHOLE_SYSTEM = 0;
	private static final int CONFIG_DB    = 1;
    private static final int IVR_FILES    = 2;
	private Frame    parent;
	private boolean ok;
	private int option;
	private JRadioButton configDB;
	private JRadioButton ivrFiles;
	private JRadioButton wholeSystem;
    private ButtonGroup  buttonGroup;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel  buttonPanel;
	private JPanel  radioButtonPanel;
	private JPanel backupPanel;
	private String systemSWVersion;
	private JTextArea messageArea;
    
	/**
	 * Construction errors are printed and swallowed, so a partly built dialog can still be
	 * returned despite the throws clause.
	 */
	public BackupTenorDialog(Frame parent, String systemSW, String productType) throws Exception {
    	super(parent, "Backup Tenor Dialog", true);
    	this.parent = parent;
        this.systemSWVersion = systemSW;
        radioButtonPanel = null;
        
		try{
	    	Container contentPane = getContentPane();
	    	
	        radioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	        
			JLabel backupLabel = new JLabel("Please choose one of the following options:", JLabel.LEFT);
            backupPanel = new JPanel();
            backupPanel.add(backupLabel);
			
			wholeSystem = new JRadioButton("Backup the Whole Tenor File System", true);
	    	wholeSystem.addActionListener(this);
	    	JPanel wholeSystemPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	    	wholeSystemPanel.add(wholeSystem);
	    	
	    	configDB = new JRadioButton("Backup the Whole Tenor Configuration Database");
	    	configDB.addActionListener(this);
	    	JPanel configDBPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	    	configDBPanel.add(configDB);
	    	
	    	ivrFiles = new JRadioButton("Backup All the Tenor IVR Files");
	    	ivrFiles.addActionListener(this);
	    	JPanel ivrFilesPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	    	ivrFilesPanel.add(ivrFiles);
	    	
	    	
	    	// putting the radio buttons in a button group
	    	buttonGroup = new ButtonGroup();
            buttonGroup.add(wholeSystem);
            radioButtonPanel.add(wholeSystemPanel);
            buttonGroup.add(configDB);
            radioButtonPanel.add(configDBPanel);       
            
            // Any product type containing "CR" or "cr" leaves the IVR button out of both the group
            // and the panel, so IVR_FILES can never be chosen for it.
            if (productType.indexOf("CR")>=0||productType.indexOf("cr")>=0){
            	// for CR products no IVR files backup is allowed.
            }else{
            	buttonGroup.add(ivrFiles);
            	radioButtonPanel.add(ivrFilesPanel);
            }

            
			contentPane.add(backupPanel, BorderLayout.NORTH);
	        contentPane.add(radioButtonPanel, BorderLayout.CENTER);
	        
			// Creating panel for OK and CANCEL buttons
			buttonPanel = new JPanel();
			okButton = new JButton("OK");
			okButton.addActionListener(this);
	        okButton.setFont(new Font("SansSerif", Font.BOLD, 14));
			cancelButton = new JButton("CANCEL");
			cancelButton.addActionListener(this);
	        cancelButton.setFont(new Font("SansSerif", Font.BOLD, 14));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
	        contentPane.add(buttonPanel, BorderLayout.SOUTH);
	        
			setSize(480, 240);
	       	// Centres the 480x240 window, e.g. on a 1920x1080 screen it is placed at (720, 420).
	       	setLocation(((int)dim.getWidth()-480)/2,((int)dim.getHeight()-240)/2);
			toFront();
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	
	// this method is called to display the dialog
	public boolean showDialog(BackupInfo backupInfo) {
		// Starts from the class-level BackupInfo.option, not from the passed instance; an unknown
		// option (-1) stands for the whole-system button, which the dialog shows selected.
		option = BackupInfo.option < 0 ? WHOLE_SYSTEM : BackupInfo.option;
		ok = false;
		// show() blocks until the modal dialog is hidden by OK or CANCEL; the result is read only
		// after that.
		show();
		// On cancel or window close the passed BackupInfo is left unchanged.
		if(ok){
			backupInfo.option = option;
		}
		return ok;
	}
	
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		if (source == okButton) {
			// ok button was clicked
			ok = true;
			setVisible(false);
		}else if (source == cancelButton) {
			// cancel button was clicked
			ok = false;
			setVisible(false);
		}else if (source == wholeSystem) {
			// Selecting a radio button only records the option and keeps the dialog open; ok stays
			// false, so only OK confirms and closing the window cancels.
			try{
				option = WHOLE_SYSTEM;
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			ok = false;
			setVisible(true);
		}else if (source == configDB) {
			try{
				option = CONFIG_DB;
			}catch(Exception ex){
				ex.printStackTrace();
			}
			ok = false;
			setVisible(true);
		}else if (source == ivrFiles) {
			try{
                option = IVR_FILES;
			}catch(Exception ex){
				ex.printStackTrace();
			}
			ok = false;
			setVisible(true);
		}
	}
    
	/** Method that takes a method name, and a message. It creates a
		debugging message and writes it to System.err. */
	public void debug(String method, String msg){
		System.err.println("BackupTenorDialog:" + method + ": " + msg);
		System.err.flush();
	}	
}
