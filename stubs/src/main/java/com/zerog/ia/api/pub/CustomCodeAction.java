/*
 * Stand-in for the installer's custom code action API, which no registry serves here: only
 * what GetCustomerCodeAction uses. The installer loads the action by its class name and calls
 * install or uninstall.
 */
package com.zerog.ia.api.pub;

public abstract class CustomCodeAction {

    public abstract void install(InstallerProxy ip) throws InstallException;

    public abstract void uninstall(UninstallerProxy up) throws InstallException;

    public abstract String getInstallStatusMessage();

    public abstract String getUninstallStatusMessage();
}
