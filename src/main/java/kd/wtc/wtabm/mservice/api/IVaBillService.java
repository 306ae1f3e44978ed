/*
 * Declares the single leave-bill operations: query, discard by attendance file, narrowing by duty
 * day, and the default permission.
 */
package kd.wtc.wtabm.mservice.api;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;

/**
 * Description: 请假单服务接口
 */
public interface IVaBillService {

    List<DynamicObject> defaultQuery(VaBillQueryParam param);

    /**
     * Acts on every bill of the listed attendance files.
     */
    void discardBill(List<Long> attFileIdList);

    List<DynamicObject> queryRealTimeByDutyDate(VaBillQueryParam param);

    BillPermQueryParam getDefaultPerm();
}
