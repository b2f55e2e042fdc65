/*
 * Holds one node of a tree as a Parcelable. Each node writes its id, name and path and then its
 * children in the same format, so a whole subtree is written and read back recursively.
 * getChildren hands out an empty list where a node has none.
 */
package com.sydetia.project_android.health.common.widget.symptomPicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the symptom tree (getSymptoms): its name, its path from the root ("/头部/头痛") and its
 * children (none for a leaf).
 */
public class TreeNode implements Parcelable {
    private String id;
    private String name;
    private String path;
    private List<TreeNode> children;

    protected TreeNode(Parcel in) {
        id = in.readString();
        name = in.readString();
        path = in.readString();
        // The reads must stay in the same order as the writes in writeToParcel, or the fields are
        // read into each other.
        children = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<TreeNode> CREATOR = new Creator<TreeNode>() {
        @Override
        public TreeNode createFromParcel(Parcel in) {
            return new TreeNode(in);
        }

        @Override
        public TreeNode[] newArray(int size) {
            return new TreeNode[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public List<TreeNode> getChildren() {
        // For a node without children this is a fresh list on every call, so adding to it does not
        // change the node.
        return children == null ? new ArrayList<>() : children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(path);
        // A null children list is written as -1 and read back as null, which getChildren then
        // turns into an empty list.
        dest.writeTypedList(children);
    }
}
