/*
 * Modal OK/Cancel dialog that shows the Tenor's current software version next to the latest
 * available one and asks whether to download. The constructor requires a non-null LoadUtilities.
 * It builds the version panel and two prompt lines in a vertical box and puts OK and Cancel below.
 * showDialog blocks in show() until one of them hides the dialog, then returns whether OK was
 * pressed.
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

/**
	This is the confirmation which confirms whether the customer wants the latest
	available version of the Tenor System Software.
*/
public class DownloadSystemSoftwareDialog extends JDialog implements ActionListener{
	
	private Toolkit  tk = Toolkit.getDefaultToolkit();
    private Dimension dim = tk.getScreenSize();
	private Frame parent;
	private LoadUtilities loadUtilities;
    private String currentVersion;
    private String newVersion;
	/**
	 * True only after OK; showDialog resets it before each display, so closing the window returns
	 * false.
	 */
	private boolean ok;
	private JButton okButton;
	private JButton getRelNotesButton;
	private JButton cancelButton;
	private JPanel  buttonPanel;
	private JLabel confirmationLabel_1;
	private JLabel confirmationLabel_2;
	private JPanel getRelNotesPanel;
	private JPanel confirmationPanel;
    private JPanel systemSoftwareVersionPanel;
    private String  productType;
    private String customerCode;
    private String customerName;
    
	public DownloadSystemSoftwareDialog(Frame parent, 
                              LoadUtilities loadUtilities, 
                              String customerName,
                              String productType,
                              String  currentVersion,
                              String  newVersion)throws Exception{
        
		super(parent, "Download Tenor Software Dialog", true);
		this.parent = parent;
        this.customerName = customerName;
        // Must be assigned before makeSystemSoftwareVersionPanel runs, because that method reads
        // this field instead of taking it as a parameter.
        this.productType  = productType;        
        // Checked before any component is created, so a null argument fails at once with an
        // exception.
        if(loadUtilities == null){
            throw new Exception("LoadUtilities Object is null.");
        }else{
		    this.loadUtilities  = loadUtilities;
        }
		confirmationLabel_1  = null;
		confirmationLabel_2  = null;
		confirmationPanel   = null;
		// Empty until getCustomerCode replaces it in the try block; if that call throws, the
		// constructor rethrows.
		this.customerCode    = "";
		buttonPanel = null;
        
		try{
	    	Container contentPane = getContentPane();
            customerCode = this.loadUtilities.getCustomerCode();
            Box b = Box.createVerticalBox();
            b.add(Box.createVerticalGlue());
            systemSoftwareVersionPanel = makeSystemSoftwareVersionPanel(currentVersion, newVersion);
	        confirmationLabel_1 = 
            new JLabel("Do you want to download the latest available Tenor " + productType + " software?", 
                       null, JLabel.CENTER);
        	confirmationLabel_1.setFont(new Font("SansSerif", Font.BOLD, 14));
	        confirmationLabel_2 = 
            new JLabel("Click OK button to start downloading the software from Web/FTP Site.", 
                       null, JLabel.CENTER);
        	confirmationLabel_2.setFont(new Font("SansSerif", Font.BOLD, 14));
            confirmationPanel   = new JPanel(new BorderLayout());
            confirmationPanel.add(confirmationLabel_1, BorderLayout.NORTH);
            confirmationPanel.add(confirmationLabel_2, BorderLayout.CENTER);
            // The Box uses BoxLayout, which ignores these BorderLayout constraints, so the panels
            // stack top to bottom in the order added: the versions first, then the two prompt
            // lines.
            b.add(systemSoftwareVersionPanel, BorderLayout.NORTH);
            b.add(confirmationPanel, BorderLayout.CENTER);
            b.add(Box.createVerticalGlue());
	        contentPane.add(b, BorderLayout.NORTH);
            
			// Creating panel for OK and CANCEL buttons
			buttonPanel = new JPanel();
			okButton = new JButton("OK");
			okButton.addActionListener(this);
	        okButton.setFont(new Font("SansSerif", Font.BOLD, 14));
			cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(this);
	        cancelButton.setFont(new Font("SansSerif", Font.BOLD, 14));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
	        contentPane.add(buttonPanel, BorderLayout.SOUTH);
			setSize(600, 200);
	       	// Centres the 600 by 200 dialog: on a 1920 by 1080 screen it is placed at (660, 440).
	       	setLocation(((int)dim.getWidth()-600)/2,((int)dim.getHeight()-200)/2);
			toFront();
		}catch(Exception e){
			e.printStackTrace();
            // Rethrown after printing, so the caller gets the failure instead of a partly built
            // dialog.
            throw e;
		}

	}

	
	// this method is called to display the dialog
	public boolean showDialog() {
		ok = false;
		// Modal, so this call returns only after OK or Cancel hides the dialog or the window is
		// closed.
		show();
		return ok;
	}
	
	public void actionPerformed(ActionEvent evt) {
		try{
            Object source = evt.getSource();
			if (source == okButton) {
				// ok button was clicked
				ok = true;
				setVisible(false);
			}else if (source == cancelButton) {
				// cancel button was clicked
				ok = false;
				setVisible(false);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
    /**
     * Returns a panel with the current version above the latest, each centred in its own row; both
     * values appear as passed, and string concatenation prints a null as "null".
     */
    public JPanel makeSystemSoftwareVersionPanel(String currentVersion, String newVersion){
        JPanel currentNLatestPanel    = new JPanel(new BorderLayout());
        JPanel currentVersionPanel    = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel newestVersionPanel    = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JLabel currentLabel = 
        new JLabel("Current version loaded on the Tenor " + this.productType + ": " + currentVersion);
       	JLabel newestLabel = 
        new JLabel("Latest version available: " + newVersion);
        currentLabel.setFont(new Font("SansSerif", Font.BOLD, 14));
       	newestLabel.setFont(new Font("SansSerif", Font.BOLD, 14));
        currentVersionPanel.add(currentLabel);
        newestVersionPanel.add(newestLabel);
        currentNLatestPanel.add(currentVersionPanel, BorderLayout.NORTH);
        currentNLatestPanel.add(newestVersionPanel, BorderLayout.CENTER);
        return currentNLatestPanel;
    }
	
	/** Method that takes a method name, and a message. It creates a
		debugging message and writes it to System.err. */
	public void debug(String method, String msg){
		// The prefix differs from the class name, so search the log for DownloadTenorSWDialog.
		System.err.println("DownloadTenorSWDialog:" + method + ": " + msg);
		System.err.flush();
	}	
}
