/*
 * Shows a modal confirmation before a software upload to a Tenor unit, with a button that first
 * saves the unit's configuration DB files by FTP into a local serial number directory. showDialog
 * resets the ok flag and blocks, and actionPerformed sets the flag from OK or Cancel and hides the
 * dialog. The save button calls the download directly from actionPerformed and reports progress in
 * the shared message area. On failure it asks through a second dialog whether to continue, and
 * that answer becomes showDialog's result.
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
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class UploadTenorSWDialog extends JDialog implements ActionListener {

  // Class Data
  private Toolkit tk = Toolkit.getDefaultToolkit();
  /**
   * The screen size is read once and used to centre both this dialog and the failure dialog.
   */
  private Dimension dim = tk.getScreenSize();
  
  /**
   * Kept to parent the failure dialog, where it is cast to JFrame.
   */
  private Frame parent;
  private LoadUtilities loadUtilities;
  // An ok flag to track if the user pressed ok or not.
  private boolean ok;
  private JButton okButton;
  private JButton saveButton, cancelButton;
  private JPanel buttonPanel;
  private JLabel confirmationLabel_1, confirmationLabel_2;
  private JPanel saveCfgDbFilesPanel;
  private JPanel confirmationPanel;
  private String systemSWVersion;
  private String uploadSWVersion;
  private JTextArea messageArea;

  public UploadTenorSWDialog(Frame parent,
			     String uploadSWVersion,
                             String systemSWVersion,
			     LoadUtilities loadUtilities,
			     JTextArea messageArea)
    throws Exception
  {
    super(parent, "Upload Tenor Software Dialog", true);
    // loadUtilities is checked first because the label text below calls its getters. The host,
    // product type and versions are read once here, so the labels do not follow later changes.
    if (loadUtilities == null) throw new Exception("LoadUtitlites Object is null.");
    this.parent = parent;
    this.loadUtilities = loadUtilities;
    this.systemSWVersion = systemSWVersion;
    this.uploadSWVersion = uploadSWVersion;
    this.messageArea = messageArea;

    confirmationLabel_1 = null;
    confirmationPanel = null;
    buttonPanel = null;
    
    try {
      Container pane = getContentPane();
            
      Box b = Box.createVerticalBox();
      b.add(Box.createVerticalGlue());
            
      // Builds the save button, with the running version in its text, before its panel is placed
      // in the centre region.
      makeSaveCfgDbFilesPanel(systemSWVersion);

      confirmationLabel_1 = new JLabel("Click OK button to upload " + uploadSWVersion + " to the Tenor " + loadUtilities.getProductType() + " at " + loadUtilities.getTargetHostIp(), null, SwingConstants.CENTER);
      confirmationLabel_1.setFont(new Font("SansSerif", Font.BOLD, 14));
      
      confirmationPanel = new JPanel(new BorderLayout());
      confirmationPanel.add(confirmationLabel_1, BorderLayout.CENTER);
            
      b.add(confirmationPanel);
      
      b.add(Box.createVerticalGlue());
      
      pane.add(b, BorderLayout.NORTH);
      pane.add(saveCfgDbFilesPanel, BorderLayout.CENTER);
            
      buttonPanel = new JPanel();
      
      okButton = new JButton("OK");
      okButton.addActionListener(this);
      okButton.setFont(new Font("SansSerif", Font.BOLD, 14));
      
      cancelButton = new JButton("Cancel");
      cancelButton.addActionListener(this);
      cancelButton.setFont(new Font("SansSerif", Font.BOLD, 14));
      
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      
      pane.add(buttonPanel, BorderLayout.SOUTH);
      
      setSize(600, 180);
      // Centres the 600 by 180 window: on a 1920 by 1080 screen the corner is at (660, 450).
      setLocation(((int) dim.getWidth() - 600) / 2, ((int) dim.getHeight() - 180) / 2);
      toFront();
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  
  /**
   * Returns false unless OK was pressed, or a failed save's follow-up question was answered yes.
   */
  public boolean showDialog() {
    ok = false;
    this.show();
    return ok;
  }
  
  public void actionPerformed(ActionEvent evt) {
    Object source = evt.getSource();
    if (source == okButton) {
      ok = true;
      this.setVisible(false);
    }  else if (source == cancelButton) {
      ok = false;
      this.setVisible(false);
    }  else if (source == saveButton) {
        // Save path: messages go to the shared area before the download starts, and this window
        // stays open throughout.
        messageArea.append("The system is now saving the " + systemSWVersion + " configuration DB files.\n");
        messageArea.append("This may take a few minutes.\n");
        try {
          // The directory is requested for the customer code, running version, product type and
          // serial number held by loadUtilities.
          File serialNumberDir = loadUtilities.makeTenorSerialNumberDirectory(loadUtilities.getCustomerCode(),
                                                                              systemSWVersion,
                                                                              loadUtilities.getProductType(),
                                                                              loadUtilities.getTargetHostSerialNumber());
          
          // The configuration database option and the "cfg/db" path are passed as they are into the
          // download of the configuration files into the serial number directory.
          loadUtilities.getTenorFilesByFtp(null, messageArea, serialNumberDir.getPath(),
                                                        SoftwareLoader.CONFIG_DB,
                                                        loadUtilities.getProductType(),
                                                        loadUtilities.getTargetHostSerialNumber(),
                                                        loadUtilities.getTargetHostIp(),
                                                        loadUtilities.getAdminName(),
                                                        loadUtilities.getAdminPassword(),
                                                        "cfg/db",
                                                        loadUtilities.connectToRMSS());
          messageArea.append("All the " + systemSWVersion + " configuration DB files have been saved successfully.\n");
          // A successful save leaves ok false: the dialog stays open so the user can still choose
          // OK or Cancel, and closing it cancels.
          ok = false;
        } catch (Exception ex) {
          ex.printStackTrace();

          Vector messages = new Vector();
          messages.add("System has failed to save all the Tenor configuration DB files.");
          String errorString = ex.toString();
          // Strips the exception class prefix. For "java.io.IOException: 425 Can't open data
          // connection", idx points at "Exception:", and idx + 11 skips it and the following
          // space, leaving "425 Can't open ...". Its first three characters parse as 425, which
          // swaps in the plainer message.
          int idx = errorString.indexOf("Exception:");
          if (idx >= 0) {
            try {
              errorString = errorString.substring(idx + 11);
              int retCode = Integer.parseInt(errorString.substring(0,3));
              if (retCode == 425) {
                errorString = "The system couldn't build data connection.";
              }
            } catch (IndexOutOfBoundsException | NumberFormatException notReplyCode) {
              // The message does not start with an FTP reply code
            }
          }
          // The message shown is the replaced 425 text, the text after the prefix, or the full
          // toString text when no prefix was found.
          messages.add(errorString);
          messages.add("Do you want to continue to upload the software?");
          
          try {
            // The cast needs parent to be a JFrame. If building or showing this dialog throws, the
            // error is printed and ok stays false, as showDialog set it.
            InformationDialog failedToSaveCfgDbFilesDialog = new InformationDialog((JFrame) parent, messages);

            failedToSaveCfgDbFilesDialog.setSize(480, 240);
            failedToSaveCfgDbFilesDialog.setLocation(((int) dim.getWidth() - 480) / 2, ((int) dim.getHeight() - 240) / 2);
            failedToSaveCfgDbFilesDialog.setModal(true);

            // A yes here makes showDialog return true, so the upload proceeds even though the save
            // failed.
            if (failedToSaveCfgDbFilesDialog.showDialog()) {
              ok = true;
            } else {
              ok = false;
            }
            messageArea.append("The system has failed to save all the Tenor configuration DB files.\n");
          } catch (Exception e) {
            e.printStackTrace();
          }
          // Hiding ends the blocked show() in showDialog, which then returns the ok just set;
          // dispose releases the window's resources.
          this.setVisible(false);
          this.dispose();
          return;
        }
        ok = false;
        this.setVisible(true);
    }  
  }

  /**
   * Called from the constructor before the button panel is built; the save button's text names the
   * running version passed in.
   */
  public void makeSaveCfgDbFilesPanel(String systemSW) {
    saveCfgDbFilesPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    saveButton = new JButton("Click Here to Save The Tenor Configuration " + systemSW + " DB Files");
    saveButton.addActionListener(this);
    saveButton.setFont(new Font("SansSerif", Font.BOLD, 14));
    
    saveCfgDbFilesPanel.add(saveButton);
  }

  /**
   * Writes to standard error and flushes at once.
   */
  public void debug(String method, String msg) {
    System.err.println("UploadTenorSWDialog:" + method + ": " + msg);
    System.err.flush();
  }
}
