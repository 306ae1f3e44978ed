/*
 * Stand-in for the host platform's database access: only id generation, from the in-memory store.
 */
package kd.bos.db;

import stub.Store;

public class DB {

    public static long[] genGlobalLongIds(int count) {
        return Store.newIds(count);
    }
}
