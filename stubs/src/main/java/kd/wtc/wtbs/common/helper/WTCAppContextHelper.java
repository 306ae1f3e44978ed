/*
 * Stand-in for the attendance base service's application context: system parameters read from
 * Java system properties, and one shared bean per class.
 */
package kd.wtc.wtbs.common.helper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WTCAppContextHelper {

    private static final SysParams SYS_PARAMS = new SysParams();
    private static final Map<Class<?>, Object> BEANS = new ConcurrentHashMap<>();

    private WTCAppContextHelper() {
    }

    public static SysParams getSysParams() {
        return SYS_PARAMS;
    }

    /**
     * The shared instance of the class, made with its public no-arg constructor on first use. Not
     * made inside computeIfAbsent, so a constructor may itself ask for another bean.
     */
    public static <T> T getBean(Class<T> type) {
        Object bean = BEANS.get(type);
        if (bean == null) {
            try {
                bean = type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create bean " + type.getName(), e);
            }
            Object earlier = BEANS.putIfAbsent(type, bean);
            if (earlier != null) {
                bean = earlier;
            }
        }
        return type.cast(bean);
    }

    public static class SysParams {

        public String getString(String key, String defaultValue) {
            return System.getProperty(key, defaultValue);
        }
    }
}
