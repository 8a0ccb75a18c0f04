/*
 * Stand-in for the installer's part in running a custom code action: it loads the action named
 * on the command line, as the installer does, and calls install with a proxy that answers
 * $USER_INSTALL_DIR$ (the working folder) and $UNIX_USER_HOME$ (user.home) from this machine.
 */
package stubs;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

public class InstallerExample implements InstallerProxy {

    public String substitute(String text) {
        return text.replace("$USER_INSTALL_DIR$", System.getProperty("user.dir"))
                   .replace("$UNIX_USER_HOME$", System.getProperty("user.home"));
    }

    public static void main(String[] args) throws Exception {
        CustomCodeAction action = (CustomCodeAction) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        System.out.println(action.getInstallStatusMessage());
        action.install(new InstallerExample());
    }
}
