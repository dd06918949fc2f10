/*
 * Reads and writes a docking layout as a binary stream: per-frame dock contexts, a tree of
 * containers and frames, floating windows, string lists and autohide side panes. writeComponent
 * tags each node with a type code and picks the writer by class. readComponent reads that code and
 * rebuilds the node through the DockingManager, recursing into children. Each reader consumes
 * exactly the fields its writer emits, in the same order, so the two sides must change together
 * and be given the same version. Several readers return null for a node that ends up with no
 * children or no frame, and the parent readers skip nulls.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;
import com.jidesoft.utils.PortingUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serialize the layout of dock frames.
 */
class LayoutSerializer {
    /**
     * Type codes written ahead of every tree node and switched on by readComponent; changing a
     * value makes previously saved layouts unreadable.
     */
    private final static int CONTAINER_TYPE = 1123; // used internally
    private final static int FRAME_TYPE = 1124; // used internally
    private final static int DOCKABLE_TYPE = 1125; // used internally
    private final static int WORKSPACE_TYPE = 1126; // used internally
    private final static int FLOATING_TYPE = 1127; // used internally

    /**
     * This and the next three methods delegate directly to DataInputStream and DataOutputStream,
     * so values use their fixed-width big-endian encoding.
     */
    static short readShort(DataInputStream in) throws IOException {
        return in.readShort();
    }

    static void writeShort(DataOutputStream out, short s) throws IOException {
        out.writeShort(s);
    }

    static int readInt(DataInputStream in) throws IOException {
        return in.readInt();
    }

    static void writeInt(DataOutputStream out, int i) throws IOException {
        out.writeInt(i);
    }

    /**
     * Reads an int length, then that many two-byte chars read with readChar, mirroring
     * writeString. A length above 1,048,576, or exactly -1, is treated as a corrupted layout and
     * fails with IOException before the array is allocated. A length of 0 yields an empty string.
     */
    static String readString(DataInputStream in) throws IOException {
        int len = in.readInt();
        if (len > 1024 * 1024) {
            throw new IOException("The layout is corrupted. Please remove it and try again.");
        }
        if (len == -1) {
            throw new IOException("The layout is corrupted. Please remove it and try again.");
        }
        char[] c = new char[len];
        for (int i = 0; i < c.length; i++) {
            c[i] = in.readChar();
        }
        return new String(c);
    }

    /**
     * Writes the length, then each UTF-16 char unit with writeChar rather than writeUTF, so
     * readString must read it back char by char; s must not be null.
     */
    static void writeString(DataOutputStream out, String s) throws IOException {
        out.writeInt(s.length());
        for (int i = 0; i < s.length(); i++) {
            out.writeChar(s.charAt(i));
        }
    }

    /**
     * Width is read before height, the same order writeDimension uses.
     */
    static Dimension readDimension(DataInputStream in) throws IOException {
        return asDimension(new Dimension(in.readInt(), in.readInt()));
    }

    /**
     * A null dimension is stored as 0 x 0, so reading it back gives an empty Dimension rather than
     * null.
     */
    static void writeDimension(DataOutputStream out, Dimension dim) throws IOException {
        if (dim == null) {
            out.writeInt(0);
            out.writeInt(0);
        }
        else {
            out.writeInt(dim.width);
            out.writeInt(dim.height);
        }
    }

    /**
     * Fields are read in the order x, y, width, height, matching writeRectangle.
     */
    static Rectangle readRectangle(DataInputStream in) throws IOException {
        return new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    /**
     * A null rectangle is stored as the default bounds x 60, y 60, 200 by 200, not as an empty
     * rectangle.
     */
    static void writeRectangle(DataOutputStream out, Rectangle rect) throws IOException {
        if (rect == null) {
            out.writeInt(60);
            out.writeInt(60);
            out.writeInt(200);
            out.writeInt(200);
        }
        else {
            out.writeInt(rect.x);
            out.writeInt(rect.y);
            out.writeInt(rect.width);
            out.writeInt(rect.height);
        }
    }

    /**
     * Reads and writes the layout version as a short, and the pair must be used at the same stream
     * position.
     */
    static short readLayoutShort(DataInputStream in) throws IOException {
        return readShort(in);
    }

    static void writeLayoutShort(DataOutputStream out, short layoutVersion) throws IOException {
        writeShort(out, layoutVersion);
    }

    /**
     * Reads a frame count, then for each frame its key and context fields in the order
     * writeDockContexts emits. Each context replaces the entry for its key in the caller's
     * framesContext map. The result lists keys that were in the map before reading but absent from
     * the stream, for example a map holding A, B and C plus a stream holding A and C returns [B].
     */
    static UniqueStringList readDockContexts(DockingManager dockingManager, DataInputStream in, Map<String, DockContext> framesContext) throws IOException {
        // The copy is taken before the loop so that keys put into framesContext by the loop are
        // never reported as missing.
        Map<String, DockContext> framesNotLoaded = new HashMap<String, DockContext>(framesContext);
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = readString(in);
            DockContext context = new DockContext();
            context.setDockID(dockingManager, in.readInt());
            context.setInitSide(in.readInt());
            context.setInitIndex(in.readInt());
            context.setInitPosition(in.readInt() != 0);
            context.setCanMode(in.readInt());
            context.setInitMode(in.readInt());
            context.setCurrentMode(in.readInt());
            if (context.isAutohideShowing()) {
                // a frame showing from autohide is restored in autohide mode
                context.setCurrentMode(DockContext.STATE_AUTOHIDE);
            }
            context.setCurrentDockSide(in.readInt());
            context.setDockedWidth(in.readInt());
            context.setDockedHeight(in.readInt());
            context.setAutohideWidth(in.readInt());
            context.setAutohideHeight(in.readInt());
            // Null bounds are written as an all-zero rectangle, which isEmpty reports as empty, so
            // such a frame keeps no undocked bounds instead of getting a zero-size one.
            Rectangle rect = readRectangle(in);
            if (!rect.isEmpty()) {
                context.setUndockedBounds(rect);            
            }
            // The five previous states are read in the fixed order hidden, close, dock, float,
            // autohide, the same order writeDockContexts writes them.
            context.setHiddenPreviousState(readPaneState(in));
            context.setClosePreviousState(readPaneState(in));
            context.setDockPreviousState(readPaneState(in));
            context.setFloatPreviousState(readPaneState(in));
            context.setAutohidePreviousState(readPaneState(in));

            // Keys in the stream that were not in the map are simply added; the remove has no
            // effect for them.
            framesNotLoaded.remove(key);
            framesContext.put(key, context);
        }

        // Keys of a map are distinct, so adding them here cannot trigger UniqueStringList's
        // duplicate check.
        UniqueStringList framesNotInLayoutFile = new UniqueStringList();
        for (String s : framesNotLoaded.keySet()) {
            framesNotInLayoutFile.add(s);
        }
        return framesNotInLayoutFile;
    }

    /**
     * Entries are written in the map's key-set iteration order. The reader stores each context by
     * key, so that order does not need to be stable.
     */
    static void writeDockContexts(DataOutputStream out, Map<String, DockContext> frameContexts) throws IOException {
        // number of frames
        out.writeInt(frameContexts.size());

        for (String key : frameContexts.keySet()) {
            DockContext context = frameContexts.get(key);
            writeString(out, key);
            out.writeInt(context.getDockID());
            out.writeInt(context.getInitSide());
            out.writeInt(context.getInitIndex());
            out.writeInt(context.isInitPosition() ? 1 : 0);
            out.writeInt(context.getCanMode());
            out.writeInt(context.getInitMode());
            // A frame that is currently showing from autohide is recorded with the autohide mode
            // rather than its current mode.
            if (context.isAutohideShowing()) {
                // if the frame isAutohideShowing, changed into autohide mode
                out.writeInt(DockContext.STATE_AUTOHIDE);
            }
            else {
                out.writeInt(context.getCurrentMode());
            }
            out.writeInt(context.getCurrentDockSide());
            out.writeInt(context.getDockedWidth());
            out.writeInt(context.getDockedHeight());
            out.writeInt(context.getAutohideWidth());
            out.writeInt(context.getAutohideHeight());
            // Null bounds are written as a zero rectangle rather than through writeRectangle's
            // null default, so readDockContexts can recognise them as empty.
            if (context.getUndockedBounds() != null) {
                writeRectangle(out, context.getUndockedBounds());
            }
            else {
                writeRectangle(out, new Rectangle(0, 0, 0, 0));
            }
            writePaneState(out, context.getHiddenPreviousState());
            writePaneState(out, context.getClosePreviousState());
            writePaneState(out, context.getDockPreviousState());
            writePaneState(out, context.getFloatPreviousState());
            writePaneState(out, context.getAutohidePreviousState());
        }
    }

    /**
     * The instanceof checks run in this order, so a component matching more than one type goes to
     * the first matching writer. A component of any other class is reported on standard output and
     * is not written.
     */
    static void writeComponent(DataOutputStream out, int version, Component pane) throws IOException {
        if (pane instanceof ContainerContainer) {
            writeContainerContainer(out, version, (ContainerContainer) pane);
        }
        else if (pane instanceof FrameContainer) {
            writeFrameContainer(out, version, (FrameContainer) pane);
        }
        else if (pane instanceof DockableFrame) {
            writeDockableFrame(out, version, (DockableFrame) pane);
        }
        else if (pane instanceof Workspace) {
            writeWorkspace(out, version, (Workspace) pane);
        }
        else if (pane instanceof FloatingContainer) {
            writeFloatingContainer(out, version, (FloatingContainer) pane);
        }
        else {
            System.out.println("Error: Unknown type " + pane);
        }
    }

    /**
     * Reads the leading type code and hands the rest of the record to the matching reader. An
     * unrecognised code raises IOException. The result can be null when that reader drops its
     * node.
     */
    static Component readComponent(DockingManager dockingManager, int version, DataInputStream data) throws IOException {
        int type = data.readInt();
        switch (type) {
            case CONTAINER_TYPE:
                return readContainerContainer(dockingManager, version, data);
            case FRAME_TYPE:
                return readFrameContainer(dockingManager, version, data);
            case DOCKABLE_TYPE:
                return readDockableFrame(dockingManager, version, data);
            case WORKSPACE_TYPE:
                return readWorkspace(dockingManager, version, data);
            case FLOATING_TYPE:
                return readFloatingContainer(dockingManager, version, data);
            default:
                throw new IOException("Unknown type: " + type);
        }
    }

    /**
     * Rebuilds a split container: orientation, dock id, optional proportional settings, children
     * and preferred size. At version 20 or later with proportional layout on, a stored length of 3
     * is followed by three doubles that become the proportions. Below version 20, initiallyEven is
     * forced to false and no proportional fields are read.
     */
    private static ContainerContainer readContainerContainer(DockingManager dockingManager, int version, DataInputStream in) throws IOException {
        ContainerContainer container = dockingManager.createContainerContainer();
        container.setOrientation(in.readInt());
        container.setDockID(in.readInt());

        // version 20 and later also store the proportional layout settings
        boolean nonEmptyArray = false;
        if (version >= 20) {
            container.setProportionalLayout(in.readBoolean());
            if (container.isProportionalLayout()) {
                container.setInitiallyEven(in.readBoolean());
                int len = in.readInt();
                // The writer stores -1 for null proportions, so any length of 0 or below leaves
                // the proportions untouched and nonEmptyArray false.
                if (len > 0) {
                    double[] proportions = new double[len];
                    for (int i = 0, proportionsLength = proportions.length; i < proportionsLength; i++) {
                        proportions[i] = in.readDouble();
                    }
                    container.setProportions(proportions);
                    nonEmptyArray = true;
                }
            }
        }
        else {
            container.setInitiallyEven(false);
        }

        // Child records are read recursively, and nulls are skipped, so the container may end up
        // with fewer children than count.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            Component pane = readComponent(dockingManager, version, in);
            if (pane != null) {
                container.add(pane);
            }
        }
        // The preferred size is read even when the container is about to be discarded, so the
        // stream position stays aligned with what the writer emitted.
        container.setPreferredSize(readDimension(in));
        // A container with no surviving children is dropped unless it read a non-empty proportions
        // array.
        if (container.getComponentCount() == 0 && !nonEmptyArray) {
            return null;
        }
        return container;
    }

    /**
     * The proportional fields are written only for version 20 or later, so the reader must be
     * given the same version or every later field is misread.
     */
    private static void writeContainerContainer(DataOutputStream out, int version, ContainerContainer pane) throws IOException {
        out.writeInt(CONTAINER_TYPE);
        out.writeInt(pane.getOrientation());
        out.writeInt(pane.getDockID());

        // v20+
        if (version >= 20) {
            out.writeBoolean(pane.isProportionalLayout());
            if (pane.isProportionalLayout()) {
                out.writeBoolean(pane.isInitiallyEven());
                double[] proportions = pane.getProportions();
                out.writeInt(proportions == null ? -1 : proportions.length);
                if (proportions != null) {
                    for (double proportion : proportions) {
                        out.writeDouble(proportion);
                    }
                }
            }
        }

        out.writeInt(pane.getPaneCount());
        for (int i = 0; i < pane.getPaneCount(); i++) {
            writeComponent(out, version, pane.getPaneAt(i));
        }
        writeDimension(out, pane.getPreferredSize());
    }

    /**
     * Rebuilds a tabbed container from its dock id, its frame records, its preferred size and its
     * selected index. Each child is cast to DockableFrame, so the stream must hold only frame
     * records here. Frames that no longer exist are skipped, and a container left with no tabs
     * returns null.
     */
    private static FrameContainer readFrameContainer(DockingManager dockingManager, int version, DataInputStream in) throws IOException {
        FrameContainer container = dockingManager.createFrameContainer();
        container.setDockID(in.readInt());
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            DockableFrame frame = (DockableFrame) readComponent(dockingManager, version, in);
            if (frame != null) { // if the frame is not there, we just not add it
                container.addTab(frame);                
            }
        }
        // Both trailing fields are read before the empty check so the record is fully consumed
        // even when null is returned.
        container.setPreferredSize(readDimension(in));
        int tabSelectedIndex = in.readInt();

        if (container.getTabCount() == 0) {
            return null;
        }

        // just in case some frames not loaded
        if (tabSelectedIndex >= 0 && tabSelectedIndex < container.getTabCount()) {
            container.setSelectedIndex(tabSelectedIndex);
        }

        return container;
    }

    /**
     * Transient frames are counted first because the count must precede the frame records.
     */
    private static void writeFrameContainer(DataOutputStream out, int version, FrameContainer pane) throws IOException {
        out.writeInt(FRAME_TYPE);
        out.writeInt(pane.getDockID());

        // only the frames that are not transient are written out
        int dockableTabCount = 0;
        for (int i = 0; i < pane.getTabCount(); i++) {
            DockableFrame frame = (DockableFrame) pane.getComponentAt(i);
            if (!frame.isTransient()) {
                dockableTabCount++;
            }
        }

        out.writeInt(dockableTabCount);
        if (dockableTabCount != 0) {
            for (int i = 0; i < pane.getTabCount(); i++) {
                DockableFrame frame = (DockableFrame) pane.getComponentAt(i);
                if (!frame.isTransient()) {
                    writeDockableFrame(out, version, frame);
                }
            }
        }
        writeDimension(out, pane.getPreferredSize());
        out.writeInt(pane.getSelectedIndex());
    }

    /**
     * Looks up the frame by its stored key. An unknown key returns null, and the parent readers
     * drop it. A frame that is not transient gets its context from the manager. The frame is then
     * taken off the hidden list unless it is hidden, and is marked available.
     */
    private static DockableFrame readDockableFrame(DockingManager dockingManager, int version, DataInputStream in) throws IOException {
        String key = readString(in);
        DockableFrame frame = dockingManager.getFrame(key);
        if (frame != null) {
            DockContext context = null;
            if (!frame.isTransient()) {
                context = dockingManager.getContextOf(key);
            }
            if (context != null) {
                frame.setContext(context);
            }
            else {
                System.err.println("DockContext shouldn't be null");
            }
            if (!frame.isHidden()) {
                dockingManager.removeFromHiddenFrames(key);
            }

            frame.setAvailable(true);
        }
        return frame;
    }

    /**
     * Only the type code and key are stored; the frame's placement and size come from the dock
     * contexts written separately.
     */
    private static void writeDockableFrame(DataOutputStream out, int version, DockableFrame pane) throws IOException {
        out.writeInt(DOCKABLE_TYPE);
        writeString(out, pane.getKey());
    }

    /**
     * Reuses the manager's single workspace rather than creating one, and never returns null. An
     * accept flag of 1 clears the workspace's existing children before count children are read.
     * Child records are always read, which keeps the stream in step, but they are added only when
     * the workspace accepts dockable frames.
     */
    private static Workspace readWorkspace(DockingManager dockingManager, int version, DataInputStream in) throws IOException {
        dockingManager.getWorkspace().setPreferredSize(readDimension(in));
        Workspace workspace = dockingManager.getWorkspace();
        int accept = readInt(in);
        if (accept == 1) {
            workspace.removeAll();
            int count = readInt(in);
            for (int i = 0; i < count; i++) {
                Component pane = readComponent(dockingManager, version, in);
                if (pane != null && workspace.isAcceptDockableFrame()) { // if the frame is not there, we just not add it. if workspace doesn't accept dockable frame, it shouldn't have any
                    workspace.add(pane);
                }
            }
        }
        return workspace;
    }

    /**
     * A child count and child records follow the flag only when it is 1. A flag of 0 ends the
     * record right after the preferred size.
     */
    private static void writeWorkspace(DataOutputStream out, int version, Workspace pane) throws IOException {
        out.writeInt(WORKSPACE_TYPE);
        writeDimension(out, pane.getPreferredSize());
        if (pane.isAcceptDockableFrame()) {
            writeInt(out, 1);
            writeInt(out, pane.getComponentCount());
            for (int i = 0; i < pane.getComponentCount(); i++) {
                writeComponent(out, version, pane.getComponent(i));
            }
        }
        else {
            writeInt(out, 0);
        }
    }

    /**
     * Reads the stored bounds and child count. A count of 0 returns null before any window is
     * created. Otherwise the window is created through DefaultDockingManager, so the manager must
     * be of that class. Its bounds are the stored ones passed through
     * PortingUtils.overlapWithScreenBounds. If every child turns out to be missing, the window is
     * disposed and null is returned.
     */
    private static Container readFloatingContainer(DockingManager dockingManager, int version, DataInputStream data) throws IOException {
        Rectangle rect = readRectangle(data);

        int count = data.readInt();
        if (count == 0) {
            return null;
        }

        FloatingContainer floating = ((DefaultDockingManager) dockingManager).createFloatingContainer();
        floating.setBounds(PortingUtils.overlapWithScreenBounds((Component) floating, rect));
        for (int i = 0; i < count; i++) {
            Component pane = readComponent(dockingManager, version, data);
            if (pane != null) { // if the frame is not there, we just not add it
                floating.getContentPane().add(pane);
            }
        }

        if (floating.getContentPane().getComponentCount() == 0) {
            floating.dispose();  // won't create and use it, need to call dispose() to make sure all listeners are properly removed.
            return null;
        }

        // Called only after the children are added, and only for a window that is kept.
        floating.updateUndecorated();
        return (Container) floating;
    }

    /**
     * Added to the y coordinate by writeFloatingContainer when y is below -5000;
     * readFloatingContainer does not subtract it.
     */
    private static final int Y_OFFSET = 10000;

    private static void writeFloatingContainer(DataOutputStream out, int version, FloatingContainer pane) throws IOException {
        out.writeInt(FLOATING_TYPE);
        Rectangle bounds = pane.getBounds();
        // For example, y = -9800 fails this test, so -9800 + 10000 = 200 is written, while y =
        // -100 is written unchanged.
        boolean visibleOnAllScreen = bounds.y >= -5000;
        if (!visibleOnAllScreen) {
            bounds.y = bounds.y + Y_OFFSET;
        }
        writeRectangle(out, bounds);
        out.writeInt(pane.getContentPane().getComponentCount());
        for (int i = 0; i < pane.getContentPane().getComponentCount(); i++) {
            writeComponent(out, version, pane.getContentPane().getComponent(i));
        }
    }

    /**
     * Reads a count of records and keeps only those that come back as non-null FloatingContainer
     * instances, so the list may be shorter than count.
     */
    static FloatingContainerList readFloatingContainerList(DockingManager dockingManager, int version, DataInputStream in) throws IOException {
        FloatingContainerList list = new FloatingContainerList();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            Component comp = readComponent(dockingManager, version, in);
            if (comp != null && comp instanceof FloatingContainer) {
                list.add((FloatingContainer) comp);
            }
        }
        return list;
    }

    /**
     * A null list is written as a count of 0 with no records.
     */
    static void writeFloatingContainerList(DataOutputStream out, int version, FloatingContainerList list) throws IOException {
        int size = list != null ? list.size() : 0;
        out.writeInt(size);
        if (list != null) {
            for (int i = 0; i < size; i++) {
                writeComponent(out, version, (Container) list.get(i));
            }
        }
    }

    /**
     * Reads a count and then that many strings. A repeated string makes UniqueStringList throw
     * IllegalStateException, which is unchecked and not an IOException.
     */
    static UniqueStringList readStringList(DataInputStream in) throws IOException {
        UniqueStringList list = new UniqueStringList();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            list.add(readString(in));
        }
        return list;
    }

    static void writeStringList(DataOutputStream out, UniqueStringList names) throws IOException {
        out.writeInt(names.size());
        for (String name : names) {
            writeString(out, name);
        }
    }

    /**
     * Reads items, skipping those whose frame is missing, then reads the stored selected index and
     * applies it only if it falls within the surviving items. An empty group returns null, and
     * readAutoHideContainer skips it.
     */
    private static SidePaneGroup readSidePaneGroup(DockingManager dockingManager, int version, DataInputStream in, int side) throws IOException {
        SidePaneGroup group = new SidePaneGroup();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            SidePaneItem item = readSidePaneItem(dockingManager, version, in, side);
            if (item != null) {                
                group.add(item);
            }
        }

        int selectedIndex = in.readInt();
        if (selectedIndex >= 0 && selectedIndex < group.size()) {
            group.setSelectedIndex(selectedIndex);
        }
        return group.size() > 0 ? group : null;
    }

    /**
     * The selected index is written after all items, matching the order readSidePaneGroup consumes
     * them.
     */
    private static void writeSidePaneGroup(DataOutputStream out, int version, SidePaneGroup group) throws IOException {
        out.writeInt(group.size());
        for (SidePaneItem item : group) {
            writeSidePaneItem(out, version, item);
        }
        out.writeInt(group.getSelectedIndex());
    }

    /**
     * The item is built from the frame's side title and icon, with an autohide mouse listener for
     * the given side, and always starts unselected.
     */
    private static SidePaneItem readSidePaneItem(DockingManager dockingManager, int version, DataInputStream in, int side) throws IOException {
        // the stored title is skipped; the frame's side title is used instead
        readString(in);
        DockableFrame frame = (DockableFrame) readComponent(dockingManager, version, in);
        if (frame != null) {
            SidePaneItem item = new SidePaneItem(frame.getSideTitle(), frame.getFrameIcon(), frame, dockingManager.createAutoHideMouseListener(frame, side));
            item.setSelected(false);
            return item;
        }
        return null;
    }

    /**
     * The component is written through writeComponent, and readSidePaneItem casts it back to
     * DockableFrame.
     */
    private static void writeSidePaneItem(DataOutputStream out, int version, SidePaneItem item) throws IOException {
        writeString(out, item.getTitle());
        writeComponent(out, version, item.getComponent());
    }

    /**
     * Reads the attached side, then the group count and each group. Groups are built with the
     * orientation derived from the container's attached side. The container is returned even if
     * every group was empty and skipped.
     */
    static AutoHideContainer readAutoHideContainer(DockingManager dockingManager, int version, DataInputStream in) throws IOException {
        AutoHideContainer container = dockingManager.createAutoHideContainer(in.readInt());
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            SidePaneGroup group = readSidePaneGroup(dockingManager, version, in, AutoHideSides.orientationOf(container.getAttachedSide()));
            if (group != null) {
                container.addGroup(group);
            }
        }

        return container;
    }

    /**
     * Writes the attached side first because readAutoHideContainer needs it to create the
     * container before reading any group.
     */
    static void writeAutoHideContainer(DataOutputStream out, int version, AutoHideContainer container) throws IOException {
        out.writeInt(container.getAttachedSide());
        out.writeInt(container.getGroups().size());
        for (int j = 0; j < container.getGroups().size(); j++) {
            SidePaneGroup group = container.getGroups().get(j);
            writeSidePaneGroup(out, version, group);
        }
    }

    /**
     * A leading 1 means a full state follows; any other value returns null and reads nothing more.
     * A list stored with length 0 is left null, so a null list and an empty list both read back as
     * null.
     */
    private static FrameLayoutState readPaneState(DataInputStream in) throws IOException {
        int hasState = in.readInt();
        if (hasState == 1) {
            FrameLayoutState state = new FrameLayoutState();
            state.mode = in.readInt();
            state.dockId = in.readInt();
            state.floatingId = in.readInt();
            state.bounds = readRectangle(in);
            state.dockSide = in.readInt();
            state.groupIndex = in.readInt();
            state.parentDockId = in.readInt();
            int len = in.readInt();
            if (len != 0) {
                state.groupIndexes = new ArrayList<Integer>();
                for (int i = 0; i < len; i++) {
                    state.groupIndexes.add(in.readInt());
                }
            }
            len = in.readInt();
            if (len != 0) {
                state.containers = new ArrayList<FrameLayoutState.ContainerLayoutState>();
                for (int i = 0; i < len; i++) {
                    FrameLayoutState.ContainerLayoutState containerState = new FrameLayoutState.ContainerLayoutState();
                    containerState.dockId = in.readInt();
                    containerState.parentId = in.readInt();
                    containerState.orientation = in.readInt();
                    int indexCount = in.readInt();
                    if (indexCount != 0) {
                        containerState.groupIndexes = new ArrayList<Integer>();
                        for (int j = 0; j < indexCount; j++) {
                            containerState.groupIndexes.add(in.readInt());
                        }
                    }
                    state.containers.add(containerState);
                }
            }
            return state;
        }
        return null;
    }

    /**
     * A null state is written as a single 0. Null bounds go through writeRectangle's default of
     * 60, 60, 200 by 200, and null index or container lists are written as a length of 0.
     */
    private static void writePaneState(DataOutputStream out, FrameLayoutState state) throws IOException {
        if (state != null) {
            out.writeInt(1);
            out.writeInt(state.mode);
            out.writeInt(state.dockId);
            out.writeInt(state.floatingId);
            writeRectangle(out, state.bounds);
            out.writeInt(state.dockSide);
            out.writeInt(state.groupIndex);
            out.writeInt(state.parentDockId);
            if (state.groupIndexes != null) {
                out.writeInt(state.groupIndexes.size());
                for (Integer i : state.groupIndexes) {
                    out.writeInt(i);
                }
            }
            else {
                out.writeInt(0);
            }
            if (state.containers != null) {
                out.writeInt(state.containers.size());
                for (FrameLayoutState.ContainerLayoutState containerState : state.containers) {
                    out.writeInt(containerState.dockId);
                    out.writeInt(containerState.parentId);
                    out.writeInt(containerState.orientation);
                    if (containerState.groupIndexes != null) {
                        out.writeInt(containerState.groupIndexes.size());
                        for (Integer i : containerState.groupIndexes) {
                            out.writeInt(i);
                        }
                    }
                    else {
                        out.writeInt(0);
                    }
                }
            }
            else {
                out.writeInt(0);
            }
        }
        else {
            out.writeInt(0);
        }
    }

    /**
     * Returns its argument unchanged.
     */
    private static Dimension asDimension(Dimension dimension) {
        return dimension;
    }
}
