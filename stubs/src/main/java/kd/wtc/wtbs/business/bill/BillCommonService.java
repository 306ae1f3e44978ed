/*
 * Stand-in for the attendance base service's common bill service: permission filters, the
 * attendance file look-up of bill imports, and the attendance file check.
 */
package kd.wtc.wtbs.business.bill;

import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.auth.WTCBizDataPermissionServiceImpl;

public class BillCommonService {

    private static final BillCommonService INSTANCE = new BillCommonService();

    public static BillCommonService getInstance() {
        return INSTANCE;
    }

    /**
     * The rows whose organisation the user may see; every row for a user with all organisations.
     */
    public QFilter getBillPermQFilter(Long userId, String appNumber, String entityNumber, String orgKey, String perm,
        Map<String, Object> customParam) {
        HasPermOrgResult permOrgs = new WTCBizDataPermissionServiceImpl().getPermOrgs(userId);
        if (permOrgs.hasAllOrgPerm()) {
            return new QFilter("id", "!=", 0L);
        }
        return new QFilter(orgKey, "in", permOrgs.getHasPermOrgs());
    }

    /**
     * Puts each attendance file found by number into the file maps, and its person, when set, into
     * the person map.
     */
    public void initBillImportData(String appNumber, String entityNumber, Set<String> fileNumbers,
        Map<String, DynamicObject> top1Map, Map<String, DynamicObject> personMap,
        Map<String, DynamicObject> attFileBoMap) {
        DynamicObject[] files = new HRBaseServiceHelper("wtp_attfilebase")
            .loadDynamicObjectArray(new QFilter("number", "in", fileNumbers).toArray());
        for (DynamicObject file : files) {
            String number = file.getString("number");
            top1Map.put(number, file);
            attFileBoMap.put(number, file);
            if (file.get("attperson") instanceof DynamicObject) {
                personMap.put(number, (DynamicObject) file.get("attperson"));
            }
        }
    }

    /**
     * An error text when the attendance file is disabled, else empty.
     */
    public String judgeAttFile(DynamicObject attFile, String billName) {
        if ("0".equals(attFile.getString("enable"))) {
            return ResManager.loadKDString("{0}员工的考勤档案“{1}”已禁用，请核对。", "BillCommonService_0", "wtc-wtbs-business",
                billName, attFile.getString("number"));
        }
        return "";
    }
}
