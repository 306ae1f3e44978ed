/*
 * Stand-in for the attendance base service's collection utilities.
 */
package kd.wtc.wtbs.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public final class WTCCollections {

    private WTCCollections() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return CollectionUtils.isNotEmpty(collection);
    }

    public static <T> List<T> modifiableEmptyList() {
        return new ArrayList<>();
    }

    public static <T> Set<T> modifiableEmptySet() {
        return new HashSet<>();
    }
}
