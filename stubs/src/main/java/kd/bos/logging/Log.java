/*
 * Stand-in for the host platform's logger, with {} placeholders.
 */
package kd.bos.logging;

public interface Log {

    void info(String format, Object... args);

    void warn(String format, Object... args);
}
