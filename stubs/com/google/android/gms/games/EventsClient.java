/*
 * Stand-in for Google Play services' EventsClient: the project keeps one but calls none of it.
 */
package com.google.android.gms.games;

public class EventsClient
{
    EventsClient() {}
}
