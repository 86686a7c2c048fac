// Stand-in for Cloud Firestore's com.google.firebase.firestore.ServerTimestamp (not the real
// library). Marks a Date or Timestamp field that the server fills in. Documents read back by
// toObject carry the stored time in that field like any other field.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ServerTimestamp {
}
