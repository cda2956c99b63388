/*
 * Produces a fresh empty HashSet on every call, whatever application is passed.
 */
package org.torbevo.router;

import android.app.Application;

import java.util.HashSet;
import java.util.Set;

public class ClassUtils {
    public static Set<String> getFileNameByPackage(Application application) throws Exception {
        return new HashSet<>();
    }

}
