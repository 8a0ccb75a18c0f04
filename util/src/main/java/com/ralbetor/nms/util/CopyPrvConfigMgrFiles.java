/*
 * Copies address.xml and telnet.xml from a sibling installation's conf directory into the conf
 * directory beside the working directory, replacing the local copies. All paths come from
 * user.dir, walking upward. The run stops with a message on stderr at the first missing directory,
 * or when the local address.xml rules out migration. The two files are copied independently.
 */
package com.ralbetor.nms.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CopyPrvConfigMgrFiles
{

	/**
	 * Command-line arguments are ignored.
	 */
	public static void main(String args[])
	{
		CopyPrvConfigMgrFiles();
	}

	static void CopyPrvConfigMgrFiles()
	{
		try
		{
			System.err.println("CopyPrvConfigMgrFiles...");

			// Navigate to the conf directory beside the working directory.
			File file;
			// The local conf directory is a sibling of the working directory: with user.dir
			// /apps/suite/nms/bin it is /apps/suite/nms/conf.
			File user_dir = new File(System.getProperty("user.dir"));
			if ((user_dir == null) ||
					(!user_dir.exists()) ||
					(!user_dir.isDirectory()))
			{
				System.err.println("Failed: "+user_dir);
				return;
			}
			File ent_conf_dir = new File(user_dir.getParent(), "conf");
			if ((ent_conf_dir == null) ||
					(!ent_conf_dir.exists()) ||
					(!ent_conf_dir.isDirectory()))
			{
				System.err.println("Failed: "+ent_conf_dir);
				return;
			}

			// Only migrate when the local address.xml exists and is at most 70 bytes.
			file = new File(ent_conf_dir, "address.xml");
			if ((file == null) ||
					(!file.exists()) ||
					(!file.isFile()) ||
					(file.length() > 70))
			{
				System.err.println("No need to migrated.");
				return;
			}

			// Navigate to the Tenor Configuration Manager's conf directory.
			File user_parent_dir = new File(user_dir.getParent());
			if ((user_parent_dir == null) ||
					(!user_parent_dir.exists()) ||
					(!user_parent_dir.isDirectory()))
			{
				System.err.println("Failed: "+user_parent_dir);
				return;
			}
			File en_parent_dir = new File(user_parent_dir.getParent());
			if ((en_parent_dir == null) ||
					(!en_parent_dir.exists()) ||
					(!en_parent_dir.isDirectory()))
			{
				System.err.println("Failed: "+en_parent_dir);
				return;
			}
			File pp_dir = new File(en_parent_dir.getParent(), "Ralbetor Tenor Configuration Manager");
			if ((pp_dir == null) ||
					(!pp_dir.exists()) ||
					(!pp_dir.isDirectory()))
			{
				System.err.println("Failed: "+pp_dir);
				return;
			}

			File pp_conf_dir = new File(pp_dir, "conf");
			if ((pp_conf_dir == null) ||
					(!pp_conf_dir.exists()) ||
					(!pp_conf_dir.isDirectory()))
			{
				System.err.println("Failed: "+pp_conf_dir);
				return;
			}

			// Copy & overwrite address.xml.
			file = new File(pp_conf_dir, "address.xml");
			// A missing source file is skipped without a message, leaving the local address.xml
			// unchanged.
			if ((file != null) &&
					(file.exists()) &&
					(file.isFile()))
			{
				File from_address_xml = file;

				File to_address_xml = new File(ent_conf_dir, "address.xml");
				if ((to_address_xml != null) &&
						(to_address_xml.exists()) &&
						(to_address_xml.isFile()))
				{
					to_address_xml.delete();
				}

				FileInputStream fis  = new FileInputStream(from_address_xml);
				FileOutputStream fos = new FileOutputStream(to_address_xml);
				byte[] buf;
				// Allocates a fresh buffer sized by available() on each pass and stops once
				// available() returns zero.
				for (;;)
				{
					int n = fis.available();
					if (n == 0)
					{
						break;
					}
					buf = new byte[n];
					fis.read(buf);
					fos.write(buf);
				}
				fis.close();
				fos.close();

				System.err.println("address.xml copied");
			}

			// Copy & overwrite telnet.xml.
			file = new File(pp_conf_dir, "telnet.xml");
			if ((file != null) &&
					(file.exists()) &&
					(file.isFile()))
			{
				File from_telnet_xml = file;

				File to_telnet_xml = new File(ent_conf_dir, "telnet.xml");
				if ((to_telnet_xml != null) &&
						(to_telnet_xml.exists()) &&
						(to_telnet_xml.isFile()))
				{
					to_telnet_xml.delete();
				}

				FileInputStream fis  = new FileInputStream(from_telnet_xml);
				FileOutputStream fos = new FileOutputStream(to_telnet_xml);
				byte[] buf;
				for (;;)
				{
					int n = fis.available();
					if (n == 0)
					{
						break;
					}
					buf = new byte[n];
					fis.read(buf);
					fos.write(buf);
				}
				fis.close();
				fos.close();

				System.err.println("telnet.xml copied");
			}
		}
		catch (Exception err)
		{
			// Any I/O failure ends the migration here with only the exception printed, and a file
			// already copied stays in place.
			System.err.println(err);
		}
	}
}
