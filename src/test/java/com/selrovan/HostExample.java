/*
 * Runs one end-to-end Robolectric scenario through the static API of both helpers and prints each
 * outcome rather than asserting it. run builds the host Activity and registers MediaStoreProvider
 * first, because insertVideo and every static call go through that host and its content resolver.
 * Each helper round keeps the same order: a static call asks the host to start a helper,
 * launchHelper builds that helper from the started intent, answerScreen plays the screen the
 * helper opened and idles the main looper, and only then are the static getters read.
 */
package com.selrovan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.selrovan.androidcontroller.AndroidUIControllerActivity;
import com.selrovan.androidgpscontroller.GoogleSignInActivity;
import com.selrovan.stubs.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the game engine's player: a plain Activity calls the static API, and this example starts
 * each helper that the host asked for, answers its screen as Android and the user would, lets the
 * main looper run, polls IsWaitingForResult and prints each result. Run with
 * mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample
{
    /**
     * Set once at the start of run; launchHelper and insertVideo both read it, so neither may be
     * called before that.
     */
    private Activity host;

    private Activity launchHelper( Class<? extends Activity> helper )
    {
        // Pops the intent the last static call asked the host to start, so the helper is built
        // with that call's extras; clearing afterwards keeps any other queued start from being
        // taken by the next launchHelper.
        Intent started = shadowOf( host ).getNextStartedActivity();
        shadowOf( host ).clearNextStartedActivities();
        return Robolectric.buildActivity( helper, started ).setup().get();
    }

    private void answerScreen( Activity helper, Intent answer )
    {
        // Takes the request the helper started for a result; if the helper started none, screen is
        // null and the next line throws a NullPointerException.
        ShadowActivity.IntentForResult screen = shadowOf( helper ).getNextStartedActivityForResult();
        shadowOf( helper ).receiveResult( screen.intent, Activity.RESULT_OK, answer );
        // Idling runs whatever the result handling posted to the main looper, so getters read
        // afterwards see the finished result.
        shadowOf( Looper.getMainLooper() ).idle();
    }

    private Uri insertVideo( String name, long duration, long size )
    {
        ContentValues values = new ContentValues();
        values.put( MediaStore.Video.Media.DISPLAY_NAME, name );
        values.put( MediaStore.Video.Media.DURATION, duration );
        values.put( MediaStore.Video.Media.DATE_TAKEN, 1765000000000L );
        values.put( MediaStore.Video.Media.SIZE, size );
        values.put( MediaStore.MediaColumns.DATA, "/sdcard/Movies/" + name );
        // The row goes to the provider registered in run, which must happen before the first
        // insert; DATA becomes, for example, /sdcard/Movies/beach.mp4.
        return host.getContentResolver().insert( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values );
    }

    @Test
    public void run()
    {
        host = Robolectric.buildActivity( Activity.class ).setup().get();
        Robolectric.setupContentProvider( MediaStoreProvider.class, MediaStore.AUTHORITY );

        insertVideo( "beach.mp4", 12000, 3145728 );
        Uri second = insertVideo( "concert.mp4", 95000, 20971520 );
        System.out.println( "ResolveAllVideoMedia: " + AndroidUIControllerActivity.ResolveAllVideoMedia( host ) );
        for ( int i = 0; i < AndroidUIControllerActivity.GetGrabbedVideoMediaCount(); i++ )
            System.out.println( "  video " + i + ":" + AndroidUIControllerActivity.GetGrabbedVideoMediaData( i ) );

        AndroidUIControllerActivity.OpenGalleryVideoPicker( host );
        // The picker is answered with the second video's Uri as the picked data.
        answerScreen( launchHelper( AndroidUIControllerActivity.class ), new Intent().setData( second ) );
        System.out.println( "picked (waiting " + AndroidUIControllerActivity.IsWaitingForResult() + "): "
                + AndroidUIControllerActivity.GetVideoPickerResult() + " = " + AndroidUIControllerActivity.GetLastVideoPickerResultFilename() );

        System.out.println( "RequestPermission_ExternalStorage: " + AndroidUIControllerActivity.RequestPermission_ExternalStorage( host ) );
        // Granting on the application's shadow plays the user accepting, so the second call sees
        // the permission held.
        shadowOf( host.getApplication() ).grantPermissions( Manifest.permission.READ_EXTERNAL_STORAGE );
        System.out.println( "after the user granted it: " + AndroidUIControllerActivity.RequestPermission_ExternalStorage( host ) );

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.player";
        info.versionCode = 7;
        shadowOf( host.getPackageManager() ).installPackage( info );
        System.out.println( "GetPackageVersion: " + AndroidUIControllerActivity.GetPackageVersion( "com.example.player", host )
                + ", missing: " + AndroidUIControllerActivity.GetPackageVersion( "com.example.missing", host ) );

        // The sign-in screen is answered with a copy of its own request, so the client id and
        // email request it carries reach GoogleSignIn.getSignedInAccountFromIntent with the
        // account extras; peek leaves the request queued for answerScreen to take.
        GoogleSignInActivity.StartSignIn( host, "example-client.apps", true );
        Activity signIn = launchHelper( GoogleSignInActivity.class );
        Intent request = shadowOf( signIn ).peekNextStartedActivityForResult().intent;
        answerScreen( signIn, new Intent( request ).putExtra( "id", "1170042" )
                .putExtra( "displayName", "Mika" ).putExtra( "email", "mika@example.com" ) );
        System.out.println( "GetLoginInfo (waiting " + GoogleSignInActivity.IsWaitingForResult() + "): " + GoogleSignInActivity.GetLoginInfo() );
        System.out.println( "IsSignedIn: " + GoogleSignInActivity.IsSignedIn() );

        GoogleSignInActivity.SendLeaderboardScore( "leaderboard-main", 1200 );
        GoogleSignInActivity.UpdateLeaderboardPosition( "leaderboard-main" );
        // The rank request finishes only once the main looper runs, so idle before reading the
        // position.
        shadowOf( Looper.getMainLooper() ).idle();
        System.out.println( "rank on leaderboard-main: " + GoogleSignInActivity.GetLastRetrievedLeaderboardPosition() );

        GoogleSignInActivity.StartSignOut( host );
        // Sign-out also starts a helper and finishes on the looper; the helper itself is not
        // needed afterwards.
        launchHelper( GoogleSignInActivity.class );
        shadowOf( Looper.getMainLooper() ).idle();
        System.out.println( "after sign-out: GetLoginInfo \"" + GoogleSignInActivity.GetLoginInfo() + "\", IsSignedIn " + GoogleSignInActivity.IsSignedIn() );
    }
}
