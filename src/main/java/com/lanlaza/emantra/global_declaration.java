package com.lanlaza.emantra;

import android.app.Application;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Application subclass holding the chosen language code for all activities; activities cast
 * getApplicationContext() to this type, so it must stay the application class.
 */
public class global_declaration extends Application
{
    String lang_name="";
    
    public String getLanguage_Name() //Function help to get the global variable value
    {
    return lang_name;
    }
    public void setLanguage_Name(String l_name) //Function to set global variable value
    {
        try{
        // MODE_PRIVATE replaces the whole file on each call, leaving just the new code.
        OutputStreamWriter out = new OutputStreamWriter(openFileOutput("settings.dat", MODE_PRIVATE));
        out.write(l_name);                  //Write the selected language code
        out.close();
    } catch(IOException e) { }
    // The in-memory value is updated even when the file write throws, so the two can differ until
    // next launch.
    lang_name = l_name;
    }
    @Override
    public void onCreate()
    {
    // Runs once per process before any activity, so activities see the stored language from the
    // start.
    lang_name = ReadSettings();                     //Function to read stored language from settings.dat file
    Log.i("Point come Appication","Appl.");
    }
    public String ReadSettings()   
    {
        String line = "";
        try{
        File file = getFileStreamPath("settings.dat");  //Variable help to check weaher file exist or not
        if(file.exists())                               //Condition checking file exist or no
        {
        InputStream instream = openFileInput("settings.dat");
        InputStreamReader inputreader = new InputStreamReader(instream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        // Only the first line is kept; an empty file gives null from readLine, kept as "" since
        // callers call equals on the result.
        line = buffreader.readLine();                   //Get language code of last selection
        if(line == null) line = "";
        instream.close();
        }
        } catch (IOException e) {}
        // Returns "" when the file does not exist, is empty or reading fails.
        return line;
    }

}
