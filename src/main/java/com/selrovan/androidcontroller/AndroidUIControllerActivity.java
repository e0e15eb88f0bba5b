/*
 * Runs a short-lived helper activity that opens the system gallery's video picker and stores the
 * pick, and offers static helpers that list every external video in the media store, check or
 * request storage read permission, and read a package's version code. All state lives in static
 * fields, so callers can poll it without an instance. OpenGalleryVideoPicker sets the state and
 * starts the activity; onResume launches the picker and moves to WaitingForResult;
 * onActivityResult records the pick, rebuilds the video list and finishes, returning to Idle.
 * Callers poll IsWaitingForResult, then read the pick, or read the list by count and index.
 */
package com.selrovan.androidcontroller;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;

public class AndroidUIControllerActivity extends Activity
{
    /**
     * Idle means no picker round is running; OpenVideoPicker means the helper activity is starting
     * and must launch the picker on resume; WaitingForResult means the picker is open.
     */
    enum EState
    {
        Idle,
        OpenVideoPicker,
        WaitingForResult
    }

    private static final String TAG = "AndroidUIController: ";

    /**
     * Shared by every instance and by the static API; it is reset to Idle on finish and on destroy
     * so that a new round can start.
     */
    static EState _State = EState.Idle;

    /**
     * Request code matched in onActivityResult to recognize the picker's answer.
     */
    static final int PICK_VIDEO_REQUEST = 1;
    /**
     * Request code sent with the storage permission request; the answer arrives in the parent
     * activity passed in, not in this one.
     */
    static final int PERMISSION_EXSTORAGE = 2;

    /**
     * Set only on a successful pick, and cleared on create, when a new round starts, or on a
     * cancelled pick; while it is null the getters return empty strings.
     */
    static MediaFileInfo _LastVideoPickerResult;
    /**
     * Filled by both resolve methods, each of which clears it first, so it holds only the latest
     * scan.
     */
    static ArrayList<MediaFileInfo> _AllVideoFiles = new ArrayList<MediaFileInfo>();

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Clears any earlier pick so that pollers cannot read a stale result from a previous
        // round.
        _LastVideoPickerResult = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Running on every resume is harmless, because only the OpenVideoPicker state launches
        // anything.
        HandleIntentStartStates();
    }

    @Override
    protected void onDestroy()
    {
        // Returns the state to Idle even when the activity is destroyed without a picker answer,
        // so IsWaitingForResult cannot stay true.
        _State = EState.Idle;
        super.onDestroy();
    }


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        // Only the picker's request code is handled; other results do not finish the activity.
        if ( requestCode == PICK_VIDEO_REQUEST )
        {
            if ( resultCode == RESULT_OK )
            {
                MediaFileInfo mediaFileInfo = new MediaFileInfo();
                mediaFileInfo._ContentUriString = data.getDataString();
                mediaFileInfo._Filename         = GetFilenameFromUri( data.getData() );

                _LastVideoPickerResult = mediaFileInfo;

                // The return value is ignored, because the pick is already stored even if the scan
                // finds nothing.
                TryResolveAllMediaFromUri( data.getData(), false );
            }
            else
            {
                _LastVideoPickerResult = null;
            }

            // Runs after both a pick and a cancel, so the state always returns to Idle once the
            // picker answers.
            FinishActivity();
        }
    }

    void HandleIntentStartStates()
    {
        switch( _State )
        {
            case OpenVideoPicker:
            {
                Intent intent = new Intent( Intent.ACTION_PICK );
                intent.setType( "video/*" );

                startActivityForResult( intent, PICK_VIDEO_REQUEST );

                // The state changes after the launch, so a later onResume, such as on returning
                // from the picker, does not open a second picker.
                _State = EState.WaitingForResult;
                break;
            }
        }
    }

    /**
     * The uri only decides whether the scan runs. For a content uri it queries all external
     * videos, not just the picked one, and rebuilds the shared list, returning true when at least
     * one row was read. For any other scheme it leaves the list empty and returns false.
     */
    boolean TryResolveAllMediaFromUri( Uri uri, boolean debugGenerateThumbnails )
    {
        _AllVideoFiles.clear();

        boolean success = false;

        //Only content uris are resolved against the media store:
        String scheme = uri.getScheme();
        if ( scheme.equals( ContentResolver.SCHEME_CONTENT ) )
        {
            ContentResolver contentResolver = this.getContentResolver();

            String selection = null;
            String sortOrder = null;
            Cursor cursor = contentResolver.query( MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null,  //Return all columns
                    selection, //selection = null return all files
                    null, //selection args
                    sortOrder ); //sort order

            try{
                if ( cursor != null )
                {
                    if ( cursor.moveToFirst() )
                    {
                        success = true;
                        do
                        {
                            // Builds each item's content uri from its row id; for example, id 42
                            // gives the external video uri with /42 appended.
                            Uri u = ContentUris.withAppendedId( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getInt( cursor.getColumnIndex( MediaStore.Video.Media._ID ) ) );

                            String filename = "";

                            // If the DATA column is absent, getColumnIndexOrThrow throws and the
                            // path stays empty instead of failing the whole scan.
                            try{ filename = cursor.getString( cursor.getColumnIndexOrThrow( MediaStore.MediaColumns.DATA ) ); }
                            catch( IllegalArgumentException e ) {}

                            if ( u != null )
                            {
                                if ( debugGenerateThumbnails )
                                {
                                    // The returned bitmap is discarded.
                                    MediaStore.Video.Thumbnails.getThumbnail(
                                            contentResolver, ContentUris.parseId( u ),
                                            MediaStore.Images.Thumbnails.MICRO_KIND, null );
                                }

                                MediaFileInfo mediaFileInfo = new MediaFileInfo();
                                mediaFileInfo._Filename      = cursor.getString( cursor.getColumnIndex( MediaStore.Video.Media.DISPLAY_NAME ) );
                                mediaFileInfo._Duration      = cursor.getString( cursor.getColumnIndex( MediaStore.Video.Media.DURATION     ) );
                                mediaFileInfo._Date          = cursor.getString( cursor.getColumnIndex( MediaStore.Video.Media.DATE_TAKEN   ) );
                                mediaFileInfo._Size          = cursor.getString( cursor.getColumnIndex( MediaStore.Video.Media.SIZE         ) );
                                mediaFileInfo._ContentUriString = u.toString();
                                mediaFileInfo._AbsPath = filename;

                                _AllVideoFiles.add( mediaFileInfo );
                            }
                        } while ( cursor.moveToNext() );
                    } else success = false;
                }
                else success = false;
            }
            finally
            {
                if ( cursor != null )
                {
                    cursor.close();
                }
            }
        }

        Log.d( TAG, "Media parser returned " + success );

        return success;
    }

    /**
     * Runs the same scan as TryResolveAllMediaFromUri but needs no instance; any activity can
     * serve as the context. It is refused while a picker round is running, because that round's
     * result handler also clears and refills the same list.
     */
    public static boolean ResolveAllVideoMedia( Activity context )
    {
        if ( _State != EState.Idle )
        {
            Log.d( TAG, "Wrong state" );
            return false;
        }

        _AllVideoFiles.clear();

        boolean success = false;

        ContentResolver contentResolver = context.getContentResolver();

        String selection = null;
        String sortOrder = null;

        Cursor cursor = contentResolver.query( MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,  //Return all columns
                selection, //selection = null return all files
                null, //selection args
                sortOrder ); //sort order

        try{
            if ( cursor != null )
            {
                if ( cursor.moveToFirst() )
                {
                    success = true;
                    Log.d(TAG, "Cursor.");

                    do
                    {
                        Uri u = ContentUris.withAppendedId( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getInt( cursor.getColumnIndex( MediaStore.Video.Media._ID ) ) );

                        String filename = "";

                        try{ filename = cursor.getString( cursor.getColumnIndexOrThrow( MediaStore.MediaColumns.DATA ) ); }
                        catch( IllegalArgumentException e ) {}

                        if ( u != null )
                        {
                            MediaFileInfo mediaFileInfo = new MediaFileInfo();
                            mediaFileInfo._Filename      = cursor.getString( cursor.getColumnIndex( MediaStore.Video.Media.DISPLAY_NAME ) );
                            mediaFileInfo._Duration      = cursor.getString( cursor.getColumnIndex( MediaStore.Video.Media.DURATION     ) );
                            mediaFileInfo._Date          = cursor.getString( cursor.getColumnIndex( MediaStore.Video.Media.DATE_TAKEN   ) );
                            mediaFileInfo._Size          = cursor.getString( cursor.getColumnIndex( MediaStore.Video.Media.SIZE         ) );
                            mediaFileInfo._ContentUriString = u.toString();
                            mediaFileInfo._AbsPath = filename;

                            Log.d(TAG, "Adding.");

                            _AllVideoFiles.add( mediaFileInfo );
                        }
                    } while ( cursor.moveToNext() );
                } else success = false;
            }
            else success = false;
        }
        finally
        {
            if ( cursor != null )
            {
                cursor.close();
            }
        }

        Log.d( TAG, "Media parser returned " + success );

        // The result reflects whether any item was added; the cursor outcome held in success is
        // only logged.
        return _AllVideoFiles.size() > 0;
    }

    //Returns the display name for content uris, otherwise the last path segment.
    String GetFilenameFromUri( Uri uri )
    {
        // Stays null for non-content uris, or when the query returns no row.
        String result = null;
        String scheme = uri.getScheme();
        if ( scheme.equals( ContentResolver.SCHEME_CONTENT ) )
        {
            Cursor cursor = this.getContentResolver().query( uri, null, null, null, null );
            try
            {
                if ( cursor != null && cursor.moveToFirst() )
                {
                    result = cursor.getString( cursor.getColumnIndex( MediaStore.Video.Media.DISPLAY_NAME ) );
                }
            }
            finally
            {
                if ( cursor != null )
                {
                    cursor.close();
                }
            }
        }
        if ( result == null )
        {
            result = uri.getPath();
            // Keeps only the last path segment, so /storage/videos/clip.mp4 gives clip.mp4; a path
            // with no slash is returned whole.
            int cut = result.lastIndexOf( '/' );
            if ( cut != -1 )
            {
                result = result.substring( cut + 1 );
            }
        }
        return result;
    }

    /**
     * Only starts the helper; the picker itself opens later, in onResume, depending on _State.
     */
    static void InitActivity( Activity parentActivity )
    {
        Intent controllerActivity = new Intent( parentActivity, AndroidUIControllerActivity.class );
        parentActivity.startActivity( controllerActivity );
    }

    public void FinishActivity()
    {
        // Resets the state before finishing, so pollers see the round as done at once.
        _State = EState.Idle;
        finish(); //Destroy the helper activity.
    }

    /**
     * True both while the helper is starting and while the picker is open.
     */
    public static boolean IsWaitingForResult(){ return _State != EState.Idle; }
    /**
     * Returns the picked item's content uri string, or an empty string when nothing was picked or
     * the round was cancelled.
     */
    public static String GetVideoPickerResult()
    {
        return _LastVideoPickerResult != null ? _LastVideoPickerResult._ContentUriString : "";
    }

    public static String GetLastVideoPickerResultFilename()
    {
        return _LastVideoPickerResult != null ? _LastVideoPickerResult._Filename : "";
    }

    public static boolean RequestPermission_IsExternalStorageGranted( Activity parent )
    {
        //All permissions are allowed before api 23.
        boolean result = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;

        if ( !result )
        {
            // On API 23 and later the permission is checked at run time against the parent
            // activity.
            if ( parent.checkSelfPermission( Manifest.permission.READ_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED )
            {
                result = true;
            }

        }

        return result;
    }

    /**
     * Returns true when no request is needed. Otherwise it asks the user asynchronously and
     * returns false, so callers must check again later with
     * RequestPermission_IsExternalStorageGranted.
     */
    public static boolean RequestPermission_ExternalStorage( Activity parent )
    {
        boolean result = true;
        if (    Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                !RequestPermission_IsExternalStorageGranted( parent ) )
        {
            parent.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_EXSTORAGE);
            result = false;
        }

        return result;
    }

    /**
     * Returns the package's versionCode, or -1 when the package manager cannot find the package.
     */
    public static int GetPackageVersion( String packageName, Activity parent )
    {
        int ret = -1;

        try {
            PackageInfo pinfo = parent.getPackageManager().getPackageInfo(packageName, 0);
            ret = pinfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {}

        return ret;
    }

    public static void OpenGalleryVideoPicker( Activity parentActivity )
    {
        // Does nothing while a round is already running, so repeated calls cannot stack helper
        // activities.
        if ( !IsWaitingForResult() )
        {
            _State = EState.OpenVideoPicker;
            InitActivity( parentActivity );
            // The old pick is cleared here as well as in onCreate.
            _LastVideoPickerResult = null;
        }
    }

    /**
     * Counts the items from the latest scan; the count is zero before any scan or after a scan
     * that found nothing.
     */
    public static int GetGrabbedVideoMediaCount()
    {
        return _AllVideoFiles.size();
    }

    /**
     * The index must run from 0 to the count minus one, or ArrayList throws
     * IndexOutOfBoundsException; the item comes back packed as by MediaFileInfo.GetAllContentData.
     */
    public static String GetGrabbedVideoMediaData( int index )
    {
        return _AllVideoFiles.get( index ).GetAllContentData();
    }
}
