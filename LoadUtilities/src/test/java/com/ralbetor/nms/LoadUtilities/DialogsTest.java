/*
 * Drives each dialog in this JVM: a Buttons thread is started with the labels to press, then
 * showDialog runs, and its boolean result is checked along with any values it writes into the info
 * object or into the static fields of BackupInfo and RestoreInfo.
 */
package com.ralbetor.nms.LoadUtilities;

import static com.ralbetor.nms.LoadUtilities.SoftwareLoader.WHOLE_SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.Test;

import stubs.Buttons;

/** The dialogs the loader's host program opens. */
public class DialogsTest {

    /**
     * Every test gets a new LoadUtilities built from the same fixed arguments.
     */
    private static LoadUtilities loadUtilities() throws Exception {
        return new LoadUtilities("0000", false, "CR-SP", "P102", "B005-003774", "127.0.0.1", "admin", "admin");
    }

    @Test
    public void confirmationHandsBackTheVersionChosen() throws Exception {
        ConfirmationDialog dialog = new ConfirmationDialog(new JFrame(), loadUtilities(), "Default Vendor", "CR-SP",
            new String[] {"P104", "P103"}, new String[] {"Release P104", "Release P103"});
        SoftwareInfo softwareInfo = new SoftwareInfo("P104", "Release P104");
        new Buttons("@P103\\Release P103", "Yes").start();
        // showDialog overwrites the P104 values the SoftwareInfo was created with by the row
        // chosen, P103 and its title.
        assertTrue(dialog.showDialog(softwareInfo));
        assertEquals("P103", softwareInfo.version);
        assertEquals("Release P103", softwareInfo.title);
    }

    @Test
    public void yesNoDialogsReportTheButtonPressed() throws Exception {
        JFrame f = new JFrame();
        DownloadSystemSoftwareDialog download = new DownloadSystemSoftwareDialog(f, loadUtilities(), "Default Vendor",
            "CR-SP", "P102", "P104");
        ResetTenorDialog reset = new ResetTenorDialog(f);
        RestoreConfigDBDialog restore = new RestoreConfigDBDialog(f, "P102");
        VersionExistedDialog existed = new VersionExistedDialog(f, "P104", "CR-SP");
        InvalidDialog invalid = new InvalidDialog(f, "IP Address", "300.0.0.1");
        // Method references let one loop run all five dialogs; buttons gives, at the same index,
        // the label expected to return true and then the one expected to return false.
        BooleanSupplier[] dialogs = {download::showDialog, reset::showDialog, restore::showDialog, existed::showDialog,
            invalid::showDialog};
        String[][] buttons = {{"OK", "Cancel"}, {"Yes", "No"}, {"Yes", "No"}, {"Yes", "No"}, {"OK", "Cancel"}};
        for (int i = 0; i < dialogs.length; i++) {
            new Buttons(buttons[i][0]).start();
            // The label is the assertion message, so a failure names the button that gave the
            // wrong result.
            assertEquals(buttons[i][0], true, dialogs[i].getAsBoolean());
            new Buttons(buttons[i][1]).start();
            assertEquals(buttons[i][1], false, dialogs[i].getAsBoolean());
        }
    }

    @Test
    public void optionDialogsStartFromTheWholeSystemButtonShown() throws Exception {
        JFrame f = new JFrame();
        new Buttons("OK").start();
        // No option is passed in, yet after OK the static BackupInfo.option holds WHOLE_SYSTEM,
        // the choice the dialog starts from.
        assertTrue(new BackupTenorDialog(f, "P102", "AS").showDialog(new BackupInfo()));
        assertEquals(WHOLE_SYSTEM, BackupInfo.option);
        new Buttons("OK").start();
        assertTrue(new RestoreTenorDialog(f, "P102", "AS", new JTextArea()).showDialog(new RestoreInfo()));
        assertEquals(WHOLE_SYSTEM, RestoreInfo.option);
    }

    @Test
    public void closingADialogAfterAChoiceCancels() throws Exception {
        StandIn.tenor();
        // user.home points at StandIn.home() so anything the dialogs resolve under the home stays
        // inside that folder.
        System.setProperty("user.home", StandIn.home().getPath());
        JFrame f = new JFrame();
        new Buttons("Backup the Whole Tenor Configuration Database", "!Backup Tenor Dialog").start();
        // A choice is made and the dialog is then closed instead of confirmed, so showDialog
        // returns false and the option stays WHOLE_SYSTEM.
        assertFalse(new BackupTenorDialog(f, "P102", "AS").showDialog(new BackupInfo(WHOLE_SYSTEM)));
        assertEquals(WHOLE_SYSTEM, BackupInfo.option);
        new Buttons("Restore all the Tenor Configuration Database", "!Restore Tenor System Dialog").start();
        assertFalse(new RestoreTenorDialog(f, "P102", "AS", new JTextArea()).showDialog(new RestoreInfo(WHOLE_SYSTEM)));
        assertEquals(WHOLE_SYSTEM, RestoreInfo.option);
        LoadUtilities loadUtilities = loadUtilities();
        // The software dialogs behave the same way: pressing a button inside them and then closing
        // ends with false.
        new Buttons("Get Release Notes", "!Download Tenor Software Dialog").start();
        assertFalse(new DownloadTenorSWDialog(f, loadUtilities, "CR-SP", "P102", new String[] {"P104"},
            new String[] {"Release P104"}).showDialog(new SoftwareInfo("P104", "Release P104")));
        new Buttons("Click Here to Save The Tenor Configuration P102 DB Files", "!Upload Tenor Software Dialog").start();
        assertFalse(new UploadTenorSWDialog(f, "P104", "P102", loadUtilities, new JTextArea()).showDialog());
    }

    @Test
    public void restoreDirectoryDefaultsToTheLastBackup() throws Exception {
        File home = StandIn.home();
        System.setProperty("user.home", home.getPath());
        String serial = new File(StandIn.downloads(home), "P102/AS/B005-003774").getPath();
        // Two backup folders of the same serial number; the second is last in the vector.
        Vector<String> directories = new Vector<>(Arrays.asList(serial + "/2026-01-01_00-00-00",
            serial + "/2026-01-02_00-00-00"));
        new Buttons("OK").start();
        assertTrue(new SelectRestoreDirectoryDialog(new JFrame(), "P102", directories).showDialog(new RestoreInfo()));
        // With only OK pressed, the directory chosen is directories.get(1), the last backup
        // listed.
        assertEquals(directories.get(1), RestoreInfo.directory);
    }

    @Test
    public void octetFieldTakesThreeDigitsBeforeMovingOn() throws Exception {
        IpAddrPanel panel = new IpAddrPanel("1.0.0.0");
        // deselectAll clears the selections first, so ip2's selection end staying 0 shows that
        // releasing '1' in a one-digit ip1 did not move on to ip2.
        panel.deselectAll();
        panel.ipFieldKeyPressed(panel.ip1);
        panel.ipFieldKeyReleased(new KeyEvent(panel.ip1, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_1, '1'));
        assertEquals(0, panel.ip2.getSelectionEnd());
    }
}
