/*
 * Holds one permission name as a string constant.
 */
package com.code.education;

public final class Manifest {
    public static final class permission {
        public static final String education="getui.permission.GetuiService.com.code.education";
    }
}
