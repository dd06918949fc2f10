/*
 * Loads the docking package's texts for a locale from one resource bundle; the class has only
 * static members.
 */
package com.jidesoft.docking;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The texts of the docking package.
 */
public class DockingResources {
    public static final String BASENAME = "com.jidesoft.docking.docking";

    private DockingResources() {
    }

    public static ResourceBundle getResourceBundle(Locale locale) {
        // Throws MissingResourceException when no bundle exists for the base name.
        return ResourceBundle.getBundle(BASENAME, locale);
    }
}
