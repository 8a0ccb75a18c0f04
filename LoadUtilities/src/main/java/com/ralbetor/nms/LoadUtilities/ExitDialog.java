/*
 * Asks the user to confirm stopping a software update with a modal Yes/No dialog. The constructor
 * builds two centered message labels above a Yes and a No button, both wired to this object's
 * actionPerformed. showDialog then blocks in show() until a button hides the dialog, and reports
 * the choice held in the shared ok field.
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

public class ExitDialog extends JDialog implements ActionListener
{
private Toolkit tk = Toolkit.getDefaultToolkit();
private Dimension dim = tk.getScreenSize();
/**
 * Result flag: set by actionPerformed, reset to false at the start of each showDialog and read
 * after show() returns.
 */
private boolean ok;
private JButton yesButton;
private JButton noButton;
private JPanel buttonPanel;
private JLabel exitLabel_1;
private JLabel exitLabel_2;
private JPanel exitPanel;
   
   public ExitDialog( Frame parent ) throws Exception
      {
         // The third argument true makes the dialog modal, which is what makes show() in
         // showDialog wait for a button press.
         super( parent, "Exit Dialog", true);
         // initilize
         exitLabel_1 = null;
         exitLabel_2 = null;
         exitPanel   = null;
         buttonPanel = null;
         // Any failure while building the components is printed and rethrown, so the caller never
         // receives a half-built dialog.
         try
         {
            Container contentPane = getContentPane();
            //  Create a vertical box
            Box b = Box.createVerticalBox();
            b.add( Box.createVerticalGlue());
            
            //label
            exitLabel_1 = new JLabel("You are about to stop software update.",
         null, JLabel.CENTER );
            exitLabel_1.setFont( new Font("SansSerif", Font.BOLD, 14) );
            exitLabel_2 = new JLabel("Are you sure?",
         null, JLabel.CENTER );
            exitLabel_2.setFont( new Font("SansSerif", Font.BOLD, 14) );
            // FlowLayout puts the two labels on one row when they fit in the dialog's width and
            // wraps the second label onto the next row otherwise.
            exitPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
            exitPanel.add( exitLabel_1 );
            exitPanel.add( exitLabel_2 );
            
            b.add( exitPanel );
            b.add( Box.createVerticalGlue());
            
            //Add this box to the content pane
            contentPane.add( b, BorderLayout.CENTER );
            
            //  Create a button panel with a Yes button and a No button
            buttonPanel = new JPanel();
            //  Create the Yes button
            yesButton = new JButton( "Yes" );
            yesButton.addActionListener( this );
            yesButton.setFont( new Font("SansSerif", Font.BOLD, 14) );
            //  Create the No button
            noButton = new JButton("No");
            noButton.addActionListener( this );
            noButton.setFont( new Font("SansSerif", Font.BOLD, 14) );
            
            buttonPanel.add( yesButton );
            buttonPanel.add( noButton );
            // Place the button panel on the content pane
            contentPane.add( buttonPanel, BorderLayout.SOUTH );
            
            // Make the dialog box 300 x 180
            setSize(300, 180);
            
            //Center
            setLocation( ( (int)dim.getWidth() - 280 )/2,
                                ( (int)dim.getHeight() - 180 )/2 );
            toFront();
         }
         catch (Exception e)
         {
            
            e.printStackTrace();
            throw e;
         }
      }
      
      /**
       * Display the dialog and return the result:
       *   True: Yes
       *   False: No
       */
      public boolean showDialog()
      {
         //Display dialog and wait for user input
         ok = false;
         // This blocks because the dialog is modal. Closing it from the window frame hides it
         // without a button event, so ok stays false and the close counts as No.
         show();
         return ok;
      }
      
      // DialogBox Action Handler ***
      public void actionPerformed( ActionEvent evt )
         {
            try
            {
               Object o = evt.getSource();
               // Only the Yes and No buttons register this listener, so any other source falls
               // through with ok untouched.
               if ( o == yesButton ) // Yes Button
               {
                  ok = true;
                  setVisible(false);
               }
               else if ( o == noButton )// No Button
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
