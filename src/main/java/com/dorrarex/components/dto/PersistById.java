package com.dorrarex.components.dto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an enum constant with the id it is persisted by
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface PersistById {
    // Ids must be unique within one enum; PersistEnum rejects duplicates.
    int value();
}
