/*
 * Callback pair that reports, by request code, whether every permission was granted.
 */
package org.cocos2dx.javascript;

public interface PermissionsCheckListener {
        void hasGrandAllPermissions(int requestCode);

        void hasGrandPermissionsFailed(int requestCode);
    }
