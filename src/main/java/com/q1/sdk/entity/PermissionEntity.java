/*
 * Describes one permission with three strings: an identifier, a display name and a description.
 * All three are set in the constructor and can be replaced through setters. The nested
 * PermissionUi is a separate holder that pairs content text with a page id string; nothing in this
 * class links it to the outer one.
 */
package com.q1.sdk.entity;

public class PermissionEntity {
    /**
     * 权限类型
     */
    private String mPermission;
    /**
     * 权限名称
     */
    private String mPermissionName;
    /**
     * 权限描述
     */
    private String mPermissionDesc;

    /**
     * Arguments are stored as given, with no null checks, so any of the three may be null.
     */
    public PermissionEntity(String permission, String permissionName, String permissionDesc) {
        mPermission = permission;
        mPermissionName = permissionName;
        mPermissionDesc = permissionDesc;
    }

    public String getPermission() {
        return mPermission;
    }

    public void setPermission(String permission) {
        mPermission = permission;
    }

    public String getPermissionDesc() {
        return mPermissionDesc;
    }

    public void setPermissionDesc(String permissionDesc) {
        mPermissionDesc = permissionDesc;
    }

    public String getPermissionName() {
        return mPermissionName;
    }

    public void setPermissionName(String permissionName) {
        mPermissionName = permissionName;
    }

    /**
     * Static nested class, so it can be created without a PermissionEntity instance; both of its
     * fields stay null until set.
     */
    public static class PermissionUi {

        private String content;
        private String permissionPageId;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPermissionPageId() {
            return permissionPageId;
        }

        public void setPermissionPageId(String permissionPageId) {
            this.permissionPageId = permissionPageId;
        }

        @Override
        public String toString() {
            return "PermissionUi{" +
                    "content='" + content + '\'' +
                    ", permissionPageId='" + permissionPageId + '\'' +
                    '}';
        }
    }
}
