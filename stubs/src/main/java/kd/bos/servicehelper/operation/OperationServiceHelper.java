/*
 * Stand-in for the host platform's operation service, on the in-memory store. "save" stores the
 * objects by id and stamps a missing createtime with the current time; "submiteffect" also numbers
 * them, makes them effective and sets the header dates from the entries. A bill number held by
 * another stored object fails that object's validation.
 */
package kd.bos.servicehelper.operation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ValidateResult;
import stub.Store;

public class OperationServiceHelper {

    private static long nextBillNo = 1L;

    /**
     * This stub ignores the option, so variables set on it change nothing, whereas the platform's
     * operation service reads such option variables while it runs the operation.
     */
    public static OperationResult executeOperate(String operationKey, String entityName, DynamicObject[] objects,
        OperateOption option) {
        OperationResult result = new OperationResult();
        ValidateResult validateResult = new ValidateResult();
        result.getValidateResult().getValidateErrors().add(validateResult);
        for (DynamicObject object : objects) {
            if ("submiteffect".equals(operationKey)) {
                if (billNoTaken(entityName, object)) {
                    validateResult.getAllErrorInfo().add(new OperateErrorInfo(object.getPkValue(),
                        "单据编号“" + object.getString("billno") + "”已存在。"));
                    continue;
                }
                submitEffect(entityName, object);
            }
            if (object.getDate("createtime") == null) {
                object.set("createtime", new Date());
            }
            Store.put(entityName, object);
            result.getSuccessPkIds().add(object.getPkValue());
        }
        if (!result.isSuccess()) {
            result.setMessage("部分单据" + operationKey + "失败。");
        }
        return result;
    }

    private static boolean billNoTaken(String entityName, DynamicObject object) {
        String billNo = object.getString("billno");
        return billNo != null && Store.objects(entityName).stream()
            .anyMatch(o -> billNo.equals(o.getString("billno")) && o.getLong("id") != object.getLong("id"));
    }

    private static synchronized void submitEffect(String entityName, DynamicObject bill) {
        while (bill.getString("billno") == null || bill.getString("billno").isEmpty() || billNoTaken(entityName, bill)) {
            bill.set("billno", String.format("VA-%s-%06d", new SimpleDateFormat("yyyyMMdd").format(new Date()), nextBillNo++));
        }
        bill.set("billstatus", "C");
        bill.set("auditstatus", "C");
        bill.getDynamicObjectCollection("entryentity").stream().map(row -> row.getDate("entrystartdate"))
            .filter(Objects::nonNull).min(Date::compareTo).ifPresent(start -> bill.set("startdate", start));
        bill.getDynamicObjectCollection("entryentity").stream().map(row -> row.getDate("entryenddate"))
            .filter(Objects::nonNull).max(Date::compareTo).ifPresent(end -> bill.set("enddate", end));
    }
}
