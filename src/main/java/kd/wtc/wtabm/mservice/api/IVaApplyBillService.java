/*
 * Declares the leave-bill operations offered to other modules. They take attendance file, person
 * or bill ids, often with a date window, and return lists or maps keyed by those ids.
 */
package kd.wtc.wtabm.mservice.api;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.sdk.wtc.wtabm.business.helper.VaBillDto;
import kd.sdk.wtc.wtabm.business.helper.VaBillsWithTimeInfoParam;
import kd.wtc.wtbs.business.model.EffectiveEntityVo;
import kd.wtc.wtbs.business.model.PersonHasBillVo;
import kd.wtc.wtbs.common.model.bill.va.VaBillVo;
import kd.wtc.wtbs.common.model.bill.va.rpc.AttFilesVaBillReq;
import kd.wtc.wtbs.common.model.bill.va.rpc.AttPersonVaBillReq;

/**
 * Description: 休假申请单服务接口
 */
public interface IVaApplyBillService {

    List<EffectiveEntityVo> getVaApplyBill(Long fileId, Date startDate, Date endDate);

    /**
     * Maps each file id to whether it has a bill relative to the date.
     */
    Map<Long, Boolean> hasVaBill(List<Long> attfileboIds, Date effectdate);

    Map<Long, String> getVaApplyBillType(List<Long> billIds);

    Map<Long, Boolean> personHasVaBill(List<PersonHasBillVo> personHasBillVoList);

    Map<Long, List<VaBillVo>> getVaBillsByAttPersons(List<AttPersonVaBillReq> attFileReq);

    /**
     * Uses the same parameter and DTO types as VaBillTimeService.getVaBills.
     */
    List<VaBillDto> getVaBillsWithTime(VaBillsWithTimeInfoParam attReq);

    Map<Long, List<VaBillVo>> getVaBillInfoByAttFileBoids(AttFilesVaBillReq requestParam);
}
