/*
 * Holds one downloadable software item (an index, a title, a version and an array of named
 * component URLs) and looks up URLs in that array by name. Each lookup walks the array in order
 * and returns the URL of the first entry whose name matches, ignoring case, or null when none
 * matches.
 */
package com.ralbetor.nms.LoadUtilities;

import java.net.URL;

public class Code{
    
    private int index;
    private String title;
    private String version;
    /**
     * Name-to-URL pairs that both lookups scan; the array must not be null, and no entry they
     * reach may be null, because each lookup calls getName on every entry it passes.
     */
    private ComponentURL[] compURLs;

    public Code(int inx, String ttl, String ver, ComponentURL[] urls){
        
        index = inx;
        title = ttl;
        version = ver;
        compURLs = urls;
        
    }
    
    public String getTitle(){
        
        return title;
        
    }
    
    public void setTitle(String whichTitle){
        
        title = whichTitle;
        
    }
    
    public String getVersion(){
        
        return version;
        
    }
    
    public void setVersion(String whichVersion){
        
        version = whichVersion;
        
    }
    
    /**
     * Same search as getURL with the fixed name rel_notes, so an entry named "REL_NOTES" also
     * matches.
     */
    public URL getRel_NotesURL(){
        
        URL result = null;
        
        for(int cnt = 0; cnt<compURLs.length; cnt++){
            
            ComponentURL cUrl = compURLs[cnt];
            String name = cUrl.getName();
            if(name.equalsIgnoreCase("rel_notes")){
                
                result = cUrl.getURL();
                break;
                
            }
            
        }
        
        return result;
        
    }
    
    public URL getURL(String name){
        
        URL result = null;
        
        for(int cnt = 0; cnt<compURLs.length; cnt++){
            
            ComponentURL cUrl = compURLs[cnt];
            String tmpName = cUrl.getName();
            if(tmpName.equalsIgnoreCase(name)){
                
                result = cUrl.getURL();
                break;
                
            }
            
        }
        
        return result;
        
    }

    public ComponentURL[] getComponentURLs(){
        
        return compURLs;
        
    }
    
}
