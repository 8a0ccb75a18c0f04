/*
 * Shows a modal message that a named field holds a rejected value and asks the user to enter it
 * again, then reports whether OK or Cancel was chosen. The constructor builds the message and
 * button rows and centers the window on the screen. showDialog then blocks inside the modal show
 * until actionPerformed, run by a button press, stores the choice in ok and hides the dialog.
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

public class InvalidFieldDialog extends JDialog implements ActionListener {

  private Toolkit tk = Toolkit.getDefaultToolkit(); 
  /**
   * The screen size is read once at construction and used only to center the dialog.
   */
  private Dimension dim = tk.getScreenSize();

  /**
   * This holds the result of the latest showDialog call. It becomes true only when OK is pressed,
   * so closing the window any other way leaves it false.
   */
  private boolean ok;
  private JButton  okButton; 
  private JButton  cancelButton;
  private JPanel   buttonPanel = null;
  private JLabel   invalidFieldLabel_1 = null;
  private JLabel   invalidFieldLabel_2 = null;
  private JPanel   invalidFieldPanel =  null;

  String fieldName;
  String fieldValue;

  public InvalidFieldDialog(Frame parent, String fieldName, String fieldValue) throws Exception {
    // The true flag makes the dialog modal, which is what lets showDialog block until a button
    // hides it.
    super(parent, "Invalid " + fieldName + " Dialog", true);
    this.fieldName = fieldName;
    this.fieldValue = fieldValue;

    buttonPanel = null;

    try {    
      // Obtain the content pane.
      Container cp = getContentPane();



      // Place the components in a vertical box.


      Box allPanelBox = Box.createVerticalBox();
      // Glue above and below the message panel splits the spare height evenly, so the text stays
      // vertically centered.
      allPanelBox.add(Box.createVerticalGlue());


      // Message labels (first panel).

      invalidFieldLabel_1 = new JLabel("Invalid " + fieldName + " " + fieldValue, null, JLabel.CENTER);
      invalidFieldLabel_1.setFont(new Font("SansSerif", Font.BOLD, 14));

      invalidFieldLabel_2 = new JLabel("Please enter again.", null, JLabel.CENTER);
      invalidFieldLabel_2.setFont(new Font("SansSerif", Font.BOLD, 14));


      // Both labels share one centered FlowLayout row, which wraps to a second row when they are
      // wider than the dialog. For example, field IP with value 300 shows "Invalid IP 300"
      // followed by "Please enter again."
      invalidFieldPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      invalidFieldPanel.add(invalidFieldLabel_1);
      invalidFieldPanel.add(invalidFieldLabel_2);

      allPanelBox.add(invalidFieldPanel);
      allPanelBox.add(Box.createVerticalGlue());

      //		Add container to the center of content pane of the dialog. 

      cp.add(allPanelBox, BorderLayout.CENTER);

      // Buttons (second panel).
      buttonPanel = new JPanel();

      okButton = new JButton("OK");
      okButton.addActionListener(this);
      okButton.setFont(new Font("SansSerif", Font.BOLD, 14));

      cancelButton = new JButton("Cancel");
      cancelButton.addActionListener(this);
      cancelButton.setFont(new Font("SansSerif", Font.BOLD, 14));

      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);

      //		Add button pane of the dialog.
      cp.add(buttonPanel, BorderLayout.SOUTH);

      setSize(280,180);
      // This centers the 280 by 180 dialog: on a 1920 by 1080 screen the origin is (1920-280)/2 =
      // 820 and (1080-180)/2 = 450.
      setLocation((int)(dim.getWidth()-280)/2, (int)(dim.getHeight()-180)/2);

      toFront();




    } catch (Exception e) {
      e.printStackTrace();
      // The exception is rethrown after printing, so the caller never gets a half-built dialog.
      throw e;
    }
  }


  public boolean showDialog() {
    // ok is reset first so that a reused dialog, or one closed from its title bar, returns false
    // rather than an earlier answer.
    ok=false;
    // Because the dialog is modal, this call returns only after actionPerformed hides it.
    this.show();
    return ok;
  } //showDialog()


  public void actionPerformed(ActionEvent evt) {

    try {		
      Object o = evt.getSource();

      if (o == okButton) {
	ok=true;
	setVisible(false);
      }	else if (o == cancelButton) {
	ok=false;
	setVisible(false);
      }			
    } catch (Exception e){ 
      // Failures are printed and swallowed so that a button press never throws into the event
      // dispatch thread.
      e.printStackTrace();
    }			
  } // actionPerformed()     


} // InvalidFieldDialog
