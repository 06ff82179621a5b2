/*
 * Describes one named group holding a list of child entries, each carrying only a name. Both
 * levels are plain mutable holders, and the child list stays null until it is set.
 */
package com.q1.sdk.entity;

import java.util.List;

public class ExpandableMode {
    private String GroupName;
    private List<ChildDataBean> ChildData;

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public List<ChildDataBean> getChildData() {
        return ChildData;
    }

    public void setChildData(List<ChildDataBean> ChildData) {
        this.ChildData = ChildData;
    }

    public static class ChildDataBean {
        private String ChildName;

        public String getChildName() {
            return ChildName;
        }

        public void setChildName(String ChildName) {
            this.ChildName = ChildName;
        }
    }
}
