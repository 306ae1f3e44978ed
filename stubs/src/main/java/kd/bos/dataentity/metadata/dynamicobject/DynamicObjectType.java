/*
 * Stand-in for the host platform's entity type: a name and the entry properties it holds.
 */
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObjectType {

    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
