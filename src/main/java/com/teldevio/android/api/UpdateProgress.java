package com.teldevio.android.api;

public class UpdateProgress {
    public int step = 0;
    public int total = 0;
    public int progress = 0;
    public int count = 0;
    public int timeout = Integer.MAX_VALUE;
    
    public CommandStatusCode state = CommandStatusCode.none;
}
