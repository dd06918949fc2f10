package com.jidesoft.docking;

import java.util.ArrayList;

/**
 * A list of floating containers.
 */
class FloatingContainerList extends ArrayList<FloatingContainer> {
}
