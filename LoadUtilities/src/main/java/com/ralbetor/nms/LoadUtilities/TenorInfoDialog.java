/*
 * Builds a modal dialog that edits one TenorInfo record. The constructor lays out labelled fields
 * for a customer code, an IP address, and an administrator name and password, and it also builds a
 * product-type combo box. showDialog copies the record's values into the fields, blocks while the
 * dialog is visible, then copies the values back only when the user confirms. actionPerformed sets
 * the shared ok flag and hides the dialog, which is what lets showDialog resume. focusGained
 * selects a text field's trimmed text when it gains focus, and getCustomerName maps a fixed set of
 * four-character codes to names.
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Acts as its own ActionListener and FocusListener, so the buttons, fields and combo box report
 * their events to the methods below.
 */
class TenorInfoDialog extends JDialog implements ActionListener, FocusListener {
    /**
     * Constructor:
     * Creates a program window
     * before showing it to the user.
     */
    public TenorInfoDialog(JFrame parent) throws Exception {
        // The modal flag true makes show() in showDialog block until actionPerformed hides the
        // dialog. Field initializers such as dim run after this super call and before the rest of
        // the body, so dim is ready for centring below.
        super(parent, "Tenor Information Dialog", true);

	try {
            Container pane = getContentPane();
            
            Box b = Box.createVerticalBox();
	    b.add(Box.createVerticalGlue());
            
            // The make methods must run before the b.add calls, because they create the panels
            // those calls read; adding first would pass null panels.
            makeCustomerCodePanel();
	    makeIpAddressPanel();
	    makeTenorTypePanel();
            makeAdminNamePanel();
            makeAdminPasswordPanel();

            b.add(customerCodePanel);
            b.add(tenorIpAddressPanel);
            b.add(adminNamePanel);
            b.add(adminPasswordPanel);

            b.add(Box.createVerticalGlue());

            pane.add(b, BorderLayout.CENTER);
            
            buttonPanel = new JPanel();
            
            okButton = new JButton("OK");
            okButton.addActionListener(this);
            okButton.setFont(new Font("SansSerif", Font.BOLD, 14));

            cancelButton = new JButton("CANCEL");
            cancelButton.addActionListener(this);
            cancelButton.setFont(new Font("SansSerif", Font.BOLD, 14));
            
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);
            pane.add(buttonPanel, BorderLayout.SOUTH);
	    setSize(540, 360);
	    // Centres the 540 by 360 window: on a 1920 by 1080 screen the corner lands at (690, 360).
	    setLocation(((int) dim.getWidth() - 540) / 2, ((int) dim.getHeight() - 360) / 2);
            toFront();

	} catch (Exception e) {
	    e.printStackTrace();
	    throw e;
	}
    }

    public boolean showDialog(TenorInfo tenorInfo) {
        // Fills each field from the record before showing it. setTenorType leaves the current
        // combo selection unchanged when the record's type is not a listed item, because the combo
        // box is not editable.
        setCustomerCode(tenorInfo.customerCode);
        setTenorIpAddress(tenorInfo.ipAddress);
        setTenorType(tenorInfo.productType);
        setAdminName(tenorInfo.adminName);
        setAdminPassword(tenorInfo.adminPassword);
	// Moves the caret to the end of the trimmed code and selects from 0, so typing replaces the
	// code. For "4689  " the selection covers indexes 0 to 4 and leaves out the trailing spaces.
	customerCodeField.setCaretPosition(customerCodeField.getText().trim().length());
	customerCodeField.select(0, customerCodeField.getText().trim().length());
        // ok is reset before each show, so a confirmation from an earlier showing cannot carry
        // over into this one.
        ok = false;
        // Blocks here because the dialog is modal, and returns once actionPerformed calls
        // setVisible(false).
        show();
        if (ok) {
            // Copies the values back in order. If a getter throws, the exception is swallowed, the
            // fields after it keep their earlier values, and true is still returned.
            try {
                tenorInfo.customerCode = getCustomerCode();
                tenorInfo.ipAddress = getTenorIpAddress();
		tenorInfo.productType = getTenorType();
                tenorInfo.adminName = getAdminName();
                tenorInfo.adminPassword = getAdminPassword();
            } catch (Exception e) {} // Do nothing
        }
        return ok;
    }

    /**
     * Programmed app features happen here.
     * @param evt 	The ActionEvent caught and
     *			responded to by this method.
     */
    public void actionPerformed(ActionEvent evt) {
	try {
            Object source = evt.getSource();

	    // Pressing Enter in the code, name or password field fires an action event, so it confirms
	    // just like OK. Events from the combo box match neither branch and are ignored.
	    if (source == okButton ||
		source == tenorIpAddrPanel ||
		source == customerCodeField ||
		source == adminNameField ||
		source == adminPasswordField) {
		ok = true;
                setVisible(false);
	    } else if (source == cancelButton) {
                ok = false;
                setVisible(false);
	    }
        } catch (Exception e) {
	    e.printStackTrace();
        }
    }

    public void makeCustomerCodePanel(String customerCode) {	
	customerCodePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	customerCodeLabel = new JLabel("Customer Code:",
				null, SwingConstants.LEFT);
	customerCodeLabel.setFont(new Font("SansSerif", Font.BOLD, 14));
	customerCodePanel.add(customerCodeLabel);

	customerCodeField = new JTextField("", 4);
	customerCodeField.addActionListener(this);
	customerCodeField.addFocusListener(this);
	customerCodePanel.add(customerCodeField);
    }

    public void makeCustomerCodePanel() {	
	customerCodePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	customerCodeLabel = new JLabel("Customer Code:",
				null, SwingConstants.LEFT);
	customerCodeLabel.setFont(new Font("SansSerif", Font.BOLD, 14));
	customerCodePanel.add(customerCodeLabel);

	// A 4-column field, matching the four-character codes that getCustomerName recognises.
	customerCodeField = new JTextField("", 4);
	customerCodeField.addActionListener(this);
	customerCodeField.addFocusListener(this);
	customerCodePanel.add(customerCodeField);
    }

    /**
     * Looks up the name for whatever text the field holds now, and returns null when the text
     * matches none of the known codes.
     */
    public String getCustomerName() throws Exception {
        String customerName = null;

	String customerCode = customerCodeField.getText();

        try {
            customerName = getCustomerName(customerCode);
        } catch (Exception e) {
            throw e;
        }

        return customerName;
    }

    /**
     * Returns the raw field text, but only after passing it through getCustomerName, so an
     * exception from that lookup reaches the caller instead of the code.
     */
    public String getCustomerCode() throws Exception {
        String customerName = null;

	String customerCode = customerCodeField.getText();

        try {
            customerName = getCustomerName(customerCode);
        } catch (Exception e) {
            throw e;
        }

        return customerCode;
    }

    /**
     * Compares case-insensitively against a fixed list of codes. An unmatched code, including an
     * empty one, falls through every branch and yields null. A null code throws
     * NullPointerException at the first comparison, which is printed and rethrown.
     */
    public String getCustomerName(String code) throws Exception {
        String customerName = null;

        try {
	    String customerCode = code;
	    if (customerCode.equalsIgnoreCase("4689")) {
		customerName = "Alpha Voice";
	    } else if (customerCode.equalsIgnoreCase("5367")) {
		customerName = "Bravo Networks";
	    } else if (customerCode.equalsIgnoreCase("9324")) {
		customerName = "Charlie Comms";
	    } else if (customerCode.equalsIgnoreCase("2593")) {
		customerName = "Delta Systems";
	    } else if (customerCode.equalsIgnoreCase("3904")) {
		customerName = "Echo/Foxtrot";
	    } else if (customerCode.equalsIgnoreCase("7582")) {
		customerName = "Golf Communications";
	    } else if (customerCode.equalsIgnoreCase("8056")) {
		customerName = "Hotel Networks";
	    } else if (customerCode.equalsIgnoreCase("6139")) {
		customerName = "Kilo";
            } else if (customerCode.equalsIgnoreCase("7002")) {
                customerName = "Lima Server";
            } else if (customerCode.equalsIgnoreCase("5678")) {
                customerName = "Mike Desk";
            } else if (customerCode.equalsIgnoreCase("4752")) {
                customerName = "November Works";
            } else if (customerCode.equalsIgnoreCase("6984")) {
                customerName = "Oscar Orb";
            } else if (customerCode.equalsIgnoreCase("0001")) {
                customerName = "ExampleVendorMixed";
	    } else if (customerCode.equalsIgnoreCase("0000")) {
		customerName = "ExampleVendor";
	    }
	    return customerName;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void setCustomerCode(String code) {
	customerCodeField.setText(code);
    }

    public void makeIpAddressPanel() {
	tenorIpAddressPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	tenorIpAddressLabel = new JLabel("Tenor IP:",
				null, SwingConstants.LEFT);
	tenorIpAddressLabel.setFont(new Font("SansSerif", Font.BOLD, 14));
	tenorIpAddressPanel.add(tenorIpAddressLabel);

	tenorIpAddrPanel = new IpAddrPanel("0.0.0.0", ".", 3);
	tenorIpAddressPanel.add(tenorIpAddrPanel);
    }

    /**
     * Reads and writes the text of the panel's ipAddr component directly, with no format check
     * here.
     */
    public String getTenorIpAddress() {
	return tenorIpAddrPanel.ipAddr.getText();
    }

    public void setTenorIpAddress(String ip) {
	tenorIpAddrPanel.ipAddr.setText(ip);
    }

    public void makeTenorTypePanel() {
	productTypePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	productTypeLabel = new JLabel("Tenor Type:",
				null, SwingConstants.LEFT);
	productTypeLabel.setFont(new Font("SansSerif", Font.BOLD, 14));
	productTypePanel.add(productTypeLabel);

      // The first item, AF, is preselected below, so getTenorType returns it until setTenorType or
      // the user picks another.
      Vector<String> typeList = new Vector<String>();
	typeList.add("AF");
	typeList.add("AS");
	typeList.add("AX");
	typeList.add("BX");
        typeList.add("CMS");
	typeList.add("CR-60");  
	typeList.add("CR-SP");
	typeList.add("DX");

      productTypeList = new JComboBox(typeList);
      productTypeList.setEditable(false);
      productTypeList.setSelectedIndex(0);
      productTypeList.addActionListener(this);
      productTypePanel.add(productTypeList);

    }

    public String getTenorType() {
      String tenorType = (String) productTypeList.getSelectedItem();

      return tenorType;
    }
    
    public void setTenorType(String type) {
      productTypeList.setSelectedItem(type);
    }

    public void makeAdminNamePanel() {	
	adminNamePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	adminNameLabel = new JLabel("Tenor Administrator:",
				null, SwingConstants.LEFT);
	adminNameLabel.setFont(new Font("SansSerif", Font.BOLD, 14));
	adminNamePanel.add(adminNameLabel);

	adminNameField = new JTextField("", 16);
	adminNameField.addActionListener(this);
	adminNameField.addFocusListener(this);
	adminNamePanel.add(adminNameField);
    }

    public String getAdminName() {
        return adminNameField.getText();
    }

    public void setAdminName(String name) {
        adminNameField.setText(name);
    }

    public void makeAdminPasswordPanel() {	
	adminPasswordPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	adminPasswordLabel = new JLabel("Administrator Password:",
					null, SwingConstants.LEFT);
	adminPasswordLabel.setFont(new Font("SansSerif", Font.BOLD, 14));
	adminPasswordPanel.add(adminPasswordLabel);

	// getAdminPassword reads this field with getText, so the password comes back as a plain
	// String.
	adminPasswordField = new JPasswordField("", 16);
	adminPasswordField.addActionListener(this);
	adminPasswordField.addFocusListener(this);
	adminPasswordPanel.add(adminPasswordField);
    }

    public String getAdminPassword() {
        return adminPasswordField.getText();
    }

    public void setAdminPassword(String password) {
	adminPasswordField.setText(password);
    }
    /**
     * Matches on the runtime class name, so both JTextField and JPasswordField sources pass. The
     * cast to JTextField holds for the password field because JPasswordField extends JTextField.
     * The selection then covers only the trimmed text, as in showDialog.
     */
    public void focusGained(FocusEvent event) {
	Object object = event.getSource();
	String className = object.getClass().getName();
	debug("focusGained",
	      "source object class name =<" + className + ">");
        if (className.indexOf("JTextField") >= 0 ||
            className.indexOf("JPasswordField") >= 0) {
	    JTextField textField = (JTextField) object;
	    textField.setCaretPosition(textField.getText().trim().length());
	    textField.select(0, textField.getText().trim().length());
	} 
    }

    public void focusLost(FocusEvent event) {
    }

    /**
     * Writes to standard output and flushes at once, so the line appears immediately.
     */
    public void debug(String method, String msg) {
        System.out.println("TenorInfoDialog:" + method + ": " + msg);
        System.out.flush();
    }

    /**
     * The screen size is read once, when the dialog is created, and is used to centre it.
     */
    private Toolkit tk = Toolkit.getDefaultToolkit();
    private Dimension dim = tk.getScreenSize();

    // An ok flag to track if the user pressed ok or not.
    private boolean ok;
    private JButton yesButton;
    private JButton okButton, cancelButton;
    private JPanel buttonPanel;
    private JLabel customerCodeLabel;
    private JPanel customerCodePanel;
    private IpAddrPanel tenorIpAddrPanel;
    private JPanel tenorIpAddressPanel;
    private JLabel tenorIpAddressLabel;
    private JLabel productTypeLabel;
    private JComboBox productTypeList;
    private JPanel productTypePanel;
    private JLabel adminNameLabel;
    private JPanel adminNamePanel;
    private JLabel adminPasswordLabel;
    private JPanel adminPasswordPanel;
    private JTextField customerCodeField, adminNameField;
    private JPasswordField adminPasswordField;
    private String tenorIpAddress;
}
