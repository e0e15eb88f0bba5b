/*
 * Holds one video's media-store fields as strings and packs them into a single delimited string
 * for callers that read the list item by item.
 */
package com.selrovan.androidcontroller;

import java.nio.ByteBuffer;

public class MediaFileInfo
{
    public MediaFileInfo()
    {
    }

    public String GetAllContentData()
    {
        // Joins uri, filename, duration, size, date and path, each preceded by " # ", and a null
        // field appears as the text null; for example, uri U, name a.mp4, duration 1000, size
        // 2048, a null date and an empty path give " # U # a.mp4 # 1000 # 2048 # null # ".
        String pack = " # " + GetContentData() + " # " + GetFilename() + " # " + _Duration + " # " + _Size + " # " + _Date + " # " + GetAbsPath();

        return pack;
    }

    //-----------------------------------------------------------------------------------------------------------------
    //Pushed members
    //-----------------------------------------------------------------------------------------------------------------
    public String _Filename;
    /**
     * Also serves as the picker result string returned to callers.
     */
    public String _ContentUriString;
    public String _Duration;
    public String _Size;
    public String _Date;
    public String _AbsPath;

    //-----------------------------------------------------------------------------------------------------------------
    //!Getter methods
    //-----------------------------------------------------------------------------------------------------------------
    public String GetAbsPath(){ return _AbsPath; }
    public String GetFilename(){ return _Filename; }
    public String GetContentData(){ return _ContentUriString; }

    protected ByteBuffer _ThumbnailData = null;
}
