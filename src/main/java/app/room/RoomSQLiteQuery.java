package app.room;

import sqlite.SupportSQLiteProgram;
import sqlite.SupportSQLiteQuery;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A query with bindable arguments. Instances are pooled by capacity and reused.
 */
public class RoomSQLiteQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
    /**
     * Pooled queries keyed by capacity, at most one per capacity, guarded by synchronizing on the
     * map itself.
     */
    static final TreeMap<Integer, RoomSQLiteQuery> pool = new TreeMap<>();
    final long[] longArgs;
    final double[] doubleArgs;
    final String[] stringArgs;
    final byte[][] blobArgs;
    private final int[] bindTypes;
    final int capacity;
    // Number of arguments in the query.
    int argCount;

    private volatile String query;

    private RoomSQLiteQuery(int capacity) {
        this.capacity = capacity;
        // Arguments are indexed from 1, so one extra binding slot is allocated.
        int limit = capacity + 1;
        bindTypes = new int[limit];
        longArgs = new long[limit];
        doubleArgs = new double[limit];
        stringArgs = new String[limit];
        blobArgs = new byte[limit][];
    }

    /**
     * Returns a new RoomSQLiteQuery from the pool or creates one.
     *
     * @param query         SQL query that has arguments to bind.
     * @param argumentCount Number of arguments
     * @return A new (or reused) query instance.
     */
    public static RoomSQLiteQuery acquire(String query, int argumentCount) {
        synchronized (pool) {
            final Map.Entry<Integer, RoomSQLiteQuery> entry =
                    pool.ceilingEntry(argumentCount);
            if (entry != null) {
                // The entry is removed before it is handed out, so no two callers get the same
                // instance.
                pool.remove(entry.getKey());
                final RoomSQLiteQuery sqLiteQuery = entry.getValue();
                sqLiteQuery.init(query, argumentCount);
                return sqLiteQuery;
            }
        }
        // With no fit in the pool, a query sized exactly to argumentCount is built outside the
        // lock.
        RoomSQLiteQuery roomSQLiteQuery = new RoomSQLiteQuery(argumentCount);
        roomSQLiteQuery.init(query, argumentCount);
        return roomSQLiteQuery;
    }

    // Once the pool holds more than 15 queries, drops the largest ones until 10 remain.
    private static void trimPool() {
        if (pool.size() > 15) {
            // With 16 pooled, 6 are removed, largest capacities first.
            int toBeDeleted = pool.size() - 10;
            Iterator<Integer> iterator = pool.descendingKeySet().iterator();
            for (int i = 0; i < toBeDeleted; ++i) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    @Override
    public void bindLong(int index, long value) {
        // Type codes: 1 null, 2 long, 3 double, 4 string, 5 blob. bindTo maps them back, and an
        // unset code (0) binds nothing.
        bindTypes[index] = 2;
        longArgs[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        bindTypes[index] = 5;
        blobArgs[index] = value;
    }

    @Override
    public void bindNull(int index) {
        // Only the type code changes. An old value left in the arrays is ignored because bindTo
        // goes by the code.
        bindTypes[index] = 1;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        // Only slots 1 to argCount are replayed. A larger reused query's slots beyond argCount are
        // skipped.
        for (int index = 1; index <= argCount; index++) {
            switch (bindTypes[index]) {
                case 1:
                    program.bindNull(index);
                    break;
                case 2:
                    program.bindLong(index, longArgs[index]);
                    break;
                case 3:
                    program.bindDouble(index, doubleArgs[index]);
                    break;
                case 4:
                    program.bindString(index, stringArgs[index]);
                    break;
                case 5:
                    program.bindBlob(index, blobArgs[index]);
                    break;
            }
        }
    }

    /**
     * Does nothing; an instance returns to the pool only through release.
     */
    @Override
    public void close() {
    }

    @Override
    public String getSql() {
        return query;
    }

    void init(String query, int argCount) {
        this.query = query;
        this.argCount = argCount;
    }

    /**
     * Releases the query object back to the pool.
     * <p>
     * After released, the statement might be returned when {@link #acquire(String, int)} is called,
     * hence this Query should not be used after release.
     */
    public void release() {
        synchronized (pool) {
            // This replaces any pooled query of the same capacity.
            pool.put(capacity, this);
            trimPool();
        }
    }

    @Override
    public void bindString(int index, String value) {
        bindTypes[index] = 4;
        stringArgs[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        bindTypes[index] = 3;
        doubleArgs[index] = value;
    }
}
