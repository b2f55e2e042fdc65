/*
 * Represents one row of a tree-shaped list: either a heading row, or a data row carrying a name, a
 * value and the SelPhysicalFitnessKV child entries beneath it. Fields are set only through the
 * constructors, since there are no setters.
 */
package com.sydetia.project_android.health.app.sport.entity;

import java.util.List;

public class TreeNode {
    private String title;
    private Boolean isTreeTitle;

    private String name;
    private String value;
    private List<SelPhysicalFitnessKV.ListResultViewModelsDO.Child> childs;

    /**
     * Heading constructor: name, value and childs stay null, so getChilds must be null-checked for
     * such rows.
     */
    public TreeNode(String title, Boolean isTreeTitle) {
        this.title = title;
        this.isTreeTitle = isTreeTitle;
    }

    public TreeNode(String title, Boolean isTreeTitle, String name, String value, List<SelPhysicalFitnessKV.ListResultViewModelsDO.Child> childs) {
        this.title = title;
        this.isTreeTitle = isTreeTitle;
        this.name = name;
        this.value = value;
        this.childs = childs;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getTreeTitle() {
        return isTreeTitle;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public List<SelPhysicalFitnessKV.ListResultViewModelsDO.Child> getChilds() {
        return childs;
    }
}
