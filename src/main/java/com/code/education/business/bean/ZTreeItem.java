/*
 * Serializable tree node: each item holds its id, its parent id pId, a name, a numeric type, level
 * and knowledgeType, two flags and a list of child nodes. A tree can be held flat through pId
 * links or nested through childrenList; nothing here keeps the two consistent.
 */
package com.code.education.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A node of a course catalog tree.
 */
public class ZTreeItem implements Serializable {

    private Long id;
    /**
     * The accessors are named getpId and setpId, keeping the field's lowercase p, so code that
     * derives property names from accessors sees pId.
     */
    private Long pId;
    private String name;
    private Integer type;
    private Integer level;
    private Integer knowledgeType;
    /**
     * studyed and downloadable are primitive booleans, so they read false until set.
     */
    private boolean studyed;
    private boolean downloadable;
    /**
     * Stored and returned without copying; it may be null for a leaf or a node whose children were
     * never filled in.
     */
    private List<ZTreeItem> childrenList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getpId() {
        return pId;
    }

    public void setpId(Long pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getKnowledgeType() {
        return knowledgeType;
    }

    public void setKnowledgeType(Integer knowledgeType) {
        this.knowledgeType = knowledgeType;
    }

    public boolean isStudyed() {
        return studyed;
    }

    public void setStudyed(boolean studyed) {
        this.studyed = studyed;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public List<ZTreeItem> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<ZTreeItem> childrenList) {
        this.childrenList = childrenList;
    }
}
