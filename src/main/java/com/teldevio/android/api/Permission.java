/*
 * Maps single-letter access codes to enum constants, and picks one character from a four-character
 * access string according to a privilege level. Unknown or null codes resolve to none.
 */
package com.teldevio.android.api;

public enum Permission {
    none(""),
    read("r"),
    write("w"),
    execute("x");

    private Permission(String value) {
        this.value = value;
    }

    private String value;

    /**
     * Matches by exact string equality, so an empty string resolves to none.
     */
    public static Permission fromValue(String value) {
        if (value != null) {
            for (Permission e : values()) {
                if (e.value.equals(value)) {
                    return e;
                }
            }
            return none;
        }

        return Permission.none;
    }

    /**
     * Example: the value "wrx-" with Privilege.admin reads the second character, "r", and returns
     * read. Root and owner share the first character. The string must reach the chosen position,
     * or substring throws.
     */
    public static Permission fromValueForAccess(String value, Privilege level) {
        if (level == Privilege.none) {
            return Permission.none;
        }

        String p = "";
        switch (level) {
            case root:
            case owner:
                p = value.substring(0, 1);
                break;
            case admin:
                p = value.substring(1, 2);
                break;
            case user:
                p = value.substring(2, 3);
                break;
            case none:
                p = value.substring(3, 4);
                break;
        }

        return Permission.fromValue(p);
    }
}
