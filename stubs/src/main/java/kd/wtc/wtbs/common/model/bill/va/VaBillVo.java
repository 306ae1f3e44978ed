/*
 * Stand-in for the attendance base service's leave bill value object: a bill
 * header with its leave entries.
 */
package kd.wtc.wtbs.common.model.bill.va;

import java.util.List;

import kd.wtc.wtbs.common.model.bill.BillVo;

public class VaBillVo extends BillVo {

    private List<VaBillEntryEntityVo> entryEntities;

    public List<VaBillEntryEntityVo> getEntryEntities() {
        return entryEntities;
    }

    public void setEntryEntities(List<VaBillEntryEntityVo> entryEntities) {
        this.entryEntities = entryEntities;
    }
}
