/*
 * Stand-in for Google Play services' Task (com.google.android.gms.tasks), which is not linked here:
 * only the members this project calls. A task is already settled when it is made, with a result
 * or an exception; as the real service answers later, each listener gets the outcome through the
 * main thread's looper.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult>
{
    private final TResult   _Result ;
    private final Exception _Exception ;

    Task(TResult result, Exception exception)
    {
        _Result     = result ;
        _Exception  = exception ;
    }

    public boolean isSuccessful()
    {
        return _Exception == null ;
    }

    public TResult getResult()
    {
        if (_Exception != null)
        {
            throw new IllegalStateException(_Exception) ;
        }
        return _Result ;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X
    {
        if (exceptionType.isInstance(_Exception))
        {
            throw exceptionType.cast(_Exception) ;
        }
        return getResult() ;
    }

    public Exception getException()
    {
        return _Exception ;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener)
    {
        post(new Runnable() { public void run() { listener.onComplete(Task.this); } }) ;
        return this ;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener)
    {
        return addOnCompleteListener(listener) ;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener)
    {
        if (isSuccessful())
        {
            post(new Runnable() { public void run() { listener.onSuccess(_Result); } }) ;
        }
        return this ;
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener)
    {
        if (!isSuccessful())
        {
            post(new Runnable() { public void run() { listener.onFailure(_Exception); } }) ;
        }
        return this ;
    }

    private static void post(Runnable delivery)
    {
        new Handler(Looper.getMainLooper()).post(delivery) ;
    }
}
