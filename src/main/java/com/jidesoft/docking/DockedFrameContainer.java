package com.jidesoft.docking;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The panel holding the tree of docked frames and the workspace (one ContainerContainer at its
 * root), or a maximized frame alone.
 */
public class DockedFrameContainer extends JPanel {
    public DockedFrameContainer() {
        super(new BorderLayout());
    }
}
