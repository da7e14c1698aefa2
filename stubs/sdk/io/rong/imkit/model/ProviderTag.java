// Stand-in for Rong IM 2.x's io.rong.imkit.model.ProviderTag (the SDK is not served here): marks a
// message template with the content type it shows and how its rows look.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    boolean showReadState() default false;

    boolean showProgress() default true;

    boolean hide() default false;

    boolean showWarning() default true;
}
