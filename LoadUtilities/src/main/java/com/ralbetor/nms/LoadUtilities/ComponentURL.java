package com.ralbetor.nms.LoadUtilities;

import java.net.MalformedURLException;
import java.net.URL;

public class ComponentURL{
    
    private String name;
    private URL url;
    private String protocol;
    
    /**
    *Constructor
    *@param n Name of the Resource Specified by the URL
    *@param u URL
    */
    public ComponentURL(String n, URL u){
        
        name = n;
        url = u;
        // check if URL starts with the bare host name
        // then change to the "www." host name
        String SPECIFIED_RALBETOR_URL = "http://vendor.example/";
        String RALBETOR_URL = "http://www.vendor.example/";
        // A null URL is kept as null and skips the rewrite.
        String sURL = (u == null ? null : u.toString());
        if(sURL != null && sURL.startsWith(SPECIFIED_RALBETOR_URL)){
            
            sURL = sURL.substring(SPECIFIED_RALBETOR_URL.length());
            sURL = RALBETOR_URL + sURL;
            
            try{
                
                url = new URL(sURL);
                
            }catch(MalformedURLException mue){
                
                // If the rewritten form is rejected, url keeps the original value passed in.
                mue.printStackTrace();
                
            }
            
        }
        
    }
    
    public String getName(){
        
        return name;
        
    }
    
    public void setName(String n){
        
        name = n;
        
    }
    
    public String getProtocol(){
        
        // Throws if url is null.
        return url.getProtocol();
        
    }
    
    public URL getURL(){
        
        return url;
        
    }
    
    public void setURL(URL u){
        
        url = u;
        
    }   
    
}
