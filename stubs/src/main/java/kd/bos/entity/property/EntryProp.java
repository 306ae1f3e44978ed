/*
 * Stand-in for the host platform's entry property: names the type of its rows.
 */
package kd.bos.entity.property;

import kd.bos.entity.EntryType;

public class EntryProp {

    private final EntryType itemType;

    public EntryProp(EntryType itemType) {
        this.itemType = itemType;
    }

    public EntryType getItemType() {
        return itemType;
    }
}
