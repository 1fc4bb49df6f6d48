/*
 * Stand-in for EasyPermissions (pub.devrel.easypermissions, the pre-AndroidX line, not served here):
 * marks a no-argument method that EasyPermissions runs once every permission asked for with this
 * request code is granted. Own code written from the app's callers.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
