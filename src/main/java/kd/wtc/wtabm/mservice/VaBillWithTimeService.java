/*
 * Deprecated service whose only method ignores its time-range parameter and returns an empty list.
 */
package kd.wtc.wtabm.mservice;

import java.util.List;

import kd.sdk.wtc.wtabm.business.helper.VaBillDto;
import kd.sdk.wtc.wtabm.business.helper.VaBillsWithTimeInfoParam;
import kd.wtc.wtbs.common.util.third.collect.Lists;

/**
 * 已废弃的按时间段查询请假单服务
 */
@Deprecated
public class VaBillWithTimeService {


    /**
     * 已废弃，始终返回空列表
     */
    @Deprecated
    public List<VaBillDto> getVaBills(VaBillsWithTimeInfoParam attFileReq) {
        // Each call returns a new mutable list with initial capacity 10, so a caller can add to it
        // without affecting others.
        return Lists.newArrayListWithCapacity(10);
    }

}
