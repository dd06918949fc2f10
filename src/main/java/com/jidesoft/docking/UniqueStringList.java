package com.jidesoft.docking;

import java.util.ArrayList;

/*
 * A list of strings that rejects duplicate entries, compared with the equals method.
 */
class UniqueStringList extends ArrayList<String> {

    /**
     * Adding a string already present, compared by equals, throws instead of adding.
     */
    @Override
    public boolean add(String string) {
        if (contains(string)) {
            throw new IllegalStateException("duplicate entry of: " + string);
        }
        else {
            return super.add(string);
        }
    }
}
