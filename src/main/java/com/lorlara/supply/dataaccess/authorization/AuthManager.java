package com.lorlara.supply.dataaccess.authorization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the authorization managers that judge a method's result, or a parameter's argument.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.PARAMETER})
public @interface AuthManager {
	Class<? extends AuthorizationManager>[] value();
}
