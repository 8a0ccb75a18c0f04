/*
 * Stands in for the program that hosts the Software Loader (the configuration manager, which is
 * not here): it makes the loader's classes as SoftwareLoader.main does, then calls the loader's
 * parts that only the host uses and opens the dialogs that only the host opens, printing each
 * result. Run from the top folder, with stubs/ on PATH and the stand-in Tenor running:
 *     java -cp LoadUtilities/target/LoadUtilities.jar stubs/HostExample.java
 */
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import com.ralbetor.nms.LoadUtilities.*;

public class HostExample {

    public static void main(String[] args) throws Exception {
        JFrame f = new JFrame("Software Loader");
        LoadUtilities loadUtilities = new LoadUtilities("0000", false, "CR-SP", "P102", "B005-003774",
            "127.0.0.1", "admin", "admin");
        SoftwareLoader softwareLoader = new SoftwareLoader(f, "0000", 1, "B005-003774", "P102", "127.0.0.1",
            "admin", "admin", false);

        System.out.println("getTenorInfo: " + softwareLoader.getTenorInfo() + " " + softwareLoader.getReason());
        // the loader keeps the address it asked for to itself
        Field tenorIp = SoftwareLoader.class.getDeclaredField("tenorIp");
        tenorIp.setAccessible(true);
        System.out.println("address now set: " + tenorIp.get(softwareLoader));

        JTextArea messageArea = new JTextArea();
        UploadTenorSWDialog upload = new UploadTenorSWDialog(f, "P104", "P102", loadUtilities, messageArea);
        System.out.println("UploadTenorSWDialog: " + upload.showDialog());
        System.out.print(messageArea.getText());

        File[] files = softwareLoader.getSavedDBFiles("P102");
        System.out.println("getSavedDBFiles: " + Arrays.toString(files));
        System.out.println("deleteConfigDB: " + softwareLoader.deleteConfigDB());
        System.out.println("restoreConfigDB: " + softwareLoader.restoreConfigDB(files, "P102"));

        String customerName = softwareLoader.getCustomerName("0000");
        ConfirmationDialog confirmation = new ConfirmationDialog(f, loadUtilities, customerName, "CR-SP",
            new String[] {"P104", "P103"}, new String[] {"Release P104", "Release P103"});
        SoftwareInfo softwareInfo = new SoftwareInfo("P104", "Release P104");
        System.out.println("ConfirmationDialog: " + confirmation.showDialog(softwareInfo) + " "
            + softwareInfo.version + " " + softwareInfo.title);

        System.out.println("DownloadSystemSoftwareDialog: " + new DownloadSystemSoftwareDialog(f, loadUtilities,
            customerName, "CR-SP", "P102", "P104").showDialog());
        System.out.println("ResetTenorDialog: " + new ResetTenorDialog(f).showDialog());
        System.out.println("RestoreConfigDBDialog: " + new RestoreConfigDBDialog(f, "P102").showDialog());
        System.out.println("VersionExistedDialog: " + new VersionExistedDialog(f, "P104", "CR-SP").showDialog());
        System.out.println("InvalidDialog: " + new InvalidDialog(f, "IP Address", "300.0.0.1").showDialog());
        System.exit(0);
    }
}
