/*
 * Displays one or more text lines in a non-modal dialog with a single OK button. The constructor
 * turns each Vector element into a centered label and wires the button to actionPerformed, which
 * sets ok and hides the dialog. showDialog resets ok, shows the dialog and returns the flag.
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
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

   /**
    * A dialog box to show information messages
    */
   public class InformationDialog extends JDialog implements ActionListener
   {

      private Toolkit			tk = Toolkit.getDefaultToolkit();
      private Dimension			dim = tk.getScreenSize();
      private boolean			ok;
      private JButton			okButton;
      private JPanel			buttonPanel;
	  
      private JPanel			informationPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );

      /**
       * The parent must be a JFrame, unlike the Frame-based dialogs here, so callers holding a
       * plain Frame have to cast.
       */
      public InformationDialog( JFrame parent, Vector messages ) throws Exception
      {
         // Non-modal: showDialog only waits for OK if a caller has called setModal(true) first;
         // otherwise show() returns immediately with ok still false.
         super( parent, "Information Dialog", false);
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
            // A null messages vector fails here with NullPointerException, and a non-String
            // element fails with ClassCastException; both are printed and rethrown by the catch
            // below.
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

            //  Create a button Panel with an OK button
            buttonPanel = new JPanel();
            //  Create the OK button
            okButton = new JButton( "OK" );
            okButton.addActionListener( this );
            okButton.setFont( new Font("SansSerif", Font.BOLD, 14) );

            buttonPanel.add( okButton );
            //  Place the button panel on the content pane
            contentPane.add( buttonPanel, BorderLayout.SOUTH );

            // The 480x180 size is also used by the centering below: on a 1024x768 screen, x =
            // (1024 - 480)/2 = 272 and y = (768 - 180)/2 = 294.
            setSize(480, 180);

            //Center
            setLocation( ( (int)dim.getWidth() - 480 )/2,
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
         ok = false;
         show();
         return ok;
      }

      public void actionPerformed( ActionEvent evt )
      {
         try
         {
            Object o = evt.getSource();
            // OK is the only registered button, so pressing it is the only way ok becomes true;
            // closing the window leaves it false.
            if ( o == okButton )// OK Button
            {
               ok = true;
               setVisible(false);
            }
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }

   }
