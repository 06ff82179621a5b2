package com.q1.sdk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.adapter.viewholder.ViewHolderHelper;
import com.q1.sdk.entity.ExpandableMode;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.List;

/**
 * Two-level list of groups and their child names; a null group list shows as empty.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

    private List<ExpandableMode> groups;
    private Context context;
    private ViewHolderHelper viewHelper;

    public ExpandableAdapter(List<ExpandableMode> groups, Context context) {
        this.groups = groups;
        this.context = context;
        viewHelper = ViewHolderHelper.getInstance();
    }


    /**
     * Gets the number of groups.
     *
     * @return the number of groups
     */
    @Override
    public int getGroupCount() {
        // groups is kept by reference; setGroups does not call notifyDataSetChanged, so the caller
        // must trigger the redraw.
        return groups == null ? 0 : groups.size();
    }

    /**
     * Gets the number of children in a specified group.
     *
     * @param groupPosition the position of the group for which the children
     *                      count should be returned
     * @return the children count in the specified group
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if(groups == null) return 0;
        // Assumes groupPosition is in range; a group with null child data counts as having no
        // children.
        List<ExpandableMode.ChildDataBean> beanList = groups.get(groupPosition).getChildData();
        return beanList == null ? 0 : beanList.size();
    }

    /**
     * Gets the data associated with the given group.
     *
     * @param groupPosition the position of the group
     * @return the data child for the specified group
     */
    @Override
    public Object getGroup(int groupPosition) {
        if(groups == null) return null;
        return groups.get(groupPosition);
    }

    /**
     * Gets the data associated with the given child within the given group.
     *
     * @param groupPosition the position of the group that the child resides in
     * @param childPosition the position of the child with respect to other
     *                      children in the group
     * @return the data of the child
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(groups == null) return null;
        List<ExpandableMode.ChildDataBean> beanList = groups.get(groupPosition).getChildData();
        return beanList == null ? null : beanList.get(childPosition);
    }

    /**
     * Gets the ID for the group at the given position.
     *
     * @param groupPosition the position of the group for which the ID is wanted
     * @return the ID associated with the group
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child gets id 0, and hasStableIds is false, so the list cannot tell
        // items apart by id across data changes.
        return 0;
    }

    /**
     * Gets the ID for the given child within the given group.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child within the group for which
     *                      the ID is wanted
     * @return the ID associated with the child
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Indicates whether the child and group IDs are stable across changes to the
     * underlying data.
     *
     * @return whether or not the same ID always refers to the same object
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Gets a View that displays the given group.
     *
     * @param groupPosition the position of the group for which the View is
     *                      returned
     * @param isExpanded    whether the group is expanded or collapsed
     * @param convertView   the old view to reuse, if possible
     * @param parent        the parent that this view will eventually be attached to
     * @return the View corresponding to the group at the specified position
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
        }
        // Unlike the count methods, this has no null guard; it relies on the list only calling it
        // when getGroupCount is above 0.
        String groupName = groups.get(groupPosition).getGroupName();
        viewHelper.setText(convertView, R.id.item_group_name_tv, groupName);
        Q1LogUtils.d("xxxxxxxxxxxgetGroupView" + groupName);
        // The down arrow is always loaded, and the up arrow replaces it only when the group is
        // expanded.
        Drawable downArrow = ContextCompat.getDrawable(context, R.mipmap.icon_dwon);
        Drawable arrow = null;
        if (isExpanded) {
            arrow = ContextCompat.getDrawable(context, R.mipmap.icon_up);
        } else {
            arrow = downArrow;
        }

        viewHelper.setRightDrawable(convertView, R.id.item_group_name_tv, arrow);

        return convertView;
    }

    /**
     * Gets a View that displays the data for the given child within the given
     * group.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child (for which the View is
     *                      returned) within the group
     * @param isLastChild   Whether the child is the last child within the group
     * @param convertView   the old view to reuse, if possible
     * @param parent        the parent that this view will eventually be attached to
     * @return the View corresponding to the child at the specified position
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child, parent, false);
        }

        // No null guard on the child list; a child row is only asked for when getChildrenCount
        // returned more than 0.
        viewHelper.setText(convertView, R.id.item_child_name_tv, groups.get(groupPosition).getChildData().get(childPosition).getChildName());


        return convertView;
    }

    /**
     * Whether the child at the specified position is selectable.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child within the group
     * @return whether the child is selectable.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Looks up a mipmap resource id by name in the app's own package; it returns 0 when no
     * resource has that name.
     */
    public int getMipmapId(Context context, String imageName) {
        return context.getResources().getIdentifier(imageName, "mipmap", context.getPackageName());
    }

    public void setGroups(List<ExpandableMode> groups) {
        this.groups = groups;
    }
}
