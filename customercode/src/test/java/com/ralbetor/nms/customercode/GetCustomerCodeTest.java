/*
 * Runs GetCustomerCode, or GetCustomerCodeAction loaded by InstallerExample, as a child process
 * through Child.run with fresh temporary home and install folders. Steps written as Buttons reads
 * them work the dialogs: a label presses a button, "#1=" types into the first text field, and "!"
 * with a title closes that dialog. Each case then reads wizard.xml from .ralbetor/TenorCM/conf
 * under home and from the install folder. It checks that allow is "true" and that customerCode and
 * installWizard match the code that was accepted.
 */
package com.ralbetor.nms.customercode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

import stubs.Child;
import stubs.InstallerExample;

public class GetCustomerCodeTest {

    /**
     * JDOM builds the whole file and returns its root, so a missing wizard.xml makes the test fail
     * with an exception rather than a null.
     */
    private static Element wizard(File folder) throws Exception {
        return new SAXBuilder().build(new File(folder, "wizard.xml")).getRootElement();
    }

    private static void assertWizard(File folder, String code, String installWizard) throws Exception {
        Element wizard = wizard(folder);
        assertEquals("true", wizard.getAttributeValue("allow"));
        assertEquals(installWizard, wizard.getAttributeValue("installWizard"));
        assertEquals(code, wizard.getAttributeValue("customerCode"));
    }

    @Test
    public void knownCodeConfirmedWritesBothFiles() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        File install = Files.createTempDirectory("install").toFile();
        // A wizard.xml already in the install folder, with an extra attribute that is checked
        // afterwards.
        try (FileWriter out = new FileWriter(new File(install, "wizard.xml"))) {
            out.write("<WizardInfo edition=\"kept\"/>");
        }
        // Chooses the customized manager, types 9324 into the first text field, confirms it and
        // answers Yes.
        Child run = Child.run(home, install,
            new String[] {"Customized Tenor Configuration Manager", "#1=9324", "OK", "Yes"},
            GetCustomerCode.class.getName());
        assertEquals(0, run.exitCode);
        // Code 9324 is expected to select IntertelInstallWizard.xml, the same in both folders.
        assertWizard(new File(home, ".ralbetor/TenorCM/conf"), "9324", "IntertelInstallWizard.xml");
        assertWizard(install, "9324", "IntertelInstallWizard.xml");
        // The earlier attribute must survive, so the program is expected to update the existing
        // root rather than write a new file.
        assertEquals("kept", wizard(install).getAttributeValue("edition"));
    }

    @Test
    public void unknownCodeIsAskedAgain() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        File install = Files.createTempDirectory("install").toFile();
        // 1234 is not a known code: the second "OK" dismisses the refusal, and the dialog is
        // worked again with 2947.
        Child run = Child.run(home, install,
            new String[] {"Customized Tenor Configuration Manager", "#1=1234", "OK", "OK",
                "Customized Tenor Configuration Manager", "#1=2947", "OK", "Yes"},
            GetCustomerCode.class.getName());
        assertEquals(0, run.exitCode);
        assertWizard(new File(home, ".ralbetor/TenorCM/conf"), "2947", "TMobileInstallWizard.xml");
        assertWizard(install, "2947", "TMobileInstallWizard.xml");
    }

    @Test
    public void installerActionMakesTheConfFolder() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        File install = Files.createTempDirectory("install").toFile();
        // No code is typed through the installer path, so the expected result is code 0000 with
        // RalbetorInstallWizard.xml.
        Child run = Child.run(home, install, new String[] {"OK", "Yes"},
            InstallerExample.class.getName(), GetCustomerCodeAction.class.getName());
        assertEquals(0, run.exitCode);
        assertWizard(new File(home, ".ralbetor/TenorCM/conf"), "0000", "RalbetorInstallWizard.xml");
        assertWizard(install, "0000", "RalbetorInstallWizard.xml");
    }

    @Test
    public void codeDialogTakesTheManagerShownAndClosingCancels() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        File install = Files.createTempDirectory("install").toFile();
        // After the refused 1234, the standard manager button is pressed; its label is matched
        // exactly, spaces included.
        Child run = Child.run(home, install,
            new String[] {"Customized Tenor Configuration Manager", "#1=1234", "OK", "OK",
                "Standard  Tenor  Configuration  Manager  ", "OK", "Yes"},
            GetCustomerCode.class.getName());
        assertEquals(0, run.exitCode);
        assertWizard(install, "0000", "RalbetorInstallWizard.xml");

        // A fresh install folder, so the missing wizard.xml checked below belongs to this run
        // only; home is reused.
        install = Files.createTempDirectory("install").toFile();
        // Closing the Customer Code Dialog with its window control is treated as cancel: nothing
        // is written to install, yet the exit code is still 0.
        run = Child.run(home, install,
            new String[] {"Customized Tenor Configuration Manager", "!Customer Code Dialog", "Yes"},
            GetCustomerCode.class.getName());
        assertEquals(0, run.exitCode);
        assertFalse(new File(install, "wizard.xml").exists());
    }
}
