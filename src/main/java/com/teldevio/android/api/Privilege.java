/*
 * Access levels from none (0) to owner (4). fromLevel maps the numeric level used by the server
 * and by parcels, and fromCode maps a separate code string.
 */
package com.teldevio.android.api;

import android.util.Log;

public enum Privilege {

    none("none", 0), user("user", 1), admin("admin", 2), root("root", 3), owner("owner",4);
    
    private String label;
    private int level;
    
    /**
     * Tworzy rodzaj uprawnień na podstawie poziomu
     * @param level Poziom uprawnień
     * @return Rodzaj uprawnień
     */
    public static Privilege fromLevel(int level) {
        
        // Linear search over the constants; levels 0 to 4 match, and anything else, for example 7
        // or -1, returns none.
        for (Privilege privileges : values()) {
            if (privileges.level == level)
                return privileges;
        }
        
        return none;
    }
    
    /**
     * @param code - Opis poziomu uprawnień
     * @return Poziom uprawnień, jako wartość Enum
     */
    public static Privilege fromCode(String code) {
        
        // Codes run opposite to level: "0" is root and "2" is user. Any other code logs an error
        // and gives none, and code must not be null.
        if (code.equals("0"))
            return root;
        
        if (code.equals("1"))
            return admin;
        
        if (code.equals("2"))
            return user;
        
        Log.e("", "BeroPrivileges: Nieznana wartość: " + code);
        
        return none;
    }
    
    private Privilege(String label, int level) {
        this.label = label;
        this.level = level;
    }
    
    public int getLevel() {
        return level;
    }
}
