/*
 * Stand-in for the attendance base service's business exception.
 */
package kd.wtc.wtbs.common.lang;

import kd.bos.exception.KDBizException;

public class WTCBizException extends KDBizException {

    private static final long serialVersionUID = 1L;

    public WTCBizException(String message) {
        super(message);
    }
}
