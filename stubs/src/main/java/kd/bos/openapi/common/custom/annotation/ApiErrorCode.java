/*
 * Stand-in for the host platform's open API annotation for one error code, used only inside
 * ApiErrorCodes.
 */
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ApiErrorCode {

    String code();

    String desc();
}
