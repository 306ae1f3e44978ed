/*
 * Declares the batch-bill queries: a default query, a query narrowed by duty day, and the default
 * permission parameter.
 */
package kd.wtc.wtabm.mservice.api;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBatchBillQueryParam;

/**
 * Description: 批量假单服务接口
 */
public interface IVaBatchBillService {

    List<DynamicObject> defaultQuery(VaBatchBillQueryParam param);

    List<DynamicObject> queryRealTimeByDutyDate(VaBatchBillQueryParam batchBillQueryParam);

    /**
     * Supplies the permission parameter that callers can set on a query.
     */
    BillPermQueryParam getDefaultPerm();
}
