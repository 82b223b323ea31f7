package com.teldevio.android.parameters;

/**
 * One parameter row, looked up by register name on device zone (the vid). Its type decides how the
 * list renders it.
 */
public class ParamItem {

    public String name;
    public ParamType type = ParamType.none;
    public int zone;

    public ParamItem(int z, String n, ParamType t) {

        zone = z;
        name = n;
        type = t;

    }
}
