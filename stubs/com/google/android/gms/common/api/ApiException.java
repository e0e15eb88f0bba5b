/*
 * Stand-in for Google Play services' ApiException (com.google.android.gms.common.api): a failed
 * call with its status code.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception
{
    private final int _StatusCode ;

    public ApiException(int statusCode, String message)
    {
        super(statusCode + ": " + message) ;
        _StatusCode = statusCode ;
    }

    public int getStatusCode()
    {
        return _StatusCode ;
    }
}
