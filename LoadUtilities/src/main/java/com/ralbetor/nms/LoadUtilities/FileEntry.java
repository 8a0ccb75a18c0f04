/*
 * Holds the name, size, modification time as text and a done flag for one file, built from an FTP
 * listing entry, from a local File, or from given values. Only the local-File constructor keeps
 * the File itself, and the date text format depends on which constructor was used.
 */
package com.ralbetor.nms.LoadUtilities;

import com.enterprisedt.net.ftp.FTPFile;

import java.io.File;
import java.sql.Date;
import java.sql.Time;

public class FileEntry {
    private File file;
    private String name;
    private long length;
    private String date;
    private boolean doneFlag;
    
    public FileEntry( FTPFile f ) {
        name = f.getName();
        length = f.size();
        // Locale-dependent text from Date.toLocaleString, unlike the fixed format of the File
        // constructor.
        date = f.lastModified().toLocaleString();
        doneFlag = false;
    }
    
    public FileEntry( String fn, long len, String dat, boolean done ) {
        name = fn;
        length = len;
        date = dat;
        doneFlag = done;
        file = null;
    }
    
    public FileEntry( File f ) {
        file = f;
        name = f.getName();
        length = f.length();
        long lastModified = f.lastModified();
        java.sql.Date dt = new java.sql.Date( lastModified );
        Time tm = new Time( lastModified );
        // java.sql Date and Time print the same millisecond value as yyyy-mm-dd and hh:mm:ss.
        date = dt.toString() + " " + tm.toString();
        doneFlag = false;
    }
    
    public File getFile() {
        return file;
    }
    
    public void setFile( File f ) {
        file = f;
    }
    
    public String getName() {
        return name;
    }
    
    public long getLength() {
        return length;
    }
    
    public String getDate() {
        return date;
    }
    
    public boolean isDone() {
        return doneFlag;
    }
    
    public void setDoneFlag( boolean done ) {
        doneFlag = done;
    }
}
