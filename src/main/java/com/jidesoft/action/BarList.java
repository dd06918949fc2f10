/*
 * An ArrayList subtype that adds no members of its own.
 */
package com.jidesoft.action;

import java.util.ArrayList;

class BarList<E> extends ArrayList<E> {

}
