package com.jidesoft.docking;

import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * The UI of a DockableFrame: a title pane showing the frame's title and icon (in the active
 * caption colours while the frame is active) above its content pane. The frame's BorderListener
 * listens to the title pane and to the frame.
 */
public class DockableFrameUI extends ComponentUI {
    private DockableFrame _frame;
    private JLabel _titlePane;
    private BorderListener _borderListener;

    @Override
    public void installUI(JComponent c) {
        _frame = (DockableFrame) c;
        _titlePane = new TitlePane();
        _borderListener = new BorderListener(_frame);
        _frame.setLayout(new BorderLayout());
        _frame.add(_titlePane, BorderLayout.NORTH);
        _frame.add(_frame.getContentPane(), BorderLayout.CENTER);
        _frame.setBorder(UIDefaultsLookup.getBorder("DockableFrame.border"));
        for (JComponent target : new JComponent[]{_titlePane, _frame}) {
            target.addMouseListener(_borderListener);
            target.addMouseMotionListener(_borderListener);
        }
    }

    @Override
    public void uninstallUI(JComponent c) {
        for (JComponent target : new JComponent[]{_titlePane, _frame}) {
            target.removeMouseListener(_borderListener);
            target.removeMouseMotionListener(_borderListener);
        }
        _frame.removeAll();
    }

    /**
     * Returns the title pane, by which the frame is dragged.
     */
    public Component getTitlePane() {
        return _titlePane;
    }

    /**
     * A label that always shows the frame's current title, icon and active state.
     */
    private class TitlePane extends JLabel {
        TitlePane() {
            setOpaque(true);
            setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));
        }

        @Override
        public String getText() {
            return _frame.getTitle();
        }

        @Override
        public Icon getIcon() {
            return _frame.getFrameIcon();
        }

        @Override
        public Color getBackground() {
            return UIManager.getColor(_frame.isActive() ? "activeCaption" : "inactiveCaption");
        }

        @Override
        public Color getForeground() {
            return UIManager.getColor(_frame.isActive() ? "activeCaptionText" : "inactiveCaptionText");
        }
    }
}
