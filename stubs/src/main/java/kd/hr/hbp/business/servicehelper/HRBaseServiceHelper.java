/*
 * Stand-in for the HR layer's data access helper of one entity, reading the in-memory store. A
 * filter set holds for an object when it holds for one (header, entry row) pair, as a SQL join
 * would; an object without entries is one pair with no entry. Results are copies.
 */
package kd.hr.hbp.business.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import stub.Store;

public class HRBaseServiceHelper {

    private static final String ENTRY = "entryentity";
    private static final String ENTRY_PREFIX = ENTRY + ".";

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return Store.objects(entityName).stream()
            .filter(object -> !matchingRows(object, filters).isEmpty())
            .map(DynamicObject::copy)
            .toArray(DynamicObject[]::new);
    }

    /**
     * Whole objects are returned, whatever the select names.
     */
    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return loadDynamicObjectArray(filters);
    }

    /**
     * Flat rows keyed by the selected names: one per matching entry row when the select names
     * entry fields, else one per matching object.
     */
    public DynamicObject[] queryOriginalArray(String selectFields, QFilter[] filters) {
        List<String> fields = Arrays.stream(selectFields.split(",")).map(String::trim).toList();
        boolean perEntry = fields.stream().anyMatch(field -> field.startsWith(ENTRY_PREFIX));
        List<DynamicObject> rows = new ArrayList<>();
        for (DynamicObject object : Store.objects(entityName)) {
            List<DynamicObject> entries = matchingRows(object, filters);
            for (DynamicObject entry : perEntry ? entries : entries.subList(0, Math.min(1, entries.size()))) {
                DynamicObject row = new DynamicObject(MetadataServiceHelper.getDataEntityType(entityName));
                fields.forEach(field -> row.set(field, read(object, entry, field)));
                rows.add(row.copy());
            }
        }
        return rows.toArray(new DynamicObject[0]);
    }

    /**
     * The entry rows (null standing for no entry) with which the object passes every filter.
     */
    private static List<DynamicObject> matchingRows(DynamicObject object, QFilter[] filters) {
        DynamicObjectCollection entries = object.getValues().get(ENTRY) instanceof DynamicObjectCollection
            ? (DynamicObjectCollection) object.getValues().get(ENTRY) : new DynamicObjectCollection();
        List<DynamicObject> pairs = entries.isEmpty() ? Collections.singletonList(null) : entries;
        List<DynamicObject> matching = new ArrayList<>();
        for (DynamicObject entry : pairs) {
            if (Arrays.stream(filters).filter(Objects::nonNull)
                .allMatch(filter -> filter.test(field -> read(object, entry, field)))) {
                matching.add(entry);
            }
        }
        return matching;
    }

    private static Object read(DynamicObject object, DynamicObject entry, String field) {
        if (field.startsWith(ENTRY_PREFIX)) {
            return entry == null ? null : entry.get(field.substring(ENTRY_PREFIX.length()));
        }
        return object.get(field);
    }
}
