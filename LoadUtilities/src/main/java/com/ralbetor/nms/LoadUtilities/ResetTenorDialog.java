/*
 * Asks the user, in a modal dialog, whether to reset Tenor now, reporting Yes as true and anything
 * else as false. The constructor lays out the question above a Yes/No button row and centers the
 * window on the screen. showDialog blocks inside the modal show until actionPerformed stores the
 * answer in ok and hides the dialog, then returns that answer.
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

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ResetTenorDialog extends JDialog implements ActionListener {

  private Toolkit tk = Toolkit.getDefaultToolkit(); 
  private Dimension dim = tk.getScreenSize();

  /**
   * This keeps the constructor argument, which also becomes the dialog's owner through the super
   * call.
   */
  private JFrame parent; 
  private LoadUtilities loadUtilities;

  /**
   * actionPerformed writes this field, and showDialog reads it after the modal show returns.
   */
  private boolean ok;
  private JButton  yesButton; 
  private JButton  noButton;
  private JPanel   buttonPanel;
  private JLabel   confirmationLabel_1;
  private JPanel   confirmationPanel;


  public ResetTenorDialog(JFrame parent) throws Exception {
    super(parent, "Reset Tenor Dialog", true);
    this.parent = parent;

    confirmationLabel_1 = null;
    confirmationPanel =  null;
    buttonPanel = null;

    try {    


      // Obtain the content pane.
      Container cp = getContentPane();



      // Place the components in a vertical box.


      Box allPanelBox = Box.createVerticalBox();
      // Glue on both sides of the question panel keeps it vertically centered in the middle
      // region.
      allPanelBox.add(Box.createVerticalGlue());


      // Confirmation question (first panel).

      confirmationLabel_1 = new JLabel("Do you want to reset Tenor now?", null, JLabel.CENTER);
      confirmationLabel_1.setFont(new Font("SansSerif", Font.BOLD, 14));

      confirmationPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      confirmationPanel.add(confirmationLabel_1);

      allPanelBox.add(confirmationPanel);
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

      setSize(480,180);
      // The centering math uses the wider 480 by 180 size: on a 1280 by 1024 screen the origin is
      // (400, 422).
      setLocation((int)(dim.getWidth()-480)/2, (int)(dim.getHeight()-180)/2);

      toFront();

    } catch (Exception e) {
      e.printStackTrace();
      // The exception is printed, then rethrown so that construction fails visibly for the caller.
      throw e;
    }
  }


  public boolean showDialog() {
    // ok is cleared so that closing the window without a button press returns false.
    ok=false;

      show();
      return ok;
  } //showDialog()


  public void actionPerformed(ActionEvent evt) {

    try {		
      Object o = evt.getSource();

      // Only the two buttons end the dialog, and each hides it after setting the answer.
      if (o == yesButton) {
	   ok=true;
	   setVisible(false);
          
      }	else if (o == noButton) {
	   ok=false;
	   setVisible(false);
      }			
    } catch (Exception e){ 
      // Exceptions are printed here rather than propagated into the event dispatch thread.
      e.printStackTrace();
    }			
  } //actionPerformed()     


  /**
   * This prints the method name and message to standard error and flushes at once so the line
   * shows up immediately.
   */
  public void debug(String method, String msg) {
    System.err.println("UploadTenorSWDialog:" + method + ": " + msg);
    System.err.flush();
  } //debug()

} // ResetTenorDialog
