/*
 * Turns a list of annotated beans into linked Nodes and then into the order a list shows them.
 * convertDatas2Nodes reads each bean's annotated fields by reflection, links each node to every
 * node whose pId equals its id, and then sets the icons. getSortedNodes walks depth-first from
 * each root to give parent-then-subtree order and sets the default expansion. filterVisibleNode
 * then keeps the rows whose ancestors are all open.
 */
package com.code.education.business.test.tree;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the tree of Nodes from beans whose fields carry the TreeNode* annotations, and lists
 * its nodes in display order.
 */
public class TreeHelper {

    /**
     * All nodes, each parent followed by its subtree; nodes above defaultExpandLevel start
     * expanded.
     */
    public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        List<Node> result = new ArrayList<>();
        List<Node> nodes = convertDatas2Nodes(datas);
        // Only nodes with no parent start a walk, so a node whose pId matches no id becomes a
        // root, and nodes linked only in a cycle are left out.
        for (Node node : nodes) {
            if (node.isRoot()) {
                // Roots count as level 1 here, so defaultExpandLevel 1 opens only the roots, 2
                // opens roots and their children, and 0 opens nothing.
                addNode(result, node, defaultExpandLevel, 1);
            }
        }
        return result;
    }

    /**
     * The nodes whose ancestors are all expanded.
     */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<>();
        for (Node node : nodes) {
            if (node.isRoot() || node.isParentExpand()) {
                // Icons are refreshed on each filter to match the current expand state.
                node.updateIcon();
                result.add(node);
            }
        }
        return result;
    }

    private static void addNode(List<Node> nodes, Node node, int defaultExpandLevel, int currentLevel) {
        nodes.add(node);
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(nodes, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    private static <T> List<Node> convertDatas2Nodes(List<T> datas) throws IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        for (T t : datas) {
            // getDeclaredFields covers only the bean's own class, not inherited fields.
            Field[] fields = t.getClass().getDeclaredFields();
            String id = value(t, fields, TreeNodeId.class);
            String pId = value(t, fields, TreeNodePid.class);
            Node node = new Node(id, pId, value(t, fields, TreeNodeLabel.class));
            node.setType(value(t, fields, TreeNodeType.class));
            node.setKnowledgeType(value(t, fields, TreeNodeType1.class));
            node.setIsStudyed(value(t, fields, TreeNodeIsStudyed.class));
            node.setDownloadable(value(t, fields, TreeNodeDownloadable.class));
            String level = value(t, fields, TreeNodeLevel.class);
            // A level that is not a whole number is skipped and counted from the parents; a parsed
            // negative value also ends up counted, since getLevel uses only values of 0 or more.
            if (level != null) {
                try {
                    node.setGivenLevel(Integer.parseInt(level.trim()));
                } catch (NumberFormatException ignored) {
                    // Counted from the parents.
                }
            }
            nodes.add(node);
        }
        // Every pair is compared; a node whose pId equals the id of several nodes becomes a child
        // of each, and its parent link goes to the last of them in list order.
        for (Node node : nodes) {
            for (Node other : nodes) {
                if (other != node && other.getpId() != null && other.getpId().equals(node.getId())) {
                    node.getChildren().add(other);
                    other.setParent(node);
                }
            }
        }
        // Icons are set only after all links exist, since an icon depends on whether the node has
        // children.
        for (Node node : nodes) {
            node.updateIcon();
        }
        return nodes;
    }

    /**
     * Returns the first field carrying the annotation, as a string via toString, or null when that
     * field is null or no field carries it; setAccessible lets private fields be read.
     */
    private static String value(Object bean, Field[] fields, Class<? extends Annotation> annotation)
            throws IllegalAccessException {
        for (Field field : fields) {
            if (field.getAnnotation(annotation) != null) {
                field.setAccessible(true);
                Object value = field.get(bean);
                return value == null ? null : value.toString();
            }
        }
        return null;
    }
}
