/*
 * Base for name lists stored as XML in the files directory. parseXml collects each item element's
 * name attribute into a list that getList returns. Each subclass reads the file named after its
 * own class.
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.util.Tools;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/** Names from the file of the subclass's name: &lt;item name="..."/&gt;. */
public class XmlList {
    private List<String> list = new ArrayList<String>();

    public void parseXml() {
        // The list is cleared first, so a missing or malformed file leaves an empty list instead
        // of stale names; an item without a name adds "".
        list.clear();
        File file = new File(MainApplication.getInstance().getWritablePath(), getClass().getSimpleName() + ".xml");
        try {
            NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); i++) {
                list.add(((Element) items.item(i)).getAttribute("name"));
            }
        } catch (Exception e) {
            Tools.log("cannot read " + file + ": " + e);
        }
    }

    public List<String> getList() {
        return list;
    }
}
