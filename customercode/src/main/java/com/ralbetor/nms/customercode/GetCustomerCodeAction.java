/*
 * Runs as an installer custom action: on install it reads the install directory and Unix home from
 * installer variables, makes sure the nested conf directory exists under the home, and then passes
 * both locations to GetCustomerCode and shows it. Uninstall does nothing, and both status messages
 * give the same fixed text.
 */
package com.ralbetor.nms.customercode;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

import org.jdom.Document;
import org.jdom.Element;

public class GetCustomerCodeAction extends CustomCodeAction 
{
  private Document wizardXmlDoc;
  private Element wizardInfo;  
  private String installWizardXml = "ralbetorInsallWizard.xml";


  /**
   * Makes sure the per-user directory chain .ralbetor/TenorCM/conf exists under the Unix home
   * directory, then opens the customer code prompt with the install directory and that conf
   * directory.
   */
  public void install(InstallerProxy ip) throws InstallException
  {
    // substitute resolves the $...$ installer variables to their current values.
    String userDir = ip.substitute("$USER_INSTALL_DIR$");
    File userHomeDir = new File(ip.substitute("$UNIX_USER_HOME$"));
	File quin = new File(userHomeDir,".ralbetor");
	if(!(quin.exists()))
	{
      // mkdir creates one level only, so each parent is checked and created before its child. The
      // boolean result is not checked, so a failed level shows up only later, when the conf
      // directory is used.
      quin.mkdir();
     }
     quin = new File(userHomeDir,".ralbetor");
	File tenor = new File(quin,"TenorCM");
	if(!(tenor.exists()))
      tenor.mkdir();

	tenor = new File(quin,"TenorCM");
	File conf = new File(tenor,"conf");
	if(!(conf.exists()))
      conf.mkdir();

	conf = new File(tenor,"conf");
	GetCustomerCode getCustomerCode = new GetCustomerCode(userDir, conf);
	getCustomerCode.show();
  }


//************DEFAULT METHODS****************
public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException
  {
  }

public String getInstallStatusMessage()
  {
  // The same text is returned for install and uninstall.
  return "Get Customer Code Action";
  }

public String getUninstallStatusMessage()
  {
  return "Get Customer Code Action";
  }

}
