/*
 * Checks the static video-picker, media-list, storage-permission and package-version calls of
 * AndroidUIControllerActivity under Robolectric, with MediaStoreProvider serving the video table.
 * The picker tests follow one path: OpenGalleryVideoPicker asks the host to start the helper,
 * openPicker builds it from that intent, the helper's for-result request is answered through
 * receiveResult, and the static getters are read afterwards. Static picker state outlives a test,
 * so setUp resets it each time.
 */
package com.selrovan.androidcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.selrovan.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AndroidUIControllerActivityTest
{
    private Activity host;

    @Before
    public void setUp()
    {
        // Registered anew before each test; resolveAllVideoMediaListsEveryVideo relies on the
        // video table starting empty.
        Robolectric.setupContentProvider( MediaStoreProvider.class, MediaStore.AUTHORITY );
        // A test that left the picker waiting would otherwise make the next OpenGalleryVideoPicker
        // start nothing, as busyPickerIgnoresCallsAndCancelGivesEmptyResult shows.
        AndroidUIControllerActivity._State = AndroidUIControllerActivity.EState.Idle;
        host = Robolectric.buildActivity( Activity.class ).setup().get();
    }

    /**
     * SIZE and DATE_TAKEN are fixed, which is why every expected row in
     * resolveAllVideoMediaListsEveryVideo holds 2048 and 1700000000000.
     */
    static Uri insertVideo( Activity context, String name, long duration )
    {
        ContentValues values = new ContentValues();
        values.put( MediaStore.Video.Media.DISPLAY_NAME, name );
        values.put( MediaStore.Video.Media.DURATION, duration );
        values.put( MediaStore.Video.Media.DATE_TAKEN, 1700000000000L );
        values.put( MediaStore.Video.Media.SIZE, 2048L );
        values.put( MediaStore.MediaColumns.DATA, "/sdcard/Movies/" + name );
        return context.getContentResolver().insert( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values );
    }

    /** Starts the picker through the static API and launches the helper the host asked for. */
    private AndroidUIControllerActivity openPicker()
    {
        AndroidUIControllerActivity.OpenGalleryVideoPicker( host );
        Intent started = shadowOf( host ).getNextStartedActivity();
        return Robolectric.buildActivity( AndroidUIControllerActivity.class, started ).setup().get();
    }

    @Test
    public void pickVideoGivesUriNameAndRefilledList()
    {
        insertVideo( host, "a.mp4", 1000 );
        Uri second = insertVideo( host, "b.mp4", 2000 );

        AndroidUIControllerActivity helper = openPicker();
        assertTrue( AndroidUIControllerActivity.IsWaitingForResult() );

        ShadowActivity.IntentForResult request = shadowOf( helper ).getNextStartedActivityForResult();
        assertEquals( Intent.ACTION_PICK, request.intent.getAction() );
        assertEquals( "video/*", request.intent.getType() );

        // Answering with a content Uri also refills the video list: both inserted rows are counted
        // afterwards, and the helper finishes.
        shadowOf( helper ).receiveResult( request.intent, Activity.RESULT_OK, new Intent().setData( second ) );

        assertFalse( AndroidUIControllerActivity.IsWaitingForResult() );
        assertEquals( second.toString(), AndroidUIControllerActivity.GetVideoPickerResult() );
        assertEquals( "b.mp4", AndroidUIControllerActivity.GetLastVideoPickerResultFilename() );
        assertEquals( 2, AndroidUIControllerActivity.GetGrabbedVideoMediaCount() );
        assertTrue( helper.isFinishing() );
    }

    @Test
    public void busyPickerIgnoresCallsAndCancelGivesEmptyResult()
    {
        insertVideo( host, "a.mp4", 1000 );
        AndroidUIControllerActivity helper = openPicker();
        ShadowActivity.IntentForResult request = shadowOf( helper ).getNextStartedActivityForResult();
        // Cleared so the assertNull below sees only what the second OpenGalleryVideoPicker
        // started.
        shadowOf( host ).clearNextStartedActivities();

        AndroidUIControllerActivity.OpenGalleryVideoPicker( host );
        assertNull( shadowOf( host ).getNextStartedActivity() );
        // While the picker waits, ResolveAllVideoMedia returns false even though one video is
        // stored.
        assertFalse( AndroidUIControllerActivity.ResolveAllVideoMedia( host ) );

        // A cancel with null data must give empty strings, not null, for both the Uri and the file
        // name.
        shadowOf( helper ).receiveResult( request.intent, Activity.RESULT_CANCELED, null );

        assertFalse( AndroidUIControllerActivity.IsWaitingForResult() );
        assertEquals( "", AndroidUIControllerActivity.GetVideoPickerResult() );
        assertEquals( "", AndroidUIControllerActivity.GetLastVideoPickerResultFilename() );
    }

    @Test
    public void pickedFileUriGivesLastPathSegmentAndEmptyList()
    {
        insertVideo( host, "a.mp4", 1000 );
        AndroidUIControllerActivity helper = openPicker();

        ShadowActivity.IntentForResult request = shadowOf( helper ).getNextStartedActivityForResult();
        // A file Uri has no row in the provider: the name must come out as its last path segment,
        // clip.mp4, and the list ends with no entries although a.mp4 is stored.
        shadowOf( helper ).receiveResult( request.intent, Activity.RESULT_OK,
                new Intent().setData( Uri.parse( "file:///sdcard/Movies/clip.mp4" ) ) );

        assertEquals( "clip.mp4", AndroidUIControllerActivity.GetLastVideoPickerResultFilename() );
        assertEquals( 0, AndroidUIControllerActivity.GetGrabbedVideoMediaCount() );
    }

    @Test
    public void resolveAllVideoMediaListsEveryVideo()
    {
        // With no videos stored the call returns false.
        assertFalse( AndroidUIControllerActivity.ResolveAllVideoMedia( host ) );

        Uri first = insertVideo( host, "a.mp4", 1000 );
        Uri second = insertVideo( host, "b.mp4", 2000 );

        assertTrue( AndroidUIControllerActivity.ResolveAllVideoMedia( host ) );
        assertEquals( 2, AndroidUIControllerActivity.GetGrabbedVideoMediaCount() );
        // Each row starts with " # " and joins Uri, display name, duration, size, date taken and
        // path with " # "; rows keep insertion order, so a.mp4 is at index 0.
        assertEquals( " # " + first + " # a.mp4 # 1000 # 2048 # 1700000000000 # /sdcard/Movies/a.mp4",
                AndroidUIControllerActivity.GetGrabbedVideoMediaData( 0 ) );
        assertEquals( " # " + second + " # b.mp4 # 2000 # 2048 # 1700000000000 # /sdcard/Movies/b.mp4",
                AndroidUIControllerActivity.GetGrabbedVideoMediaData( 1 ) );
    }

    @Test
    public void externalStoragePermissionIsRequestedUntilGranted()
    {
        assertFalse( AndroidUIControllerActivity.RequestPermission_IsExternalStorageGranted( host ) );
        assertFalse( AndroidUIControllerActivity.RequestPermission_ExternalStorage( host ) );
        // Without the permission the call returns false and asks for it with request code
        // PERMISSION_EXSTORAGE.
        assertEquals( AndroidUIControllerActivity.PERMISSION_EXSTORAGE, shadowOf( host ).getLastRequestedPermission().requestCode );

        // The grant plays the user accepting the request; both calls then return true.
        shadowOf( host.getApplication() ).grantPermissions( Manifest.permission.READ_EXTERNAL_STORAGE );

        assertTrue( AndroidUIControllerActivity.RequestPermission_IsExternalStorageGranted( host ) );
        assertTrue( AndroidUIControllerActivity.RequestPermission_ExternalStorage( host ) );
    }

    @Test
    public void packageVersionIsVersionCodeOrMinusOne()
    {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.player";
        info.versionCode = 42;
        shadowOf( host.getPackageManager() ).installPackage( info );

        // An installed package gives its versionCode, 42; a name that is not installed gives -1.
        assertEquals( 42, AndroidUIControllerActivity.GetPackageVersion( "com.example.player", host ) );
        assertEquals( -1, AndroidUIControllerActivity.GetPackageVersion( "com.example.missing", host ) );
    }
}
