/*
 * Asks the user, in a modal dialog, whether to restore the configuration database of the given
 * software version to the Tenor, returning true only for Yes. The version string feeds both the
 * title and the question. The constructor builds the question and the Yes/No row and centers the
 * window. showDialog blocks in the modal show until actionPerformed stores the answer and hides
 * the dialog.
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

public class RestoreConfigDBDialog extends JDialog implements ActionListener {

  private Toolkit tk = Toolkit.getDefaultToolkit(); 
  private Dimension dim = tk.getScreenSize();

  private boolean ok;
  private JButton  yesButton; 
  private JButton  noButton;
  private JPanel   buttonPanel;
  private JLabel   doYouWantToRestoreDBLabel = null;
  private JPanel   doYouWantToRestoreDBPanel =  null;
  /**
   * This holds the version passed to the constructor and is used for the question text.
   */
  String softwareVersion;

  public RestoreConfigDBDialog(Frame parent, String version) throws Exception {
    // The true flag makes the dialog modal, so showDialog waits for a button.
    super(parent, "Restore " + version + " Configuraton DB Dialog", true);

    softwareVersion = version;
    buttonPanel = null;

    try {    

        // Obtain the content pane.
        Container cp = getContentPane();


        // Place the components in a vertical box.


        Box allPanelBox = Box.createVerticalBox();
        allPanelBox.add(Box.createVerticalGlue());


        // The label repeats the constructor's version, so the title and the question always name
        // the same version.
        doYouWantToRestoreDBLabel = new JLabel("Do You want to  restore " + softwareVersion + " Configuration DB to the Tenor?" , null, JLabel.CENTER);
        doYouWantToRestoreDBLabel.setFont(new Font("SansSerif", Font.BOLD, 14));

        doYouWantToRestoreDBPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        doYouWantToRestoreDBPanel.add(doYouWantToRestoreDBLabel);

        allPanelBox.add(doYouWantToRestoreDBPanel, BorderLayout.CENTER);
        allPanelBox.add(Box.createVerticalGlue());

        //		Add container to the center of content pane of the dialog. 

        cp.add(allPanelBox, BorderLayout.CENTER);

        // Buttons (second panel).
        buttonPanel = new JPanel();

        yesButton = new JButton("Yes");
        yesButton.addActionListener(this);
        yesButton.setFont(new Font("SansSerif", Font.BOLD, 14));

        noButton = new JButton("No");
        noButton.addActionListener(this);
        noButton.setFont(new Font("SansSerif", Font.BOLD, 14));

        buttonPanel.add(yesButton);
        buttonPanel.add(noButton);

        //		Add button pane of the dialog.

        cp.add(buttonPanel, BorderLayout.SOUTH);

      setSize(540,180);
      // The dialog is placed at (screen width - 540)/2 and (screen height - 180)/2; on a 1920 by
      // 1080 screen that is (690, 450).
      setLocation((int)(dim.getWidth()-540)/2, (int)(dim.getHeight()-180)/2);

      toFront();




    } catch (Exception e) {
      e.printStackTrace();
      // The exception is rethrown after printing, so the caller never gets a partly built dialog.
      throw e;
    }
  }


  public boolean showDialog() {
    // ok is cleared first so that dismissing the window without a button press counts as No.
    ok=false;
    this.show();
    return ok;
  } //showDialog()


  public void actionPerformed(ActionEvent evt) {

    try {		
      Object o = evt.getSource();

      // Button identity decides the answer, and events from other sources are ignored.
      if (o == yesButton) {
	ok=true;
	setVisible(false);
      }	else if (o == noButton) {
	ok=false;
	setVisible(false);
      }			
    } catch (Exception e){ 
      // Errors are printed and swallowed so that they do not escape the event dispatch thread.
      e.printStackTrace();
    }			
  } //actionPerformed()     


} // RestoreConfigDBDialog
