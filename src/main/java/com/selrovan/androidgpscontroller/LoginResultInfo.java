/*
 * Holds one sign-in result: a status code, the ID token, account ID, display name and email. The
 * status starts at -1 and onConnected sets it to 0.
 */
package com.selrovan.androidgpscontroller;

/*****************************************************************************/

public class LoginResultInfo
{
    public int _LastLoginResult     = -1 ;      // 初期化できない状態を示す
    public String    _TokenID           ;       // ID トークン
    public String    _ID                ;       // アカウント ID
    public String    _Name              ;       // 表示名
    public String    _Email             ;       // メールアドレス

    /**
     * Blanks the strings to "" but leaves the status code unchanged.
     */
    public void ClearData()
    {
        _TokenID    = "" ;
        _ID         = "" ;
        _Name       = "" ;
        _Email      = "" ;
    }

    public String GetAllContentData()
    {
        // Joins the fields with " # "; for example, 0, "P", "1", "none", "t" gives "0 # P # 1 #
        // none # t".
        return   _LastLoginResult
               + " # " + GetName()
               + " # " + GetID()
               + " # " + GetEmail()
               + " # " + GetIDToken() ;
    }

    public String GetEmail()
    {
        return  _Email ;
    }

    public String GetIDToken()
    {
        return  _TokenID ;
    }

    public String GetID()
    {
        return  _ID ;
    }

    public String GetName()
    {
        return _Name ;
    }
}
