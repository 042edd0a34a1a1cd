/*
 * Holds process-wide static state shared by the activities. sResultFrom, sResultState and sResult
 * carry a child activity's outcome back to the activity that started it, with RetOK and RetCancel
 * as the state markers. The file helpers work on files in the app's private files directory
 * through CTX, which has to be assigned a Context before any of them is called.
 */
package de.calnoto.mistwetter;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Gemein {

    public static boolean bMarke = false;
    public static String sErgebnis;
    public static String sResult;
    public static String sResultFrom = "";
    public static String sResultState;
    public static String RetOK = "##OK##";
    public static String RetCancel = "##Cancel##";
    public static int iBaseSize = 2;
    public static Context CTX;

    /**
     * Replaces the private file's content with the text, encoded in the platform default charset,
     * and returns false if opening, writing or closing throws.
     */
    public static boolean WriteAllText(String sText, String sFileName)
    {
        boolean bWriteOK = true;

        FileOutputStream fos = null;
        try {
            fos = CTX.openFileOutput(sFileName, Context.MODE_PRIVATE);
        }
        catch (FileNotFoundException e) {
            bWriteOK= false;
        }
        try {
            fos.write(sText.getBytes());
        }
        catch (IOException e) {
            bWriteOK= false;
        }
        try {
            fos.close();
        }
        catch (IOException e) {
            bWriteOK= false;
        }

        return  bWriteOK;
    }

    /**
     * Reads the whole file with one read sized from the channel length and decodes it with the
     * default charset. A missing file or a read error yields an empty string, which ListOrte takes
     * to mean no stored places.
     */
    public static String ReadAllText(String sFilename)
    {
        String Buffer = "";

        try {
            FileInputStream fis= CTX.openFileInput(sFilename);
            try {
                int intLength = (int) fis.getChannel().size();
                byte[] byteBuffer = new byte[intLength];
                fis.read(byteBuffer);
                Buffer = new String(byteBuffer);
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return Buffer;
    }

    public static boolean FileExists(String sFileName)
    {
        // Uses the same directory that openFileOutput and openFileInput use, so this finds the
        // files the helpers above write.
        File sFile = new File(CTX.getFilesDir(), sFileName);
        boolean bReturn = false;

        if(sFile.exists())
        {
            bReturn = true;
        }
        return bReturn;
    }

    public static boolean FileDelete(String sFileName)
    {
        File sFile = new File(CTX.getFilesDir(), sFileName);
        return sFile.delete();
    }
}
