/*
 * Carries one catalogue row whose fields TreeHelper finds by their TreeNode* annotations, not by
 * their names, and reads by reflection as strings.
 */
package com.code.education.business.test.tree;

/**
 * A row of the course catalogue (chapter, section or knowledge point) as the tree reads it.
 */
public class FileBean1 {
    /**
     * Children point at this through their pId; a level that parses as a whole number fixes the
     * node's level.
     */
    @TreeNodeId
    private String id;
    @TreeNodePid
    private String pId;
    @TreeNodeLabel
    private String name;
    @TreeNodeType1
    private String knowledgeType;
    @TreeNodeType
    private String type;
    @TreeNodeLevel
    private String level;
    @TreeNodeIsStudyed
    private String isStudyed;
    @TreeNodeDownloadable
    private String downloadable;

    public FileBean1(String id, String pId, String name, String knowledgeType, String type, String level,
                     String isStudyed, String downloadable) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.knowledgeType = knowledgeType;
        this.type = type;
        this.level = level;
        this.isStudyed = isStudyed;
        this.downloadable = downloadable;
    }
}
