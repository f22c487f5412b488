/*
 * Holds one tree node: text fields from the bean, a parent link and a child list that TreeHelper
 * fills, plus the expand state and the icon drawn for it. The level comes from the bean when one
 * is given, and from depth otherwise. A node shows only when every ancestor is expanded, and its
 * icon follows its children and expand state through updateIcon.
 */
package com.code.education.business.test.tree;

import com.code.education.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a course catalogue tree (chapter, section, knowledge point), built by TreeHelper
 * from the annotated fields of a bean. icon is -1 for a leaf.
 */
public class Node implements Serializable {

    private String id;
    private String pId;
    private String name;
    private String type;
    private String knowledgeType;
    private String isStudyed;
    private String downloadable;
    /**
     * The level given by the bean, or -1 to count it from the parents.
     */
    private int givenLevel = -1;
    /**
     * A mipmap resource id for open or closed, or -1 while the node has no children.
     */
    private int icon = -1;
    private boolean isExpand;
    private Long gradeId;
    private Node parent;
    private List<Node> children = new ArrayList<>();

    public Node(String id, String pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKnowledgeType() {
        return knowledgeType;
    }

    public void setKnowledgeType(String knowledgeType) {
        this.knowledgeType = knowledgeType;
    }

    public String getIsStudyed() {
        return isStudyed;
    }

    public void setIsStudyed(String isStudyed) {
        this.isStudyed = isStudyed;
    }

    public String getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(String downloadable) {
        this.downloadable = downloadable;
    }

    void setGivenLevel(int level) {
        this.givenLevel = level;
    }

    /**
     * 0 for a root.
     */
    public int getLevel() {
        // A given level of 0 or more wins; otherwise depth is counted recursively, so a grandchild
        // of a root is 2.
        if (givenLevel >= 0) {
            return givenLevel;
        }
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Long getGradeId() {
        return gradeId;
    }

    public void setGradeId(Long gradeId) {
        this.gradeId = gradeId;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Collapsing a node collapses its subtree too.
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Expanding touches only this node, while collapsing recurses, so reopening a chapter
        // shows its sections closed.
        if (!isExpand) {
            for (Node node : children) {
                node.setExpand(false);
            }
        }
        updateIcon();
    }

    void updateIcon() {
        // Has to run after the children are linked, as TreeHelper does, since a node with no
        // children yet gets -1.
        if (isLeaf()) {
            icon = -1;
        } else {
            icon = isExpand ? R.mipmap.list_open : R.mipmap.list_close;
        }
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * Shown when every node above it is expanded.
     */
    public boolean isParentExpand() {
        // Recursive: a parent that is expanded still hides this node when an ancestor above it is
        // collapsed.
        return parent == null || (parent.isExpand() && parent.isParentExpand());
    }
}
