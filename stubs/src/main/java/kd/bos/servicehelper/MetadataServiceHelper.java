/*
 * Stand-in for the host platform's metadata service: reads which entries an entity has from the
 * app's metadata resource; an entity it doesn't list has none.
 */
package kd.bos.servicehelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.EntryProp;

public class MetadataServiceHelper {

    private static final Properties ENTRIES = new Properties();

    static {
        try (InputStream in = MetadataServiceHelper.class.getResourceAsStream("/metadata.properties")) {
            if (in != null) {
                ENTRIES.load(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static MainEntityType getDataEntityType(String entityName) {
        MainEntityType type = new MainEntityType(entityName);
        for (String entry : ENTRIES.getProperty(entityName, "").split(",")) {
            if (!entry.trim().isEmpty()) {
                type.getProperties().put(entry.trim(), new EntryProp(new EntryType(entry.trim())));
            }
        }
        return type;
    }
}
