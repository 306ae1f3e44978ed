/*
 * Supplies the localized validation messages for leave start and end times and for how start and
 * end methods may be combined, each loaded by its own key.
 */
package kd.wtc.wtabm.business.vaapply;

import kd.bos.dataentity.resource.ResManager;

/**
 * Description: 休假申请的多语言提示
 */
public class VaKDStringHelper {

    /**
     * Passed with every key to ResManager.loadKDString. The first argument is the default Chinese
     * text.
     */
    private static final String PROJECT = "wtc-wtabm-business";

    /**
     * Used when a start method of hours and minutes comes with a start time that is not in
     * long-date form such as 2023-03-01 09:00.
     */
    public static String startMethodCustomDatePattern() {
        return ResManager.loadKDString("休假方式（开始）“等于时分，”休假开始时间“格式仅能为长日期（如：2023-03-01 09:00）。",
            "VaKDStringHelper_0", PROJECT);
    }

    /**
     * Used when a full-day or half-day start method comes with a start time that is not a short
     * date.
     */
    public static String startMethodNoCustomDatePattern() {
        return ResManager.loadKDString("休假方式（开始）等于全天/上半天/下半天时，“休假开始时间”格式仅能为短日期（如：2023-03-01）。",
            "VaKDStringHelper_1", PROJECT);
    }

    public static String startTimeAfterEndTime() {
        return ResManager.loadKDString("“休假开始时间”不能晚于“休假结束时间”。", "VaKDStringHelper_2", PROJECT);
    }

    /**
     * The remaining messages state which end methods are allowed for each start method; these
     * methods only return text and check nothing.
     */
    public static String startMethodDayCheck() {
        return ResManager.loadKDString("休假方式（开始）“等于全天，”休假方式（结束）”只可等于全天。", "VaKDStringHelper_3", PROJECT);
    }

    public static String startMethodHalfUpCheck() {
        return ResManager.loadKDString("休假方式（开始）“等于上半天，”休假方式（结束）”只可等于上半天或下半天。", "VaKDStringHelper_4",
            PROJECT);
    }

    public static String startMethodHalfDownNoCrossDayCheck() {
        return ResManager.loadKDString("休假方式（开始）“等于下半天且不跨天，”休假方式（结束）”只可等于下半天。", "VaKDStringHelper_5",
            PROJECT);
    }

    public static String startMethodHalfDownCheck() {
        return ResManager.loadKDString("休假方式（开始）“等于下半天，”休假方式（结束）”只可等于上半天或下半天。", "VaKDStringHelper_6",
            PROJECT);
    }
}
