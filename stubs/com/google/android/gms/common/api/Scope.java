/*
 * Stand-in for Google Play services' Scope (com.google.android.gms.common.api): an OAuth scope by
 * name. The sign-in stand-in grants every call, so no scope is checked.
 */
package com.google.android.gms.common.api;

public final class Scope
{
    public Scope(String uri) {}
}
