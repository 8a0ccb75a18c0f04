/*
 * Modal dialog that lets the user pick one software version for a customer and then confirm it or
 * open its release notes. The constructor fills a combo box with strings of version, backslash,
 * title. showDialog preselects the caller's pair, blocks in show(), and copies the chosen pair
 * back only on Yes. Every button press first splits the combo selection at its first backslash
 * into softwareVersion and softwareTitle. Yes, No and Get Release Notes then each hide the dialog,
 * which lets showDialog return.
 */
package com.ralbetor.nms.LoadUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
	This is the confirmation which confirms whether the customer wants the latest
	available version of the component.
*/
public class ConfirmationDialog extends JDialog implements ActionListener{
	
	private Toolkit  tk = Toolkit.getDefaultToolkit();
    private Dimension dim = tk.getScreenSize();    
	private JFrame parent;
	private LoadUtilities loadUtilities;
    private String softwareVersion;
    private String softwareTitle;
	/**
	 * Set true only by the Yes button and reset in showDialog, so each display starts unconfirmed
	 * and closing the window counts as No.
	 */
	private boolean ok;
	private JButton yesButton;
	private JButton getRelNotesButton;
	private JButton noButton;
	private JPanel  buttonPanel;
	private JLabel confirmationLabel_1;
	private JLabel confirmationLabel_2;
	private JPanel getRelNotesPanel;
	private JPanel confirmationPanel;
    private JPanel availableSWVersionsPanel;
    /**
     * Items are a version and a title joined by one backslash; makeAvailableSWVersionsPanel
     * creates it, so it exists only after the constructor has run.
     */
    private JComboBox versionTitlesCombo;
    private String  customerCode;
    private String customerName;
    
	public ConfirmationDialog(JFrame parent, 
                              LoadUtilities loadUtilities, 
                              String customerName,
                              String productType,
                              String[] softwareVersions, 
                              String[] softwareTitles)throws Exception{
        
		super(parent, "Confirmation Dialog", true);
		this.parent = parent;
                this.customerName = customerName;
		this.loadUtilities = loadUtilities;
		confirmationLabel_1  = null;
		confirmationLabel_2  = null;
		confirmationPanel   = null;
		buttonPanel = null;
        
		try{
	    	Container contentPane = getContentPane();
            // Read once here and reused by every release-notes request from this dialog.
            customerCode = loadUtilities.getCustomerCode();
            Box b = Box.createVerticalBox();
            b.add(Box.createVerticalGlue());
            availableSWVersionsPanel = makeAvailableSWVersionsPanel(softwareVersions, softwareTitles);
	        confirmationLabel_1 = new JLabel("Please choose a software version to down load " +
                                       customerName + " Tenor " +
                                       productType + " software.", 
                                       null, JLabel.CENTER);
        	confirmationLabel_1.setFont(new Font("SansSerif", Font.BOLD, 14));
            confirmationPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            confirmationPanel.add(confirmationLabel_1);
            b.add(confirmationPanel);
            b.add(availableSWVersionsPanel);
            b.add(Box.createVerticalGlue());
	        contentPane.add(b, BorderLayout.NORTH);
            makeGetRelNotesPanel();
	        contentPane.add(getRelNotesPanel, BorderLayout.CENTER);
			// Creating panel for OK and CANCEL buttons
			buttonPanel = new JPanel();
			yesButton = new JButton("Yes");
			yesButton.addActionListener(this);
	        yesButton.setFont(new Font("SansSerif", Font.BOLD, 14));
			noButton = new JButton("No");
			noButton.addActionListener(this);
	        noButton.setFont(new Font("SansSerif", Font.BOLD, 14));
			buttonPanel.add(yesButton);
			buttonPanel.add(noButton);
	        contentPane.add(buttonPanel, BorderLayout.SOUTH);
			setSize(480, 180);
	       	setLocation(((int)dim.getWidth()-480)/2,((int)dim.getHeight()-180)/2);
			toFront();
		}catch(Exception e){
			e.printStackTrace();
            // Rethrown after printing, so the caller gets the failure instead of a partly built
            // dialog.
            throw e;
		}

	}

	
	// this method is called to display the dialog
	public boolean showDialog(SoftwareInfo softwareInfo) {
		softwareVersion = softwareInfo.version;
		softwareTitle   = softwareInfo.title;
        // Items are stored as version, backslash, title, so the pair is rebuilt in that form; if
        // no item equals it, the uneditable combo keeps its current selection.
        versionTitlesCombo.setSelectedItem(softwareVersion + "\\" + softwareTitle);
		ok = false;
		// Modal, so this blocks until a button handler hides the dialog or the window is closed.
		show();
        // Each button takes softwareVersion and softwareTitle from the combo's selection, but they
        // are copied back only when ok is true.
        if(ok){
            softwareInfo.version = softwareVersion;
            softwareInfo.title   = softwareTitle;
		}
		return ok;
	}
	
	public void actionPerformed(ActionEvent evt) {
		try{
            Object source = evt.getSource();
            String softwareVersionTitle = (String)versionTitlesCombo.getSelectedItem();
            // Splits at the first backslash: for "5.2\Base" idx is 3, giving version "5.2" and
            // title "Base"; a backslash inside the title stays in the title.
            int idx = softwareVersionTitle.indexOf("\\");
            softwareVersion = softwareVersionTitle.substring(0,idx);
            softwareTitle = softwareVersionTitle.substring(idx+1);
			if (source == yesButton) {
				// yes button was clicked
				ok = true;
				setVisible(false);
			}else if (source == noButton) {
				// no button was clicked
				ok = false;
				setVisible(false);
			}else if (source == getRelNotesButton) {
				Vector messages = new Vector();
				messages.add("Getting Releases Notes, Please Wait ...");
				InformationDialog gettingRelNotesDialog = new InformationDialog(parent, messages);
                File rel_notes = null;
                try{
                    // Fetches the release notes for the selected version and title under this
                    // dialog's customer code; a failure is reported in its own message dialog and
                    // rel_notes stays null.
                    rel_notes = loadUtilities.getAvailableRel_Notes(customerCode, softwareVersion, softwareTitle);
                }catch(Exception ex){
                    messages = new Vector();
				    messages.add("Failed to Get Release Notes.");
                    messages.add("System Caught Exception " + ex.toString());
				    InformationDialog failedToGetRelNotesDialog = new InformationDialog(parent, messages);
                    failedToGetRelNotesDialog.showDialog();
                }
				try{
					// Runs Windows cmd quietly (/Q), which carries out the command and ends (/C),
					// starting notepad on the file's name rather than its full path.
					Runtime.getRuntime().exec("cmd /Q /C start notepad " + rel_notes.getName());
				}catch(Exception ex){
                    messages = new Vector();
				    messages.add("Failed to Start MS Notepad.");
                    messages.add("System Caught Exception " + ex.toString());
				    InformationDialog failedToStartNotepadDialog = new InformationDialog(parent, messages);
                    failedToStartNotepadDialog.showDialog();
				}
				// Hiding here ends the modal show() with ok still false, so showDialog returns
				// false after the release notes are opened.
				setVisible(false);
			}
		}catch(Exception e){
			// Also catches a null selection or one without a backslash, either of which would fail
			// in the split above before any button is handled.
			e.printStackTrace();
		}
	}
    
    public void makeGetRelNotesPanel(){
        getRelNotesPanel  = new JPanel(new FlowLayout(FlowLayout.CENTER));
        getRelNotesButton = new JButton("Get Release Notes");
        getRelNotesButton.addActionListener(this);
        getRelNotesButton.setFont(new Font("SansSerif", Font.BOLD, 14));
        getRelNotesPanel.add(getRelNotesButton);
    }
    
    /**
     * Builds one combo item for each entry of softwareVersions, paired with the entry of
     * softwareTitles at the same index, so softwareTitles must be at least as long; it also
     * assigns versionTitlesCombo, which showDialog and actionPerformed rely on.
     */
    public JPanel makeAvailableSWVersionsPanel(String[] softwareVersions, String[] softwareTitles){
        JPanel availableSWVersionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        Vector versionTitles = new Vector();
        for(int i=0;i<softwareVersions.length;i++){
            versionTitles.add(softwareVersions[i]+"\\"+softwareTitles[i]);
        }
        versionTitlesCombo = new JComboBox(versionTitles);
        availableSWVersionPanel.add(versionTitlesCombo);                      
        return availableSWVersionPanel;
    }
	
	/** Method that takes a method name, and a message. It creates a
		debugging message and writes it to System.err. */
	public void debug(String method, String msg){
		System.err.println("ConfirmationDialog:" + method + ": " + msg);
		System.err.flush();
	}	
}
