/*
 * Checks GoogleSignInActivity's static sign-in, sign-out, leaderboard and screen calls against the
 * Play services classes under stubs. signIn drives the full path: StartSignIn asks the host to
 * start the helper, launchHelper builds it from that intent, the helper opens the sign-in screen
 * with request code 9001, the answer carries the account extras, and idling the main looper lets
 * the result finish. setUp drops the helper's client before each test because static state
 * survives between tests, and the leaderboard tests each use their own board id since
 * LeaderboardsClient keeps best scores in a static map.
 */
package com.selrovan.androidgpscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInActivityTest
{
    /**
     * GoogleSignIn builds the ID token as client id, colon, account id, so expected login strings
     * end in client-7:id-1 and the like.
     */
    private static final String CLIENT_ID = "client-7" ;

    private Activity host ;

    @Before
    public void setUp() throws Exception
    {
        // Runs before any StartSignIn of the test, so the first sign-in finds no client and opens
        // the screen.
        forgetSignIn() ;
        host = Robolectric.buildActivity(Activity.class).setup().get() ;
    }

    /**
     * Static state outlives each test in the sandbox: start from no client, so the next sign-in
     * opens the sign-in screen.
     */
    private static void forgetSignIn() throws Exception
    {
        GoogleSignInActivity.ClearData() ;
        // set(null, null) passes null as the target because the field is static; if the field is
        // renamed, getDeclaredField throws NoSuchFieldException and every test fails in setUp.
        Field client = GoogleSignInActivity.class.getDeclaredField("mGoogleSignInClient") ;
        client.setAccessible(true) ;
        client.set(null, null) ;
    }

    /** Launches the helper that the host was asked to start. */
    private GoogleSignInActivity launchHelper()
    {
        Intent started = shadowOf(host).getNextStartedActivity() ;
        // Checking the component first makes a wrong start fail here instead of inside
        // buildActivity.
        assertEquals(GoogleSignInActivity.class.getName(), started.getComponent().getClassName()) ;
        shadowOf(host).clearNextStartedActivities() ;
        return Robolectric.buildActivity(GoogleSignInActivity.class, started).setup().get() ;
    }

    /** Signs in through the sign-in screen, answered with the given account. */
    private void signIn(String id, String name, String email, boolean requestEmail)
    {
        GoogleSignInActivity.StartSignIn(host, CLIENT_ID, requestEmail) ;
        GoogleSignInActivity helper = launchHelper() ;

        ShadowActivity.IntentForResult screen = shadowOf(helper).getNextStartedActivityForResult() ;
        assertEquals(9001, screen.requestCode) ;
        // The answer copies the request, so its ID-token client and email-request extras come back
        // with the account extras that GoogleSignIn.getSignedInAccountFromIntent reads.
        Intent answer = new Intent(screen.intent).putExtra("id", id).putExtra("displayName", name).putExtra("email", email) ;
        shadowOf(helper).receiveResult(screen.intent, Activity.RESULT_OK, answer) ;
        shadowOf(Looper.getMainLooper()).idle() ;
    }

    @Test
    public void signInGivesLoginInfoAndLaterSignInIsSilent()
    {
        signIn("id-1", "Ann", "ann@example.com", true) ;

        assertFalse(GoogleSignInActivity.IsWaitingForResult()) ;
        assertTrue(GoogleSignInActivity.IsSignedIn()) ;
        assertEquals("0 # Ann # id-1 # ann@example.com # client-7:id-1", GoogleSignInActivity.GetLoginInfo()) ;

        GoogleSignInActivity.StartSignIn(host, CLIENT_ID, true) ;
        GoogleSignInActivity helper = launchHelper() ;
        // With a client and a remembered account, the second StartSignIn must open no screen: the
        // helper signs in silently and the login info stays the same.
        assertNull(shadowOf(helper).getNextStartedActivityForResult()) ;
        shadowOf(Looper.getMainLooper()).idle() ;

        assertFalse(GoogleSignInActivity.IsWaitingForResult()) ;
        assertTrue(GoogleSignInActivity.IsSignedIn()) ;
        assertEquals("0 # Ann # id-1 # ann@example.com # client-7:id-1", GoogleSignInActivity.GetLoginInfo()) ;
    }

    @Test
    public void cancelledSignInClearsLoginInfo()
    {
        GoogleSignInActivity.StartSignIn(host, CLIENT_ID, true) ;
        GoogleSignInActivity helper = launchHelper() ;
        ShadowActivity.IntentForResult screen = shadowOf(helper).getNextStartedActivityForResult() ;
        // A cancel with null data makes getSignedInAccountFromIntent fail with 12501; the login
        // info must then be empty and the helper finishing.
        shadowOf(helper).receiveResult(screen.intent, Activity.RESULT_CANCELED, null) ;
        shadowOf(Looper.getMainLooper()).idle() ;

        assertFalse(GoogleSignInActivity.IsWaitingForResult()) ;
        assertFalse(GoogleSignInActivity.IsSignedIn()) ;
        assertEquals("", GoogleSignInActivity.GetLoginInfo()) ;
        assertTrue(helper.isFinishing()) ;
    }

    @Test
    public void emailIsNoneWhenNotRequested()
    {
        signIn("id-2", "Bob", "bob@example.com", false) ;

        // With requestEmail false, GoogleSignIn leaves the email null, and the login info shows
        // none in its place.
        assertEquals("0 # Bob # id-2 # none # client-7:id-2", GoogleSignInActivity.GetLoginInfo()) ;
    }

    /** Signs out through the helper and gives it. */
    private GoogleSignInActivity signOut()
    {
        GoogleSignInActivity.StartSignOut(host) ;
        GoogleSignInActivity helper = launchHelper() ;
        // Sign-out finishes on the main looper, so idle before the caller reads state.
        shadowOf(Looper.getMainLooper()).idle() ;
        return helper ;
    }

    @Test
    public void signOutClearsLoginInfoAndSignInOpensTheScreenAgain()
    {
        signIn("id-1", "Ann", "ann@example.com", true) ;

        signOut() ;

        assertFalse(GoogleSignInActivity.IsWaitingForResult()) ;
        assertFalse(GoogleSignInActivity.IsSignedIn()) ;
        assertEquals("", GoogleSignInActivity.GetLoginInfo()) ;

        // This sign-in passes only if a screen opens: signIn reads the screen's request code,
        // which throws NullPointerException when no screen was started.
        signIn("id-5", "Eve", "eve@example.com", false) ;
        assertEquals("0 # Eve # id-5 # none # client-7:id-5", GoogleSignInActivity.GetLoginInfo()) ;
    }

    @Test
    public void signOutWithoutClientOrAccountFinishes() throws Exception
    {
        signIn("id-1", "Ann", "ann@example.com", true) ;
        // A restarted process: the account is remembered, but no client exists yet.
        forgetSignIn() ;

        // The account remembered without a client must still be signed out: the helper finishes
        // and getLastSignedInAccount becomes null.
        assertTrue(signOut().isFinishing()) ;
        assertNull(GoogleSignIn.getLastSignedInAccount(host)) ;

        // A second sign-out with neither client nor account must also finish without leaving the
        // helper waiting.
        GoogleSignInActivity helper = signOut() ;
        assertTrue(helper.isFinishing()) ;
        assertFalse(GoogleSignInActivity.IsWaitingForResult()) ;
    }

    @Test
    public void submittedScoreReachesTheLeaderboard() throws Exception
    {
        signIn("id-1", "Ann", "ann@example.com", true) ;
        GoogleSignInActivity.SendLeaderboardScore("board-submit", 500) ;

        // Forgetting the client makes the next sign-in open the screen, so the second player is
        // signed in rather than the first being restored silently.
        forgetSignIn() ;
        signIn("id-2", "Bob", "bob@example.com", true) ;
        GoogleSignInActivity.SendLeaderboardScore("board-submit", 300) ;
        GoogleSignInActivity.UpdateLeaderboardPosition("board-submit") ;
        shadowOf(Looper.getMainLooper()).idle() ;

        // The rank counts strictly higher best scores: 1 plus the one score of 500 above 300 gives
        // 2.
        assertEquals(2, GoogleSignInActivity.GetLastRetrievedLeaderboardPosition()) ;
    }

    @Test
    public void rankIsReadAndZeroForBoardWithoutPlayerScore()
    {
        signIn("id-3", "Cid", "cid@example.com", true) ;
        GoogleSignInActivity.SendLeaderboardScore("board-rank", 700) ;

        GoogleSignInActivity.UpdateLeaderboardPosition("board-rank") ;
        // The rank request stays pending until the main looper runs.
        assertTrue(GoogleSignInActivity.IsWaitingForResult()) ;
        shadowOf(Looper.getMainLooper()).idle() ;
        assertFalse(GoogleSignInActivity.IsWaitingForResult()) ;
        assertEquals(1, GoogleSignInActivity.GetLastRetrievedLeaderboardPosition()) ;

        GoogleSignInActivity.UpdateLeaderboardPosition("board-unplayed") ;
        shadowOf(Looper.getMainLooper()).idle() ;
        // No score on this board gives an empty result, read as rank 0.
        assertEquals(0, GoogleSignInActivity.GetLastRetrievedLeaderboardPosition()) ;
    }

    @Test
    public void scoreAndRankRequestsAreDroppedWhenNotSignedInOrBusy()
    {
        // Before any sign-in both calls are dropped and nothing waits.
        GoogleSignInActivity.SendLeaderboardScore("board-drop", 100) ;
        GoogleSignInActivity.UpdateLeaderboardPosition("board-drop") ;
        assertFalse(GoogleSignInActivity.IsWaitingForResult()) ;

        signIn("id-4", "Dee", "dee@example.com", true) ;
        GoogleSignInActivity.UpdateLeaderboardPosition("board-drop") ;
        // Sent while the rank request is still pending, this score must be dropped; had it landed,
        // the later rank would be 1 rather than 0.
        GoogleSignInActivity.SendLeaderboardScore("board-drop", 100) ;
        shadowOf(Looper.getMainLooper()).idle() ;

        GoogleSignInActivity.UpdateLeaderboardPosition("board-drop") ;
        shadowOf(Looper.getMainLooper()).idle() ;
        assertEquals(0, GoogleSignInActivity.GetLastRetrievedLeaderboardPosition()) ;
    }

    /** Opens a screen through a signed-in helper and gives the request it started. */
    private ShadowActivity.IntentForResult showScreen(boolean achievements)
    {
        signIn("id-1", "Ann", "ann@example.com", true) ;
        // Built without an intent and told to show a screen directly, after signIn has left a
        // signed-in account.
        GoogleSignInActivity helper = Robolectric.buildActivity(GoogleSignInActivity.class).setup().get() ;
        if (achievements)
            helper.onShowAchievementsRequested() ;
        else
            helper.onShowLeaderboardsRequested() ;
        shadowOf(Looper.getMainLooper()).idle() ;
        return shadowOf(helper).getNextStartedActivityForResult() ;
    }

    @Test
    public void achievementsScreenIsStarted()
    {
        ShadowActivity.IntentForResult screen = showScreen(true) ;
        // Both screens share request code 5001; only the intent's action tells them apart.
        assertEquals(5001, screen.requestCode) ;
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, screen.intent.getAction()) ;
    }

    @Test
    public void leaderboardsScreenIsStarted()
    {
        ShadowActivity.IntentForResult screen = showScreen(false) ;
        assertEquals(5001, screen.requestCode) ;
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, screen.intent.getAction()) ;
    }
}
