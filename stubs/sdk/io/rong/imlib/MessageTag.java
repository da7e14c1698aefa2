// Stand-in for Rong IM 2.x's io.rong.imlib.MessageTag (the SDK is not served here): names a message
// content type (value, the object name) and how it is kept (flag).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int flag();

    String value();
}
