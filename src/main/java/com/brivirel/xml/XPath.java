package com.brivirel.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Xpath for Android + searching some XNode by XPath.
 */
public class XPath {
    Document mDocument;
    public final static String XPATH_SEPARATOR = "/";

    /**
     * Instantiates a new x path. Constructor for creating the x path.
     * 
     * @param inputXML where to found the XML-document and initialize it
     * @throws ParserConfigurationException the parser configuration exception
     * @throws SAXException the sAX exception
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public XPath(String inputXML) throws ParserConfigurationException, SAXException, IOException {
        // The string is encoded as UTF-8 before parsing, so the parser sees UTF-8 bytes.
        InputStream is = new ByteArrayInputStream(inputXML.getBytes("UTF-8"));
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // do not resolve external entities; ignore parsers that don't know these features
        try {
            // A parser that does not know this feature throws, and the exception is ignored so
            // parsing still works there.
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (ParserConfigurationException e) {
        }
        try {
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
        }
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        try {
	        // The stream is closed even when parsing throws.
	        mDocument = dBuilder.parse(is);
        } finally {
	        is.close();
        }
    }

    /**
     * Gets the root of XML.
     * 
     * @return the root (point at the beginning of XML, but not node)
     */
    public Node getRoot() {
        return mDocument;
    }

    /**
     * Gets the node at the given path below root, descending recursively
     * 
     * @param root the root (point at the beginning of XML, but not node)
     * @param path the path of the node, relative to root
     * @return the xpath node
     */
    public static XNode getXPathNode(Node root, String path) {
        XNode result = null;
        // The limit of 2 splits off only the first segment, e.g. "a/b/c" gives "a" and "b/c".
        String[] node = path.split(XPATH_SEPARATOR, 2);
        boolean isFinishing = false;
        if (node.length == 1) isFinishing = true;
        Node n = root.getFirstChild();
        while (n != null) {
            if (node[0].equals(n.getNodeName())) {
                if (isFinishing) {
                    result = new XNode(n);

                } else {
                    result = getXPathNode(n, node[1]);
                }
                break;
            } else { // try again!
                try {
                    n = n.getNextSibling();
                } catch (Exception e) {
                    n = null;
                }
            }
        }

        return result;
    }
    

    /**
     * Returns an empty list, never null, when nothing matches.
     */
    public static List<XNode> getXPathNodes(Node root, String path) {
        List <XNode> result = new ArrayList<XNode>();
        getNodes(root, path, result);
        return result;
       
    }
    
    /**
     * Unlike getXPathNode, every matching sibling is followed, so all nodes on every matching
     * branch are collected in document order.
     */
    private static void getNodes(Node root, String path,List<XNode> nodesList){
        String[] node = path.split(XPATH_SEPARATOR, 2);
        boolean isFinishing = false;
        // A path of "/" or "*" ends the descent and takes every direct child, including text
        // nodes.
        if (node.length == 1 || XPATH_SEPARATOR.equals(path) || "*".equals(path)) isFinishing = true;
        
        Node n = root.getFirstChild();
        while (n != null) {
           // "/" or "*" match any child node
            if (XPATH_SEPARATOR.equals(path) || "*".equals(path) || node[0].equals(n.getNodeName())) {
                if (isFinishing) {
                    nodesList.add(new XNode(n));
                } else {
                    getNodes(n, node[1], nodesList);
                }
            }
            try {
                n = n.getNextSibling();
            } catch (Exception e) {
                n = null;
            }
        }
    }
   

   
}
