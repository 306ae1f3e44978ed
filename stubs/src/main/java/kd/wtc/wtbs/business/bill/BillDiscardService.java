/*
 * Stand-in for the attendance base service's bill discard service: every bill of the given
 * attendance files gets status "F" (discarded).
 */
package kd.wtc.wtbs.business.bill;

import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class BillDiscardService {

    private static final BillDiscardService INSTANCE = new BillDiscardService();

    public static BillDiscardService getInstance() {
        return INSTANCE;
    }

    public void discardBill(List<Long> attFileIds, String entityNumber) {
        DynamicObject[] bills = new HRBaseServiceHelper(entityNumber)
            .loadDynamicObjectArray(new QFilter("attfile", "in", attFileIds).toArray());
        for (DynamicObject bill : bills) {
            bill.set("billstatus", "F");
        }
        OperationServiceHelper.executeOperate("save", entityNumber, bills, OperateOption.create());
    }
}
