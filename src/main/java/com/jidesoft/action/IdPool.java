package com.jidesoft.action;

import java.util.HashMap;
import java.util.Map;

/**
 * A repository for id generation
 */
class IdPool {
    private final Map usedIds = new HashMap();
    private static IdPool instance;
    /**
     * Math.random() is always below 1.0, so the cast in generateId yields 0 to 65534 and this
     * value itself is never produced.
     */
    private static final int MAX_ID = (1 << 16) - 1; //0xFFFF

    // reserved ids
    public static final int RESERVED_TWO = 2;
    public static final int RESERVED_THREE = 3;

    /**
     * Get the static instance of this class
     *
     * @return the static instance
     */
    public static synchronized IdPool getInstance() {
        // Synchronized so that concurrent first calls create only one pool.
        if (instance == null)
            instance = new IdPool();
        return instance;
    }

    private IdPool() {
    }

    private int generateId() {
        int id;
        do {
            // Picks random ids until isTaken rejects none, so the result is never an id already
            // marked used.
            id = (int) (Math.random() * MAX_ID);
        } while (isTaken(id));
        markUsed(id);
        return id;
    }

    private boolean isTaken(int id) {
        // Ids 0 through 3 are always refused, so generated ids fall between 4 and 65534.
        return id == 0 || id == 1 || id == RESERVED_TWO || id == RESERVED_THREE || usedIds.containsKey(id);
    }

    /**
     * Returns an id that is neither reserved nor marked as used, and marks it as used.
     *
     * @return the new id
     */
    public int allocateId() {
        return this.generateId();
    }

    /**
     * Change the value of the id to a different value. The old id is put back in to the pool and a fresh id is
     * generated.
     *
     * @param oldId - previous id
     * @return the new id
     */
    public int replaceId(int oldId) {
        this.releaseId(oldId);
        return this.generateId();
    }

    /**
     * Put id back in to pool so that it is no longer marked as used.
     *
     * @param id - old id
     */
    public void releaseId(int id) {
        // Releasing an id that was never marked leaves the map unchanged.
        usedIds.remove(new Integer(id));
    }

    /**
     * Remove all used ids. Reseting the pool.
     */
    public void clear() {
        this.usedIds.clear();
    }

    /**
     * Marks the id as used if it is not already.
     *
     * @param id - id that is used
     */
    public void markUsed(int id) {
        Integer key = new Integer(id);
        // Marking the same id twice leaves a single entry.
        if (usedIds.get(key) == null) {
            usedIds.put(key, "used");
        }
    }
}
