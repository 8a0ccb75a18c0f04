package com.ralbetor.nms.LoadUtilities;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * IpAddrPanel lets the user edit an IP address in four separate fields.
 *
 * @see JPanel
 */

class IpAddrPanel extends JPanel {

  /**
   * Constructs a new IpAddrPanel.
   *
   */

  public IpAddrPanel() {

    // LayoutManager setup
    setLayout(new FlowLayout(FlowLayout.LEFT));

    add(ip1);
    dot1.setText(".");
    add(dot1);
    dot1.setFont(new Font("Dialog", Font.BOLD, 12));

    add(ip2);
    dot2.setText(".");
    add(dot2);
    dot2.setFont(new Font("Dialog", Font.BOLD, 12));

    add(ip3);
    dot3.setText(".");
    add(dot3);
    dot3.setFont(new Font("Dialog", Font.BOLD, 12));

    add(ip4);

    // The default jump keys are period, minus and space, so typing "." after an octet moves to the
    // next field.
    setJumpCharacters(".- ");


  // ip4 gets no action listener because there is no field to its right for Enter to move to.
  SymAction lSymAction = new SymAction();
  this.ip1.addActionListener(lSymAction);
  this.ip2.addActionListener(lSymAction);
  this.ip3.addActionListener(lSymAction);

  SymKey aSymKey=new SymKey();
  this.ip1.addKeyListener(aSymKey);
  this.ip2.addKeyListener(aSymKey);
  this.ip3.addKeyListener(aSymKey);
  this.ip4.addKeyListener(aSymKey);

  SymFocus aSymFocus=new SymFocus();
  // Only ip1 selects its text on focus gain; the other fields get selection from moveToIpField
  // instead.
  this.ip1.addFocusListener(aSymFocus);

  }


  JTextField ip1 = new JTextField(3);
  JLabel dot1    = new JLabel();
  JTextField ip2 = new JTextField(3);
  JLabel dot2    = new JLabel();
  JTextField ip3 = new JTextField(3);
  JLabel dot3    = new JLabel();
  JTextField ip4 = new JTextField(3);


  /**
   * Three digits, the width of each field, unless a maxLength constructor sets it.
   */
  private int maxIpLength = 3;
 
  /**
   * Creates an IpAddrPanel on the panel.
   */

  public IpAddrPanel(String initValue) {
    this();
    // ipAddr is a field initialiser, and Java runs those before the this() body returns, so it
    // already exists here.
    ipAddr.setText(initValue);
  }

 
 public IpAddrPanel(String initValue, int maxLength) {
    this();
    ipAddr.setText(initValue);
    maxIpLength = maxLength;
 }


  /**
   * Creates an IpAddrPanel on the panel.If user has passed
   * in optional jump characters, then cursor jumps to the next
   * field, if any of the jump characters is typed.
   *
   * @param	initValue text to be display. 
   * @param     jumCharacters jump characters.
   */

  public IpAddrPanel(String initValue, String jumCharacters) {
    this(initValue);
    this.setJumpCharacters(jumCharacters);
  }


  public IpAddrPanel(String initValue, String jumCharacters, int maxLength) {
    this(initValue);
    this.setJumpCharacters(jumCharacters);
    maxIpLength = maxLength;
  }


  /**
   * Creates an IpAddrPanel on the panel.
   *
   * @param	initValue text to be display. 
   * @param     highLightInitValue high light the initial value.
   */

  public IpAddrPanel(String initValue, boolean highLightInitValue) {
    this();
    highlight = highLightInitValue;
    ipAddr.setText(initValue);
  }


  public IpAddrPanel(String initValue, boolean highLightInitValue, int maxLength) {
    this();
    highlight = highLightInitValue;
    ipAddr.setText(initValue);
    maxIpLength = maxLength;
  }
 

  /**
   * Creates an IpAddrPanel on the panel.If user has passed
   * in optional jump characters, then cursor jumps to the next
   * field, if any of the jump characters is typed.
   *
   * @param	initValue text to be display. 
   * @param     jumCharacters jump characters.
   * @param     highLightInitValue high light the initial value.
   */

  public IpAddrPanel(String initValue, String jumCharacters, boolean highLightInitValue) {
    this(initValue, highLightInitValue);
    this.setJumpCharacters(jumCharacters);
  }



  public IpAddrPanel(String initValue, String jumCharacters, boolean highLightInitValue, int maxLength) {
    this(initValue, highLightInitValue);
    this.setJumpCharacters(jumCharacters);
    maxIpLength = maxLength;
  }

  /**
   * Fixed table of up to 8 jump characters; '\0' marks an unused slot.
   */
  private char[] jumpChar = new char[8];
  private int   ipCaretPosition;
  private String ipText;

  /**
   * set Jump characeters, if user has passed in optional jump 
   * characters, then cursor jumps to the next field, if any of 
   * the jump characters is typed. At most 8 characters are used.
   *
   * @param	chars jump characters.
   */
  public void setJumpCharacters(String chars) {
    if (chars == null)
       return;

    // Clears old entries so a shorter new set does not keep characters from a previous call.
    for (int i=0; i<8; i++)
      jumpChar[i] = '\0';

    // Only the first 8 characters are kept, e.g. ".-/,:; _x" keeps ".-/,:; _".
    if (chars.length() > 8) {
      chars = chars.substring(0, 8);
      chars.getChars(0, 8, jumpChar, 0);
    }
    else 
      chars.getChars(0, chars.length(), jumpChar, 0);
  }


  /**
   * Unused '\0' slots are skipped so a typed NUL character never counts as a jump key.
   */
  private boolean isJumpChar(char c) {
    for (int i=0; i<8; i++)
      if (jumpChar[i] != '\0') 
        if (jumpChar[i] == c)
            return true;

    return false;
  }



/**
 * Evaluate if the IP field is valid IP or not. A field that is not
 * a number counts as valid.
 *
 *@param	ip is individual IP field.
 *@return	boolean true if valid IP; otherwise
 *		false.
 *@see		javax.swing.JTextField
 */

protected boolean validIP(JTextField ip) {
    int lIntValue;

    try {
        lIntValue=Integer.parseInt(ip.getText().trim());

        // An octet must lie in 0..255, e.g. "256" fails and the field is restored to its text from
        // before the key.
        if (lIntValue<0 || lIntValue>255)
            return false;

    }
    catch (NumberFormatException e) {
      return true;
    }

    return true;
}
 

class SymAction implements ActionListener
{
    public void actionPerformed(ActionEvent event)
    {
        Object object=event.getSource();
        // Enter in ip1..ip3 moves focus right; ip4 has no such listener.
        if ( object == ip1 || object == ip2 || object == ip3)
           rightTabIpField((JTextField) object);
    }

} // SymAction


class SymKey extends KeyAdapter 
{

  /* 
   * Validates the field and moves between fields once the key is released.
   */
  public void keyReleased(KeyEvent event)
  {
    Object object=event.getSource();

    if ( object == ip1 || object == ip2 || object == ip3 || object == ip4)
     {
        ipFieldKeyReleased(event);
     }
   }

  /* 
   * Records the field's text and caret before the key takes effect.
   */
  public void keyPressed(KeyEvent event)
  {
    Object object=event.getSource();

    if ( object == ip1 || object == ip2 || object == ip3 || object == ip4) {
        ipFieldKeyPressed((JTextField)object);
    }
  }


} // SymKey



class SymFocus extends FocusAdapter
{

  /**
   * The cast runs before the identity check, so this listener must only be attached to text
   * fields.
   */
  public void focusGained(FocusEvent focusEvent)
  {
     Object object=focusEvent.getSource();
     JTextField ipField = (JTextField)object;

     if (ipField == ip1 || ipField == ip2 || ipField == ip3 || ipField == ip4) {
        ipField.setCaretPosition(ipField.getText().trim().length());
        // Clears selections in every field so only the focused octet looks selected.
        deselectAll();
        ipField.select(0, ipField.getText().trim().length());
     }
  }

  public void keyLost(KeyEvent keyEvent)
  {
  }
}




/**
 * A field counts as full once its trimmed length reaches maxIpLength, e.g. 3 digits when
 * maxIpLength is 3.
 */
private boolean enoughIP(JTextField ip) {
    if (ip.getText().trim().length() >= maxIpLength)
       return true;

    return false;
} 


void moveToIpField(JTextField ip) {
    ip.setCaretPosition(ip.getText().trim().length());
    ip.requestFocus();
    ip.select(0, ip.getText().trim().length());
}


 void deselectAll() {
	ip1.select(0, 0);
	ip2.select(0, 0);
	ip3.select(0, 0);
	ip4.select(0, 0);
 }


/**
 * Holding a key repeats keyPressed; this flag keeps the snapshot from the first press until the
 * release, so reset() restores the text from before the whole key hold.
 */
private boolean ipKeyPressed=false;

/**
 * Saves the text and caret that keyReleased rolls back to if the key produced an invalid octet or
 * a jump character.
 */
void ipFieldKeyPressed(JTextField ip) {
	if (ipKeyPressed) 
	   return;
        else
	   ipKeyPressed=true;

        ipCaretPosition = ip.getCaretPosition();
        ipText  = ip.getText().trim();

}



void ipFieldKeyReleased(KeyEvent event) {
	// Cleared first so the next keyPressed takes a fresh snapshot even if this method returns
	// early.
	ipKeyPressed=false;

	JTextField ip=(JTextField) event.getSource();
	JTextField nextTo=rightIpField(ip);

	int	keyCode=event.getKeyCode();
	boolean	jumpChar=true;


	if (keyCode == KeyEvent.VK_TAB) {
        	ip.setCaretPosition(ip.getText().trim().length());
		deselectAll();
        	ip.select(0, ip.getText().trim().length());
	}
	else if (keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_DOWN) {
		// Leaves the field to the right only if the caret was already at the end before the key,
		// so the arrow first moves within the digits.
		if (ipCaretPosition >= ip.getText().trim().length())
		    if (nextTo != null) 
			moveToIpField(nextTo);
	}
	else if (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_UP) {
		nextTo=leftIpField(ip);
		// Moves left only when the caret was already at position 0 before the key.
		if (ipCaretPosition <= 0)
		   if (nextTo != null) 
			moveToIpField(nextTo);
	}
	else if (keyCode == KeyEvent.VK_SHIFT || keyCode == KeyEvent.VK_ENTER ||
		 keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE ||
		 event.getKeyChar() == KeyEvent.CHAR_UNDEFINED) 
		return;

	else {
		 // For any other key, the released key's character is checked, e.g. "." typed into "192"
		 // gives "192.", which is rolled back to "192" and then focus moves to the next field.
		 jumpChar  = isJumpChar(event.getKeyChar());

                // A valid octet that has reached maxIpLength moves on to the next field
                // automatically.
                if (!jumpChar && validIP(ip)) {
                	 if (enoughIP(ip)) 
		   	   if (nextTo != null) 
				moveToIpField(nextTo);

        	 }
        	else {
	     		//invalid or jump char
			reset(ip, ipText.trim(), ipCaretPosition);
	     		// Invalid text is rolled back without moving; a jump character is rolled back and
	     		// then moves right.
	     		if (jumpChar) 
		  		if (nextTo != null) 
					moveToIpField(nextTo);	
		}
	     }
}

private void reset (JTextField ip, String ipText, int caretPosition)
{
        ip.setText(ipText.trim());
        // The caret saved before the key must still fit the restored text, which is true because
        // the text is the one saved at the same time.
        ip.setCaretPosition(caretPosition);
}


private void rightTabIpField(JTextField object)  {
	tabIpField(object, true); // true stand for right
}

private void leftTabIpField(JTextField object) {
	tabIpField(object, false); // false stand for left
}

private void tabIpField(JTextField object, boolean toRight) {

	JTextField ip=null;

	if (toRight)
	    ip=rightIpField(object);
	else
	    ip=leftIpField(object);

	if (ip == null)
	    return;

	
	ip.requestFocus();
        ip.setCaretPosition(ip.getText().trim().length());
}


/**
 * Fields are ordered ip1 to ip4; null means there is no neighbour in that direction, so callers
 * stay where they are.
 */
private JTextField rightIpField (JTextField object) {
        if ( object == ip1)
            return ip2;
        else
        if ( object == ip2)
             return ip3;
        else
	if ( object == ip3)
	    return ip4;

	return null;
}

private JTextField leftIpField(JTextField object) {
         if (object == ip4)
             return ip3;
         else
         if (object == ip3)
           return ip2;
         else
	 if (object == ip2)
	    return ip1;

	return null;
}

private boolean ignoreKeyCode(int keyCode) {
	switch (keyCode) {
	   case KeyEvent.VK_BACK_SPACE:
	   case KeyEvent.VK_TAB:
	   case KeyEvent.VK_LEFT:
	   case KeyEvent.VK_RIGHT:
	   case KeyEvent.VK_UP:
	   case KeyEvent.VK_DOWN:
	   case KeyEvent.VK_SHIFT:
		return true;
	 default:
		return false;
	}
}

private boolean highlight = false;

  /**
   * Selects the text of each field whenever the address is set.
   */
public void hightLightInitValue() {
	highlight = true;
}

/**
 * Adds the specified mouse listener to every field, every dot
 * and the panel itself.
 */

public synchronized void addMouseListener (MouseListener l) 
  {
    ip1.addMouseListener(l);
    ip2.addMouseListener(l);
    ip3.addMouseListener(l);
    ip4.addMouseListener(l);
    dot1.addMouseListener(l);
    dot2.addMouseListener(l);
    dot3.addMouseListener(l);
    super.addMouseListener(l);
  }


public void setName (String name) 
  {
    ip1.setName(name);
    ip2.setName(name);
    ip3.setName(name);
    ip4.setName(name);
    dot1.setName(name);
    dot2.setName(name);
    dot3.setName(name);
    super.setName(name);
  }


public void setEditable(boolean flag) {
      ip1.setEditable(flag);
      ip2.setEditable(flag);
      ip3.setEditable(flag);
      ip4.setEditable(flag);
}


/**
 * A disabled field takes the panel background so it looks inactive; an enabled one is shown white.
 */
public void setEnabled(boolean flag) {
      ip1.setEnabled(flag);
      ip2.setEnabled(flag);
      ip3.setEnabled(flag);
      ip4.setEnabled(flag);

      if (flag == true) {	//be enable

      	   ip1.setBackground(Color.white);
           ip1.setForeground(Color.black);
      	   ip2.setBackground(Color.white);
           ip2.setForeground(Color.black);
      	   ip3.setBackground(Color.white);
           ip3.setForeground(Color.black);
      	   ip4.setBackground(Color.white);
           ip4.setForeground(Color.black);
      }
      else {
      	   ip1.setBackground(this.getBackground());
           ip1.setForeground(Color.black);
      	   ip2.setBackground(this.getBackground());
           ip2.setForeground(Color.black);
      	   ip3.setBackground(this.getBackground());
           ip3.setForeground(Color.black);
      	   ip4.setBackground(this.getBackground()); 
           ip4.setForeground(Color.black);
      }
}


/**
 * Facade field that reads and writes the whole dotted address across the four octet fields.
 */
public JTextField ipAddr = new IpTextField();

class IpTextField extends JTextField {
	public synchronized String getText() {
		// Always yields three dots, e.g. empty fields give "...".
		return (ip1.getText().trim() + "." + ip2.getText().trim() + "." + ip3.getText().trim() 
			+ "." + ip4.getText().trim());
	}

	/**
	 * Splits on up to the first three dots; any later dots stay in ip4, e.g. "1.2.3.4.5" puts
	 * "4.5" in ip4. A null ipStr throws NullPointerException.
	 */
	public synchronized void setText(String ipStr) {
		if (ipStr.equals(""))
		{
			ip1.setText("");
			ip2.setText("");
			ip3.setText("");
			ip4.setText("");
			return;
		}
		else {
			//split
			int index = ipStr.indexOf('.');
			// Missing parts clear the remaining fields, e.g. "10.1" sets ip1=10, ip2=1 and blanks
			// ip3 and ip4.
			if (index < 0) {
				ip1.setText(ipStr.trim());
				ip2.setText("");
				ip3.setText("");
				ip4.setText("");
			}
			else {
				ip1.setText(ipStr.substring(0, index).trim());
				ipStr = ipStr.substring(index+1);

				index = ipStr.indexOf('.');

				if (index < 0) {
					ip2.setText(ipStr.trim());
					ip3.setText("");
					ip4.setText("");
				}
				else {
					ip2.setText(ipStr.substring(0,index).trim());
					ipStr = ipStr.substring(index+1);

					index = ipStr.indexOf('.');
					if (index < 0) {
						ip3.setText(ipStr.trim());
						ip4.setText("");
					}
					else {
						ip3.setText(ipStr.substring(0, index).trim());
						ip4.setText(ipStr.substring(index+1).trim());
					}
				}
			}
		}

		// The empty-string case returns earlier, so a cleared address is never highlighted.
		if (highlight) {
			ip1.select(0, ip1.getText().trim().length());
			ip2.select(0, ip2.getText().trim().length());
			ip3.select(0, ip3.getText().trim().length());
			ip4.select(0, ip4.getText().trim().length());
		}
	}
  }
}
