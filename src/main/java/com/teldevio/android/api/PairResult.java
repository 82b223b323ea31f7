/*
 * Outcome of pairing: a flag plus the server's errorid or an exception text.
 */
package com.teldevio.android.api;

/**
 * Wynik parowania urządzenia
 */
public class PairResult
{

    public boolean success = false;
    public String message = "";
    
    public PairResult(boolean success, String message)
    {
        this.success = success;
        this.message = message;
    }
    
}
