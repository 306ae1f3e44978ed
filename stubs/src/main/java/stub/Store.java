/*
 * Stand-in for the host platform's database: one in-memory store per JVM, entity name -> stored
 * objects by id. Stored objects are never changed in place, so a snapshot is a copy of the maps.
 */
package stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public final class Store {

    private static Map<String, Map<Long, DynamicObject>> entities = new HashMap<>();
    private static long nextId = 100000L;

    private Store() {
    }

    public static synchronized List<DynamicObject> objects(String entity) {
        return new ArrayList<>(entities.getOrDefault(entity, new LinkedHashMap<>()).values());
    }

    /**
     * Stores a copy of the object by its id, first giving it and its entry rows an id where they
     * have none.
     */
    public static synchronized void put(String entity, DynamicObject object) {
        assignIds(object);
        entities.computeIfAbsent(entity, key -> new LinkedHashMap<>()).put(object.getLong("id"), object.copy());
    }

    public static synchronized long[] newIds(int count) {
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = nextId++;
        }
        return ids;
    }

    public static synchronized Map<String, Map<Long, DynamicObject>> snapshot() {
        Map<String, Map<Long, DynamicObject>> copy = new HashMap<>();
        entities.forEach((entity, objects) -> copy.put(entity, new LinkedHashMap<>(objects)));
        return copy;
    }

    public static synchronized void restore(Map<String, Map<Long, DynamicObject>> snapshot) {
        entities = snapshot;
    }

    private static void assignIds(DynamicObject object) {
        long id = object.getLong("id");
        if (id == 0L) {
            object.set("id", newIds(1)[0]);
        } else if (id >= nextId) {
            nextId = id + 1;
        }
        for (Object value : object.getValues().values()) {
            if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).forEach(Store::assignIds);
            }
        }
    }
}
