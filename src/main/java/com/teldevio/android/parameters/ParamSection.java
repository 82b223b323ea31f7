/*
 * A named, titled group of parameter rows. The list adapter renders one section's items in list
 * order.
 */
package com.teldevio.android.parameters;

import java.util.ArrayList;

public class ParamSection {

    public String title = "";
    public String name = "";
    public ArrayList<ParamItem> items = new ArrayList<>();

    public ParamSection(String n, String t) {

        name = n;
        title = t;

    }


}
