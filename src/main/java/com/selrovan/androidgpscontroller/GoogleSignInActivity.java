/*
 * Runs Google sign-in, sign-out and Play Games leaderboard calls for other activities, keeping
 * every result in static fields that callers poll. StartSignIn or StartSignOut stores the
 * settings, sets _Operation and launches this activity. Its onResume then runs the matching
 * action: a silent or interactive sign-in, or a sign-out. Results arrive in onActivityResult or in
 * task listeners. onConnected builds the Games clients and fills the login result, while
 * onDisconnected clears all static state; the activity finishes either way. Callers then read
 * IsWaitingForResult, IsSignedIn and GetLoginInfo, and may submit scores or request a rank, both
 * gated on _Operation being Idle.
 */
package com.selrovan.androidgpscontroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/*****************************************************************************/

public class GoogleSignInActivity extends Activity
{

    /** -----------------------------------------------------------------------
     *  Variable declarations
     *  ---------------------------------------------------------------------*/

    private static final String TAG         = "GoogleSignInActivity" ;

    /** Handles operations to initialize Google Play Socials
     */
    private static GoogleSignInClient   mGoogleSignInClient = null ;

    /**
     * Request code for the sign-in screen; onActivityResult handles only results that carry this
     * code.
     */
    private static final int    RC_SIGN_IN      = 9001;
    /**
     * Request code for the achievements and leaderboards screens; onActivityResult has no case for
     * it, so their results are ignored.
     */
    private static final int    RC_UNUSED       = 5001;

    /**
     * The Games clients are built together in onConnected from the signed-in account. The static
     * IsSignedIn counts the players and leaderboards clients being non-null as signed in.
     */
    private static AchievementsClient mAchievementsClient   = null ;
    private static LeaderboardsClient mLeaderboardsClient   = null ;
    private static EventsClient       mEventsClient         = null ;
    private static PlayersClient      mPlayersClient        = null ;

    /** Info container to store already processed data, like display name,
     *  login info and so on */
    protected static  EOperation _Operation           = EOperation.Idle           ;
    /**
     * Filled in onConnected and read by GetLoginInfo. ClearData sets it to null, and StartSignIn
     * or StartSignOut recreate it before launching the activity.
     */
    private static    LoginResultInfo  _LastLoginResult   = new LoginResultInfo() ;
    /**
     * Rank from the last successful UpdateLeaderboardPosition call, or 0 when the response held no
     * score. It keeps its old value while a request is pending or after a failure.
     */
    private static    long _LastLeaderboardPosition  = 0 ;
    /**
     * Set by StartSignIn; it picks which set of sign-in options startSignInIntent builds.
     */
    private static boolean _IsEmailRequired = false ;

    /** May keep the client needed for signing in */
    private static String _OAuth2Client = "INVALID_ID" ;


    /** -----------------------------------------------------------------------
     *  class enum ステータスコードを扱う
     *  ---------------------------------------------------------------------*/
    enum    EOperation
    {
        /**
         * The only state in which IsWaitingForResult is false, so it gates new sign-in, sign-out
         * and leaderboard calls.
         */
        Idle,
        /**
         * Set once a sign-in has been dispatched. onResume falls to the default branch in this
         * state, so returning from the sign-in screen does not start another attempt.
         */
        WaitingForResult,
        /**
         * LoginUser and LogoutUser are set by StartSignIn and StartSignOut before the activity
         * launches; onResume turns them into the matching action.
         */
        LoginUser,
        LogoutUser,
        /**
         * Held while UpdateLeaderboardPosition waits for its response; its listeners put the state
         * back to Idle.
         */
        ReceiveLeaderboardPosition,
    }

    /** -----------------------------------------------------------------------
     *  Function declarations
     *  ---------------------------------------------------------------------*/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    /** -----------------------------------------------------------------------
     * 再度実行を要求された場合
     *  ---------------------------------------------------------------------*/
    @Override
    protected void onResume()
    {
        super.onResume();

        SendDebugMessage("onResume()") ;

        // ステートに従ってログイン・ログアウトの対応を行います。
        HandleIntentStartStates();
    }

    /** -----------------------------------------------------------------------
     *  ステートを判断して正しい実行を行う
     *  ---------------------------------------------------------------------*/
    void HandleIntentStartStates()
    {
        SendDebugMessage("Doing " + _Operation) ;

        // Runs on every resume. Only LoginUser and LogoutUser start work, and each login path
        // moves the state to WaitingForResult, so a later resume does nothing.
        switch (_Operation)
        {
            /* ------------------------------------------------------------ */
            case LoginUser:
                SendDebugMessage("Doing 1") ;
                // The client is static and ClearData never resets it. While an account is still
                // signed in, a later login takes the silent path with the options from the first
                // build; otherwise the sign-in screen opens with the current settings.
                if (mGoogleSignInClient != null)
                {
                    SendDebugMessage("Doing 2") ;

                    if (isSignedIn())
                    {
                        SendDebugMessage("Doing 3") ;

                        // The state changes before the asynchronous call, so a resume while the
                        // call runs is ignored.
                        _Operation = EOperation.WaitingForResult ;

                        signInSilently() ;
                        return ;
                    }
                    SendDebugMessage("Doing 4") ;

                    _Operation = EOperation.WaitingForResult;
                    // Rebuilds the client with the settings from the latest StartSignIn and opens
                    // the sign-in screen.
                    startSignInIntent(_OAuth2Client) ;

                    return;
                }

                SendDebugMessage("Doing 5") ;
                // Builds the sign-in options from _OAuth2Client and _IsEmailRequired.
                startSignInIntent(_OAuth2Client) ;
                _Operation = EOperation.WaitingForResult ;
                break ;

            /* ------------------------------------------------------------ */
            case LogoutUser:
                // signOut reaches onDisconnected in each branch, so the activity always finishes
                // and the state returns to Idle.
                signOut();
                break;

            /* ------------------------------------------------------------ */
            default:
                break;
        }
    }


    /** ---------------------------------------------------------------------
     * Indicates whether the user is currently signed in.
     *-------------------------------------------------------------------- */

    private boolean isSignedIn()
    {
        // Relies on the account the sign-in library remembers for this app. It can therefore be
        // true after a restart while the static clients are still null.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    /** ---------------------------------------------------------------------
     * Google アカウントへ対話なしでサインインを試みる
     *--------------------------------------------------------------------- */

    private void signInSilently()
    {
        Log.d(TAG, "signInSilently()");

        // Uses the client as built earlier. Success passes the account to onConnected; failure
        // clears all static login data through onDisconnected. The activity-scoped listener is
        // removed if this activity stops before the task completes.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                        new OnCompleteListener<GoogleSignInAccount>()
                        {
                            @Override
                            public void onComplete(Task<GoogleSignInAccount> task)
                            {
                                if (task.isSuccessful())
                                {
                                    SendDebugMessage("signInSilently(): success") ;
                                    onConnected(task.getResult());
                                }
                                else
                                {
                                    Log.e(TAG, "signInSilently(): failure", task.getException());
                                    onDisconnected();
                                }
                            }
                         });
    }

    /** ---------------------------------------------------------------------
     * Start a sign in activity.  The result is handled in onActivityResult.
     *--------------------------------------------------------------------- */

    private void startSignInIntent(String OAuthClient)
    {
        SendDebugMessage("Doing 6") ;

        SendDebugMessage("Using " + OAuthClient) ;

        // Both option sets ask for an ID token for OAuthClient. With email requested, the options
        // start from DEFAULT_SIGN_IN and add the Games lite scope and email; otherwise
        // DEFAULT_GAMES_SIGN_IN is used.
        if (_IsEmailRequired == true)
        {
        mGoogleSignInClient =
                            GoogleSignIn.getClient(this,
                            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestScopes(Games.SCOPE_GAMES_LITE)
                                .requestIdToken(OAuthClient)
                                .requestEmail()
                                .build()  ) ;
        }
        else
        {
        mGoogleSignInClient =
                        GoogleSignIn.getClient(this,
                         new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                                .requestIdToken(OAuthClient)
                                .build()) ;
        }

        SendDebugMessage("Doing 7") ;
        // The client is replaced on every call, so the intent reflects the current options. The
        // result comes back through onActivityResult with RC_SIGN_IN.
        Intent intent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(intent, RC_SIGN_IN);
    }

    /** ---------------------------------------------------------------------
     * Try to sign out.  This is not guaranteed to succeed (the player may
     * not have been signed in).
     *--------------------------------------------------------------------- */

    private void signOut()
    {
        SendDebugMessage("signOut()") ;

        // When no account is signed in, only the local data is cleared and the activity finishes.
        if (!isSignedIn())
        {
            SendDebugMessage("signOut() called, but was not signed in!") ;
            onDisconnected();
            return;
        }

        // After a restart the account may be remembered before any client was built here.
        if (mGoogleSignInClient == null)
        {
            mGoogleSignInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN) ;
        }

        // Whether the sign-out task succeeds or fails, local data is cleared and the activity
        // finishes.
        mGoogleSignInClient.signOut().addOnCompleteListener(this,
                        new OnCompleteListener<Void>()
                        {
                            @Override
                            public void onComplete(Task<Void> task)
                            {
                                boolean successful = task.isSuccessful();
                                Log.d(TAG, "signOut(): " + (successful ? "success" : "failed"));
                                onDisconnected();
                            }
                        }) ;

    }
    /** ---------------------------------------------------------------------
     *  アチーヴメントのリクエストを投げるだけ。
     * --------------------------------------------------------------------- */
    public void onShowAchievementsRequested()
    {
        // Needs mAchievementsClient, which is set only by onConnected and is null before a sign-in
        // completes or after ClearData.
        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>()
                        {
                            @Override
                            public void onSuccess(Intent intent)
                            {
                                // Launched with RC_UNUSED, so the screen's result is not
                                // processed.
                                startActivityForResult(intent, RC_UNUSED);
                            }
                        })
                .addOnFailureListener(new OnFailureListener()
                        {
                            @Override
                            public void onFailure(Exception e)
                            {
                                handleException(e, "Achievement call failed: " + e.getMessage());
                            }
                        });
    }

    /** ---------------------------------------------------------------------
     *  リーダーボードのリクエストを投げるだけ。
     * --------------------------------------------------------------------- */
    public void onShowLeaderboardsRequested()
    {
        // Same precondition as the achievements call: mLeaderboardsClient must have been set by
        // onConnected.
        mLeaderboardsClient.getAllLeaderboardsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>()
                        {
                            @Override
                            public void onSuccess(Intent intent)
                            {
                                startActivityForResult(intent, RC_UNUSED);
                            }
                        })
                .addOnFailureListener(new OnFailureListener()
                        {
                            @Override
                            public void onFailure(Exception e)
                            {
                                handleException(e, "Leaderboard exception: " + e.getMessage());
                            }
                        });
    }

    /** ---------------------------------------------------------------------
     *  例外を処理する
     * --------------------------------------------------------------------- */
    private void handleException(Exception e, String details)
    {
        // Stays 0 for exceptions other than ApiException.
        int status = 0;

        if (e instanceof ApiException)
        {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }
        // The parts are joined without separators. For example, details "X" and status 4 give
        // "General exception: X4" followed by the exception's string form.
        String message = "General exception: " + details + status + e;

        Log.e(TAG, message);
    }

    /** ---------------------------------------------------------------------
     *  アチーヴメントの確認する
     * --------------------------------------------------------------------- */
    private void checkForAchievements(String message)
    {
        // Only shows the message as a long toast; no achievement state is read.
        achievementToast(message);
    }

    /** ---------------------------------------------------------------------
     *  トーストメッセージを表示。
     * --------------------------------------------------------------------- */
    private void achievementToast(String achievement)
    {
        Toast.makeText(this, achievement, Toast.LENGTH_LONG).show();
    }

    /** ---------------------------------------------------------------------
     *  サインインされていないアカウントかは、メソッドが無効になる。
     *---------------------------------------------------------------------*/
    private void pushAccomplishments(String[] achievements)
    {
        // Checks the remembered account, not the static clients, so mAchievementsClient must also
        // have been set. unlock is called on it once per ID, in array order, and no result is
        // observed.
        if (!isSignedIn())
        {
            return;
        }

        for (String achievementID: achievements)
        {
            mAchievementsClient.unlock(achievementID);
        }
    }

    public PlayersClient getPlayersClient()
    {
        // Returns null until onConnected has run, and again after ClearData.
        return mPlayersClient ;
    }

    /** -----------------------------------------------------------------------
     *  ログインの結果を確認
     * ---------------------------------------------------------------------*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case RC_SIGN_IN:
                // A cancelled or failed sign-in surfaces as an ApiException thrown by getResult
                // below.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

                try
                {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    onConnected(account);
                }
                catch (ApiException apiException)
                {
                    // Status and message are joined as shown; for example, status 7 with message
                    // "m" gives "7 : m7".
                    String message = apiException.getStatusCode()
                                   + " : " + apiException.getMessage()
                                   + apiException.getStatusCode() ;

                    if (message == null || message.isEmpty())
                    {
                        message = "Unknown SignIn Error";
                    }

                    Log.e(TAG, message);

                    onDisconnected();
                }

                break;
        }
    }

    /** -----------------------------------------------------------------------
     * 成功メッセージは OK の場合に呼び出されます
     * ---------------------------------------------------------------------*/
    private void onConnected(GoogleSignInAccount googleSignInAccount)
    {
        SendDebugMessage("onConnected(): connected to Google APIs") ;

        SendDebugMessage("Doing 10") ;

        // The clients are bound to this account. The static IsSignedIn reports true from here
        // until ClearData.
        mAchievementsClient = Games.getAchievementsClient   (this, googleSignInAccount);
        mLeaderboardsClient = Games.getLeaderboardsClient   (this, googleSignInAccount);
        mEventsClient       = Games.getEventsClient         (this, googleSignInAccount);
        mPlayersClient      = Games.getPlayersClient        (this, googleSignInAccount);

        SendDebugMessage("Doing 11") ;

        /* ログインステートの初期化 */
        _LastLoginResult = new LoginResultInfo() ;
        // 0 marks a completed login; a fresh LoginResultInfo starts at -1.
        _LastLoginResult._LastLoginResult   = 0 ;
        _LastLoginResult._ID                = googleSignInAccount.getId() ;
        _LastLoginResult._TokenID           = googleSignInAccount.getIdToken() ;
        // Email comes back only when the client's options requested it. Missing, empty or "null"
        // values become "none" below.
        _LastLoginResult._Email             = googleSignInAccount.getEmail() ;
        _LastLoginResult._Name              = googleSignInAccount.getDisplayName() ;

        SendDebugMessage("Doing 12") ;

        if (IsNullString(_LastLoginResult._Email))
        {
            _LastLoginResult._Email = "none" ;
        }

        if (IsNullString(_LastLoginResult._Name))
        {
            _LastLoginResult._Name = "none" ;
        }

        SendDebugMessage("Doing 13") ;

        // PlayersClient があればプレイヤー情報を取得する
        if(GoogleSignInActivity.mPlayersClient == null)
        {
            SendDebugMessage("RES: " + _LastLoginResult._Name +
                    _LastLoginResult._Email
                    + _LastLoginResult._TokenID + " XX " +
                    _LastLoginResult._ID) ;

            // Without a players client, the login is complete at this point.
            _Operation = EOperation.Idle;
        }
        else
        {
        // The player lookup is asynchronous and outlives this activity, which finishes below.
        // _Operation stays WaitingForResult, so IsWaitingForResult stays true until this listener
        // sets Idle.
        GoogleSignInActivity.mPlayersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>()
        {
            @Override
            public void onComplete(Task<Player> task)
            {
                    if (task.isSuccessful())
                    {
                        // fetch gaming-name
                        SendDebugMessage("Doing 15");
                        String   displayName = task.getResult().getDisplayName();

                        // See if we can obtain a better name for the screen.
                        if (IsNullString(displayName) == false)
                        {
                            // The games display name replaces the account name only when it is
                            // present.
                            _LastLoginResult._Name = displayName;
                        }

                        SendDebugMessage("RES: " + _LastLoginResult._Name +
                                         _LastLoginResult._Email  +
                                         _LastLoginResult._TokenID + " XX " +
                                         _LastLoginResult._ID);
                        SendDebugMessage("LOGIN SUCCESSFUL WITH: " + displayName);
                    }
                    else
                    {
                        // can't get player info
                        SendDebugMessage("Doing 15");
                        Exception e = task.getException();
                        // On failure, the account name or "none" set above stays in place.
                        handleException(e, "SignIn failed. Can't evaluate player.");

                        SendDebugMessage("GPS PLAYER LOGIN FAILED");
                    }

                    _Operation = EOperation.Idle;
                }
            } );
        }

        // Finishes at once, before the player lookup returns.
        this.finish();
    }

    /** -----------------------------------------------------------------------
     *  サインアウトの場合処理
     * ---------------------------------------------------------------------*/
    private void onDisconnected()
    {
        SendDebugMessage("onDisconnected()") ;
        // Clears all static login state, including _Operation, so callers see Idle and not signed
        // in.
        ClearData() ;
        this.finish();
    }

    /** -----------------------------------------------------------------------
     *  このアクティビティを開始する。
     * ---------------------------------------------------------------------*/
    static void InitActivity(Activity Root)
    {
        // The activity does its work in onResume, so the caller must set _Operation before calling
        // this.
        Root.startActivity(new Intent(Root, GoogleSignInActivity.class));
    }

    /**
     * Drops the login result and the clients, so GetLoginInfo returns "" and IsSignedIn returns
     * false. The next StartSignIn supplies a new client ID in place of the reset one.
     */
    static void ClearData()
    {
        if (_LastLoginResult != null)
        {
            _LastLoginResult.ClearData();
        }

        _LastLoginResult        = null ;
        mAchievementsClient     = null ;
        mLeaderboardsClient     = null ;
        mPlayersClient          = null ;
        _OAuth2Client           = "INVALID" ;
        _Operation              = EOperation.Idle ;
    }

    protected static boolean IsNullString(String TestString)
    {
        // Treats null, empty and the literal text "null" as missing. For example,
        // IsNullString("null") is true and IsNullString("x") is false.
        if (TestString == null
                ||  TestString.isEmpty()
                ||  "null".equals(TestString))
        {
            return true ;
        }

        return false ;
    }

    /**
     * Empty body, so every debug message passed here is discarded.
     */
    protected static void SendDebugMessage(String Message) {}

    /** -----------------------------------------------------------------------
     *  Public wrapper functions
     * ---------------------------------------------------------------------*/
    public static long  GetLastRetrievedLeaderboardPosition()
    {
        // Returns 0 before any successful rank request.
        return _LastLeaderboardPosition ;
    }


    public static String GetLoginInfo()
    {
        // Empty after ClearData. Otherwise it returns the joined fields, which stay blank after
        // StartSignIn until onConnected fills them.
        if (_LastLoginResult == null)
        {
            return "" ;
        }

        return _LastLoginResult.GetAllContentData();
    }

    public static boolean IsSignedIn()
    {
        // Based on the static clients, not the remembered account, so it is false after ClearData
        // even when the library still remembers an account.
        if (mPlayersClient == null
        ||  mLeaderboardsClient == null)
        {
            return false ;
        }

        return true ;
    }

    public static boolean IsWaitingForResult()
    {
        // True for every state except Idle, including while a rank request is pending.
        if (_Operation != EOperation.Idle)
        {
            return true ;
        }

        return false ;
    }

    public static void SendLeaderboardScore(String LeaderboardID, long Score)
    {
        // When not signed in or busy, the score is dropped with a warning, not queued.
        if (mLeaderboardsClient == null)
        {
            Log.w(TAG, "Can't post score. Client not initialized!") ;
            return ;
        }

        if (IsWaitingForResult())
        {
            Log.w(TAG, "Can't post score. NOT READY! Reason: " + _Operation.toString()) ;
            return ;
        }

        // The submission is not awaited and its outcome is not observed.
        mLeaderboardsClient.submitScore(LeaderboardID, Score) ;
    }

    public static void UpdateLeaderboardPosition(String LeaderboardID)
    {
        if (mLeaderboardsClient == null
        ||  IsWaitingForResult() == true)
        {
            Log.w(TAG, "Can't request score. NOT READY") ;
            return ;
        }

        // Set before the request, so further calls are refused until a listener resets it.
        _Operation = EOperation.ReceiveLeaderboardPosition ;

        // Asks for the current player's all-time public score; its rank becomes the stored
        // position.
        mLeaderboardsClient.loadCurrentPlayerLeaderboardScore(LeaderboardID, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>()
                            {
                                @Override
                                public void onSuccess(AnnotatedData<LeaderboardScore> data)
                                {
                                    // A response with no score stores 0.
                                    if (data == null
                                    ||  data.get() == null)
                                    {
                                        SendDebugMessage("Data not valid") ;
                                        _LastLeaderboardPosition = 0 ;
                                        _Operation = EOperation.Idle ;
                                    }
                                    else
                                    {
                                        SendDebugMessage("Data retrieved " + data.get().getDisplayScore()) ;
                                        _LastLeaderboardPosition = data.get().getRank() ;
                                        _Operation = EOperation.Idle ;
                                    }
                                }
                            })
                .addOnFailureListener(new OnFailureListener()
                            {
                                @Override
                                public void onFailure(Exception e)
                                {
                                    String message = "Leaderboard call failed: " + e.getMessage() ;

                                    Log.d(TAG, message);
                                    // The previous position is kept on failure.
                                    _Operation = EOperation.Idle ;
                                }

                    });
    }

    public static void StartSignIn(Activity Root, String OAuth2Client, boolean RequestEMail)
    {
        // Silently ignored while any operation is pending.
        if (IsWaitingForResult())
        {
            return ;
        }

        // Stored before launching, because onResume reads them through HandleIntentStartStates.
        _OAuth2Client = OAuth2Client ;
        _IsEmailRequired    = RequestEMail ;

        // Blanks the old result, or creates one, so GetLoginInfo reports no stale account while
        // the login runs.
        if (_LastLoginResult != null)
            _LastLoginResult.ClearData() ;
        else
            _LastLoginResult = new LoginResultInfo() ;

        // Set before the activity starts, so its onResume takes the login branch.
        _Operation = EOperation.LoginUser ;
        InitActivity(Root) ;
    }

    public static void StartSignOut(Activity Root)
    {
        // Ignored while busy, which also stops a sign-out from interrupting a pending sign-in.
        if (IsWaitingForResult())
        {
            return ;
        }

        if (_LastLoginResult != null)
            _LastLoginResult.ClearData() ;
        else
            _LastLoginResult = new LoginResultInfo() ;

        // Set before launching, so onResume runs signOut.
        _Operation = EOperation.LogoutUser ;
        InitActivity(Root) ;
    }
}
