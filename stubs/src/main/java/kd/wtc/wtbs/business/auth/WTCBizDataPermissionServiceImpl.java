/*
 * Stand-in for the attendance base service's data permission service: a user's organisations come
 * from the bos_user object of that id; allorgperm gives every organisation, else the orgs of its
 * permorgs rows. An unknown user has none.
 */
package kd.wtc.wtbs.business.auth;

import java.util.ArrayList;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class WTCBizDataPermissionServiceImpl implements IWTCBizDataPermissionService {

    @Override
    public HasPermOrgResult getAllPermOrgs(String appId, String entityNumber) {
        return getPermOrgs(RequestContext.get().getCurrUserId());
    }

    public HasPermOrgResult getPermOrgs(long userId) {
        DynamicObject[] users = new HRBaseServiceHelper("bos_user")
            .loadDynamicObjectArray(new QFilter("id", "=", userId).toArray());
        List<Long> orgs = new ArrayList<>();
        boolean allOrgPerm = users.length > 0 && users[0].getBoolean("allorgperm");
        if (users.length > 0 && !allOrgPerm) {
            users[0].getDynamicObjectCollection("permorgs").forEach(row -> orgs.add(row.getLong("org")));
        }
        return new HasPermOrgResult(allOrgPerm, orgs);
    }
}
