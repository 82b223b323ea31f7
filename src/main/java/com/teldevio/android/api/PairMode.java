/*
 * Chooses whether pairByMode identifies a controller by hash or by UTID.
 */
package com.teldevio.android.api;

public enum PairMode
{
    Unknow,    
    Hash,
    UTID
}
