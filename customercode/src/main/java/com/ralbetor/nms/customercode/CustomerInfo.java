/*
 * Carries one customer's code, manifest URL, XML file name and name between the install dialogs.
 */
package com.ralbetor.nms.customercode;

class CustomerInfo
{
    public String code;
    public String codeManifestURL;
    public String xmlFileName;
    public String name;

    public CustomerInfo( String code )
    {
	this.code = code;
	codeManifestURL = "";
	xmlFileName = "";
	name = "";
    }
}
// end of class CustomerInfo;
