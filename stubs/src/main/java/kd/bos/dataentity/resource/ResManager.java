/*
 * Stand-in for the host platform's resource manager: returns the given text itself, formatted
 * with MessageFormat when arguments are given.
 */
package kd.bos.dataentity.resource;

import java.text.MessageFormat;

public class ResManager {

    private ResManager() {
    }

    public static String loadKDString(String text, String key, String project, Object... args) {
        if (args == null || args.length == 0) {
            return text;
        }
        return MessageFormat.format(text, args);
    }
}
