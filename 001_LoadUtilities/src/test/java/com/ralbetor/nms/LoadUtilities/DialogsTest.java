package com.ralbetor.nms.LoadUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import org.junit.Test;

import stubs.Buttons;

/** The dialogs the loader's host program opens. */
public class DialogsTest {

    private static LoadUtilities loadUtilities() throws Exception {
        return new LoadUtilities("0000", false, "CR-SP", "P102", "B005-003774", "127.0.0.1", "admin", "admin");
    }

    @Test
    public void confirmationHandsBackTheVersionChosen() throws Exception {
        ConfirmationDialog dialog = new ConfirmationDialog(new JFrame(), loadUtilities(), "Default Vendor", "CR-SP",
            new String[] {"P104", "P103"}, new String[] {"Release P104", "Release P103"});
        SoftwareInfo softwareInfo = new SoftwareInfo("P104", "Release P104");
        new Buttons("@P103\\Release P103", "Yes").start();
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
        BooleanSupplier[] dialogs = {download::showDialog, reset::showDialog, restore::showDialog, existed::showDialog,
            invalid::showDialog};
        String[][] buttons = {{"OK", "Cancel"}, {"Yes", "No"}, {"Yes", "No"}, {"Yes", "No"}, {"OK", "Cancel"}};
        for (int i = 0; i < dialogs.length; i++) {
            new Buttons(buttons[i][0]).start();
            assertEquals(buttons[i][0], true, dialogs[i].getAsBoolean());
            new Buttons(buttons[i][1]).start();
            assertEquals(buttons[i][1], false, dialogs[i].getAsBoolean());
        }
    }
}
