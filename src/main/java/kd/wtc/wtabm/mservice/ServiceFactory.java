/*
 * Maps each registered service name to a constructor and creates a new instance on request.
 * Unknown names give null.
 */
package kd.wtc.wtabm.mservice;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Description: 本模块向平台注册的微服务，按服务名创建实现
 */
public class ServiceFactory {

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<String, Supplier<Object>> SERVICES = new HashMap<>(8);

    static {
        // The keys are the names callers pass to getService, and they must match exactly.
        SERVICES.put("IVaBillService", VaBillService::new);
        SERVICES.put("IVaBatchBillService", VaBatchBillService::new);
        SERVICES.put("IVaApplyBillService", VaApplyBillServiceImpl::new);
        SERVICES.put("IVaPlanService", VaPlanServiceImpl::new);
        SERVICES.put("VaBillWithTimeService", VaBillWithTimeService::new);
    }

    /**
     * @return 服务的新实例，未注册的服务名返回null
     */
    public static Object getService(String serviceName) {
        Supplier<Object> service = SERVICES.get(serviceName);
        // A new object is built on each call, so no instance is shared between callers.
        return service == null ? null : service.get();
    }
}
