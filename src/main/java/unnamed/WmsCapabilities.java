package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * What a WMS GetCapabilities document tells (kind 15): version, title, the GetMap image formats
 * and endpoint, and its layers. Each layer is also kept as a WmsCapabilities (kind 16) with its
 * name, title, styles and coordinate systems; a layer without a name is only a group and cannot
 * be drawn. The static helpers read the capabilities XML without caring for namespaces.
 */
public final class WmsCapabilities {
    public final byte kind;
    public String version = "";
    public String title = "";
    public final ArrayList<String> formats = new ArrayList<>();
    public String onlineUrl;
    /** Every layer of the document, in document order, groups included. */
    public final ArrayList<WmsCapabilities> layers = new ArrayList<>();
    /** The names of the layers that can be drawn, for a list of choices. */
    public final ArrayList<String> layerItems = new ArrayList<>();
    /** A layer's name (kind 16); null for a group. */
    public String name;
    public final ArrayList<String> styles = new ArrayList<>();
    public final ArrayList<String> crs = new ArrayList<>();
    public int depth;

    public WmsCapabilities(byte kind) {
        this.kind = kind;
    }

    /** The layers that have a name, so that a GetMap request can ask for them. */
    public final List<WmsCapabilities> getDisplayableLayers() {
        ArrayList<WmsCapabilities> displayable = new ArrayList<>();
        for (WmsCapabilities layer : layers) {
            if (layer.name != null && !layer.name.isEmpty()) displayable.add(layer);
        }
        return displayable;
    }

    public final List<WmsCapabilities> layers() {
        return getDisplayableLayers();
    }

    /**
     * Every layer, groups included, as a row of the checkable layer list: its name as key, title,
     * depth, coordinate systems as crsCodes and styles as styles.
     */
    public final ArrayList<WmsLayer> layerNodes() {
        ArrayList<WmsLayer> nodes = new ArrayList<>();
        for (WmsCapabilities layer : layers) {
            WmsLayer node = new WmsLayer();
            node.key = layer.name;
            node.title = layer.title;
            node.depth = layer.depth;
            node.crsCodes.addAll(layer.crs);
            for (String style : layer.styles) {
                WmsStyle point = new WmsStyle();
                point.key = style;
                node.styles.add(point);
            }
            nodes.add(node);
        }
        return nodes;
    }

    /** The element's name without its namespace prefix. */
    public static String localNameOf(Node node) {
        String local = node.getLocalName();
        if (local == null) {
            local = node.getNodeName();
            int colon = local.indexOf(':');
            if (colon >= 0) local = local.substring(colon + 1);
        }
        return local;
    }

    /** The first child element with that local name, or null. */
    public static Element findChild(Element parent, String localName) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && localNameOf(child).equals(localName)) {
                return (Element) child;
            }
        }
        return null;
    }

    /** Every child element with that local name, in document order. */
    public static List<Element> findChildren(Element parent, String localName) {
        ArrayList<Element> found = new ArrayList<>();
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && localNameOf(child).equals(localName)) {
                found.add((Element) child);
            }
        }
        return found;
    }

    /** The trimmed text of the element; "" for a missing element. */
    public static String textOf(Element element) {
        return element == null ? "" : element.getTextContent().trim();
    }

    /** The xlink:href of an OnlineResource element. */
    public static String getUrl(Element onlineResource) {
        String href = onlineResource.getAttributeNS("http://www.w3.org/1999/xlink", "href");
        if (href == null || href.isEmpty()) href = onlineResource.getAttribute("xlink:href");
        return href;
    }

    /**
     * Adds the layer and its sub-layers to out. A sub-layer inherits the styles and coordinate
     * systems of its parent; WMS 1.3 names them CRS, older versions SRS.
     */
    public static void collectLayers(Element layerElement, WmsCapabilities parent, int depth, boolean is13, ArrayList<WmsCapabilities> out) {
        WmsCapabilities layer = new WmsCapabilities((byte) 16);
        layer.depth = depth;
        String name = textOf(findChild(layerElement, "Name"));
        layer.name = name.isEmpty() ? null : name;
        layer.title = textOf(findChild(layerElement, "Title"));
        if (parent != null) {
            layer.styles.addAll(parent.styles);
            layer.crs.addAll(parent.crs);
        }
        for (Element style : findChildren(layerElement, "Style")) {
            String styleName = textOf(findChild(style, "Name"));
            if (!styleName.isEmpty() && !layer.styles.contains(styleName)) layer.styles.add(styleName);
        }
        for (Element crs : findChildren(layerElement, is13 ? "CRS" : "SRS")) {
            String code = textOf(crs);
            if (!code.isEmpty() && !layer.crs.contains(code)) layer.crs.add(code);
        }
        out.add(layer);
        for (Element child : findChildren(layerElement, "Layer")) {
            collectLayers(child, layer, depth + 1, is13, out);
        }
    }
}
