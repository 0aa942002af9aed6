package com.brivirel.xml;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A node of a parsed XML document, with lookups of children, text and attributes.
 */
public class XNode {
    private final Node mNode;

    public XNode(Node node) {
        mNode = node;
    }

    public String getName() {
        return mNode.getNodeName();
    }

    /**
     * Gets the text of this node, e.g. "12" for &lt;temperature&gt;12&lt;/temperature&gt;.
     *
     * @return the text content of the node and its children
     */
    public String getValue() {
        return mNode.getTextContent();
    }

    /**
     * Gets the first direct child with the given name.
     *
     * @param name the child name
     * @return the child, or null if there is none
     */
    public XNode getChildByName(String name) {
        for (Node n = mNode.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only direct children are searched, not deeper descendants.
            if (name.equals(n.getNodeName())) {
                // Each call wraps a new XNode, so repeated lookups give distinct objects.
                return new XNode(n);
            }
        }
        return null;
    }

    /**
     * Gets an attribute value.
     *
     * @param name the attribute name
     * @param defValue the value returned when the attribute is missing
     * @return the attribute value or defValue
     */
    public String getAttribute(String name, String defValue) {
        NamedNodeMap attributes = mNode.getAttributes();
        // Nodes other than elements have no attribute map and return defValue.
        Node attribute = attributes == null ? null : attributes.getNamedItem(name);
        return attribute == null ? defValue : attribute.getNodeValue();
    }
}
