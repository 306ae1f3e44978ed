/*
 * Loads batch leave bills by id and returns them keyed by id, for callers that need to attach a
 * batch bill to its single bills.
 */
package kd.wtc.wtabm.business.vaapply.batch;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Description: 批量休假申请单数据访问
 */
public enum BatchVaApplyHelper {

    /**
     * The single enum constant serves as the shared instance.
     */
    INSTANCE;

    /**
     * 按id查询批量休假申请单
     *
     * @return id -> 批量休假申请单
     */
    public Map<Long, DynamicObject> queryBatchVaBillByIds(Set<Long> ids, String props) {
        // A new helper for wtabm_batchvaapply is created on every call and loads only the
        // properties listed in props.
        DynamicObject[] bills = new HRBaseServiceHelper("wtabm_batchvaapply")
            .query(props, new QFilter("id", "in", ids).toArray());
        // Collectors.toMap throws IllegalStateException if two rows share an id. Ids that are not
        // found simply have no key.
        return Arrays.stream(bills).collect(Collectors.toMap(bill -> bill.getLong("id"), bill -> bill));
    }
}
