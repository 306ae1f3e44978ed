/*
 * Stand-in for the host platform's query filter: a condition on one property, to which and/or
 * append further filters in place. Evaluated in memory against a header and one entry row.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<Object[]> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        nests.add(new Object[] {"and", filter});
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        nests.add(new Object[] {"or", filter});
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    /**
     * Whether the filter holds, reading each property through the given function; nested filters
     * are applied from left to right.
     */
    public boolean test(Function<String, Object> reader) {
        boolean result = matches(reader.apply(property));
        for (Object[] nest : nests) {
            boolean next = ((QFilter) nest[1]).test(reader);
            result = "and".equals(nest[0]) ? result && next : result || next;
        }
        return result;
    }

    private boolean matches(Object actual) {
        Object left = comparable(actual);
        if ("in".equals(cp)) {
            Collection<?> options = value instanceof Collection ? (Collection<?>) value
                : Arrays.asList((Object[]) value);
            Object item = left;
            return options.stream().anyMatch(option -> compare(item, comparable(option)) == 0);
        }
        Object right = comparable(value);
        if (left == null && right instanceof Boolean) {
            left = Boolean.FALSE;
        }
        if (left == null || right == null) {
            return "=".equals(cp) ? left == right : "!=".equals(cp) && left != right;
        }
        int c = compare(left, right);
        switch (cp) {
            case "=":
                return c == 0;
            case "!=":
                return c != 0;
            case ">":
                return c > 0;
            case ">=":
                return c >= 0;
            case "<":
                return c < 0;
            case "<=":
                return c <= 0;
            default:
                // This stub evaluates only in and the six comparisons above, and any other compare
                // type throws here, whereas the platform's filters also accept others such as like
                // and not in.
                throw new IllegalArgumentException("unknown compare type " + cp);
        }
    }

    private static Object comparable(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        return value instanceof Number ? new BigDecimal(value.toString()) : value;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object left, Object right) {
        if (left == null || right == null) {
            return left == right ? 0 : 1;
        }
        if (left.getClass() != right.getClass()) {
            return left.toString().equals(right.toString()) ? 0 : 1;
        }
        return ((Comparable) left).compareTo(right);
    }
}
