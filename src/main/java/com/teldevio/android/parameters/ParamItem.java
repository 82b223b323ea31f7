package com.teldevio.android.parameters;

/**
 * One parameter row, looked up by register name. Its type decides how the list renders it.
 */
public class ParamItem {

    public String name;
    public ParamType type = ParamType.none;
    public int zone;

    public ParamItem(int z, String n, ParamType t) {

        name = n;
        type = t;

    }
}
