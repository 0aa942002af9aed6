package com.brivirel.xml;

/**
 * The Class XmlUtil.
 */
public class XmlUtil {

    /**
     * Get child value
     * 
     * @param node, childName, defValue
     * @return value of the child, or defValue if it is missing
     */
    public static final String getChildValueString(final XNode node, final String childName, String defValue) {
        final XNode child = node.getChildByName(childName);
        if (child != null) {
            try {
                defValue = child.getValue();
            } catch (Exception e) {
            }
        }
        return defValue;
    }

    public static int getChildValueInt(final XNode node, final String childName, int defValue) {
        final XNode child = node.getChildByName(childName);
        if (child != null) {
            try {
                // The text is trimmed first, so " 12 " gives 12; text that is not a number leaves
                // defValue.
                defValue = Integer.parseInt(child.getValue().toString().trim());
            } catch (Exception e) {
            }
        }
        return defValue;
    }

    public static double getChildValueDouble(final XNode node, final String childName, double defValue) {
        final XNode child = node.getChildByName(childName);
        if (child != null) {
            try {
                defValue = Double.parseDouble(child.getValue().toString().trim());
            } catch (Exception e) {
            }
        }
        return defValue;
    }

    /**
     * Get child Attr. value
     * 
     * @param node, childName, atrrName, defValue
     * @return attr value of the child, or defValue if it is missing
     */
    public static final String getChildValueAttrString(final XNode node, final String childName, final String atrrName, String defValue) {
        final XNode child = node.getChildByName(childName);
        if (child != null) {
            try {
                // The attribute default is defValue too, so a missing child and a missing
                // attribute both give defValue.
                defValue = child.getAttribute(atrrName, defValue);
            } catch (Exception e) {
            }
        }
        return defValue;
    }
}
