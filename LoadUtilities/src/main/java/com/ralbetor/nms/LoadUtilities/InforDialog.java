/*
 * Shows a list of text messages in a non-modal dialog with either a Yes/No pair or a single OK
 * button, chosen by the constructor's flag. Each message becomes its own centered label in a flow
 * panel. The buttons feed actionPerformed, which records the answer in ok and hides the dialog,
 * and showDialog returns that answer after show().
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
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

   /**
    * A dialog box to show information messages, with either
    * Yes and No buttons or a single OK button.
    */
   public class InforDialog extends JDialog implements ActionListener
   {
      private Toolkit			tk = Toolkit.getDefaultToolkit();
      private Dimension			dim = tk.getScreenSize();
      /**
       * Answer flag shared by showDialog and actionPerformed; true means Yes or OK was pressed.
       */
      private boolean			ok;
      /**
       * This button is labelled "Yes" or "OK" depending on the flag; either way it is the button
       * that sets ok to true.
       */
      private JButton			okButton;
      /**
       * Created only in the Yes/No form, so it stays null when flag is false.
       */
      private JButton			cancelButton;
      private JPanel			buttonPanel;
      private JPanel			informationPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );

      public InforDialog( Frame parent, Vector messages, boolean flag ) throws Exception
      {
         // Non-modal (false): show() does not wait for the user unless a caller first switches the
         // dialog to modal with setModal(true).
         super( parent, "Software Management Information Dialog", false);
         //  initialize
         JLabel label;
         label = null;
         buttonPanel = null;
         try
         {
            Container contentPane = getContentPane();
            //  Create a vertical box
            Box b = Box.createVerticalBox();
            b.add( Box.createVerticalGlue() );
            // Messages are cast to String one by one. An empty vector gives no labels, and a
            // non-String element throws ClassCastException, which the catch below prints and
            // rethrows.
            for ( int l = 0; l < messages.size(); l++ )
            {
               label = new JLabel(
                  (String)messages.elementAt( l ), null, JLabel.CENTER );
               label.setFont( new Font("SansSerif", Font.BOLD, 14 ) );
               informationPanel.add( label );
            }

            b.add( informationPanel );
            b.add( Box.createVerticalGlue() );

            //  Add this box to the content pane
            contentPane.add( b, BorderLayout.CENTER );

            //  Create a button Panel with Yes/No buttons or an OK button
            buttonPanel = new JPanel();
            if (flag == true)
            {
                   //  Create the Yes button
                   okButton = new JButton("Yes");
                   okButton.addActionListener( this );
                   okButton.setFont(new Font("SansSerif", Font.BOLD, 14));
                   //  Create the No button
                   cancelButton = new JButton("No");
                   cancelButton.addActionListener(this);
                   cancelButton.setFont( new Font("SansSerif", Font.BOLD, 14));

                   buttonPanel.add( okButton );
                   buttonPanel.add( cancelButton );
            }
            else
            {
                   //  Create the OK button
                   okButton = new JButton( "OK" );
                   okButton.addActionListener( this );
                   okButton.setFont( new Font("SansSerif", Font.BOLD, 14) );

                   buttonPanel.add( okButton );
            }
            //  Place the button panel on the content pane
            contentPane.add( buttonPanel, BorderLayout.SOUTH );

            // Fixed 500x180 size, also used by the centering below: on a 1024x768 screen the
            // dialog lands at x = (1024 - 500)/2 = 262, y = (768 - 180)/2 = 294.
            setSize(500, 180);

            //Center
            setLocation( ( (int)dim.getWidth() - 500 )/2,
                                ( (int)dim.getHeight() - 180 )/2 );
            toFront();
         }
         catch (Exception e)
         {

            e.printStackTrace();
            throw e;
         }
      }
      public boolean showDialog()
      {
         // Reset so a previous answer cannot carry into this display. If the dialog is not modal,
         // show() returns at once and the result is this false unless a button was already
         // handled.
         ok = false;
         show();
         if (ok)
         {
             ok = true;
         }
         else
         {
             ok = false;
         }
         return ok;
      }

      public void actionPerformed( ActionEvent evt )
      {
         try
         {
            Object o = evt.getSource();
            // In the OK-only form cancelButton is null, and since an event source is never null
            // the second test cannot match.
            if ( o == okButton )// Yes Button
            {
               ok = true;
               setVisible(false);
            }
            else if ( o == cancelButton )// No Button
            {
                ok = false;
                setVisible(false);
            }
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }

   }
