/*
 * Stand-in for Google Play services' AnnotatedData: a loaded value, null when there is none.
 */
package com.google.android.gms.games;

public class AnnotatedData<T>
{
    private final T _Data ;

    AnnotatedData(T data)
    {
        _Data = data ;
    }

    public T get()
    {
        return _Data ;
    }
}
