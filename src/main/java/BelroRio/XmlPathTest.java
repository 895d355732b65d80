/*
 * Runs self-checking tests of XmlNodeSelector against the embedded feedXml document. Each test
 * opens a new selector, records its position, selects nodes or paths, and compares counts and
 * text. The check helpers throw an Exception that describes the mismatch. Each test also expects
 * the position to advance by a fixed amount: 2, 3, 4, 5 or 2, test by test. main runs all five
 * tests in order.
 */
package BelroRio;

import java.util.Hashtable;
import java.util.Vector;

class XmlPathTest {

    /**
     * This field is replaced by each openFeed call, and the tests expect a newly opened selector.
     */
    private XmlNodeSelector parser = null;

    private void openFeed(String strFeed) throws Exception {
        // A new selector is built on every call, so no selection state carries over from an
        // earlier test.
        parser = new XmlNodeSelector(null, strFeed);
    }

    /**
     * node not found should return zero nodes
     */
    public void testMissingNode() throws Exception {
        openFeed(feedXml);

        // The position before the selection is the baseline for the advance checked at the end.
        int cursor = parser.getPosition();

        // No nofound element exists under content, so an empty Vector is expected.
        Vector selectedNodes = parser.selectNodes("/feed/entry/content/nofound/");

        int selectedNodesCount = selectedNodes.size();
        assertCount(selectedNodesCount, 0);
        // Even a selection that matches nothing is expected to move the position by 2.
        assertCount(parser.getPosition(), cursor + 2);
    }

    /**
     * The actual value comes first and the expected value second; both appear in the thrown
     * message.
     */
    private void assertCount(int currentCount, int expectedCount) throws Exception {
        if (currentCount != expectedCount) {
            throw new Exception(
                    "This input doesn't match the expected number.\r\n"
                            + "This input is " + currentCount + ".\r\n"
                            + "The expected number is " + expectedCount + ".\r\n");
        }
    }

    /**
     * /content/m:properties should find 1 nodes from feed
     */
    public void testProperties() throws Exception {
        openFeed(feedXml);

        int cursor = parser.getPosition();

        // The prefixed name matches only the single m:properties element; neither a:properties
        // element matches.
        Vector selectedNodes = parser.selectNodes("/feed/entry/content/m:properties/");

        assertCount(selectedNodes.size(), 1);

        // Each selected node is a Hashtable that maps a child element name, prefix included, to a
        // Vector of its text values.
        Hashtable node = (Hashtable) selectedNodes.get(0);
        Vector nodeProp = (Vector) node.get("d:CreatedOn");
        String data = (String) nodeProp.get(0);
        assertText(data, "2011-08-24T19:07:01Z");

        // This selection is expected to move the position by 3.
        assertCount(parser.getPosition(), cursor + 3);
    }

    private void assertText(String currentText, String expectedText) throws Exception {
        if (!currentText.equals(expectedText)) {
            throw new Exception(
                    "This input doesn't match the expected string.\r\n"
                            + "This input is " + currentText + ".\r\n"
                            + "The expected string is " + expectedText + ".\r\n");
        }
    }

    /**
     * /content/a:properties should find 2 nodes from feed
     */
    public void testAttributeProperties() throws Exception {
        openFeed(feedXml);

        int cursor = parser.getPosition();

        // Both a:properties elements match and come back in document order, b-prefixed children
        // first.
        Vector selectedNodes = parser.selectNodes("/feed/entry/content/a:properties/");
        assertCount(selectedNodes.size(), 2);

        Hashtable node0 = (Hashtable) selectedNodes.get(0);
        Vector node0Prop = (Vector) node0.get("b:CreatedOn");
        String node0Data = (String) node0Prop.get(0);
        assertText(node0Data, "2011-08-24T19:07:02Z");


        Hashtable node1 = (Hashtable) selectedNodes.get(1);
        Vector node1Prop = (Vector) node1.get("c:CreatedOn");
        String node1Data = (String) node1Prop.get(0);
        assertText(node1Data, "2011-08-24T19:07:03Z");

        // Two matches are expected to move the position by 4.
        assertCount(parser.getPosition(), cursor + 4);
    }

    /**
     * /content/properties should find 3 nodes from feed
     */
    public void testNestedProperties() throws Exception {
        openFeed(feedXml);

        int cursor = parser.getPosition();

        // An unprefixed name matches properties under any prefix, so all three elements return in
        // document order: m first, then the two a elements.
        Vector selectedNodes = parser.selectNodes("/feed/entry/content/properties/");
        assertCount(selectedNodes.size(), 3);

        Hashtable node0 = (Hashtable) selectedNodes.get(0);
        Vector node0Prop = (Vector) node0.get("d:CreatedOn");
        String node0Data = (String) node0Prop.get(0);
        assertText(node0Data, "2011-08-24T19:07:01Z");


        Hashtable node1 = (Hashtable) selectedNodes.get(1);
        Vector node1Prop = (Vector) node1.get("b:CreatedOn");
        String node1Data = (String) node1Prop.get(0);
        assertText(node1Data, "2011-08-24T19:07:02Z");

        Hashtable node2 = (Hashtable) selectedNodes.get(2);
        Vector node2Prop = (Vector) node2.get("c:CreatedOn");
        String node2Data = (String) node2Prop.get(0);
        assertText(node2Data, "2011-08-24T19:07:03Z");

        // Three matches are expected to move the position by 5.
        assertCount(parser.getPosition(), cursor + 5);
    }

    /**
     * /content/ should list the paths of its child nodes (testing that entry and content
     * indexes are written to Xpath correctly)
     */
    public void testEntryPaths() throws Exception {
        openFeed(feedXml);

        int cursor = parser.getPosition();

        // The result holds path strings, not node tables, and each step carries an index that
        // starts at 1 and counts per name among siblings.
        Vector selectedNodes = parser.selectPaths("/feed/entry/content/", "");

        String node0Path = (String) selectedNodes.get(0);
        // m:properties is the first of its name, so it gets index [1] even though it is not the
        // only properties child.
        assertText(node0Path, "/feed/entry[1]/content[1]/m:properties[1]");

        String node1Path = (String) selectedNodes.get(1);
        assertText(node1Path, "/feed/entry[1]/content[1]/a:properties[1]");

        String node2Path = (String) selectedNodes.get(2);
        // The second a:properties sibling gets [2], which shows that indices count same-named
        // siblings.
        assertText(node2Path, "/feed/entry[1]/content[1]/a:properties[2]");

        // Selecting paths is expected to move the position by 2, the same as the missing-node
        // case.
        assertCount(parser.getPosition(), cursor + 2);
    }

    /**
     * Each test uses a new instance; the first failed check throws out of main, so ALL PASS is
     * printed only when all five tests pass.
     */
    public static void main(String[] args) throws Exception {
        new XmlPathTest().testMissingNode();
        new XmlPathTest().testProperties();
        new XmlPathTest().testAttributeProperties();
        new XmlPathTest().testNestedProperties();
        new XmlPathTest().testEntryPaths();
        System.out.println("ALL PASS");
    }

    /**
     * The content element holds one m:properties and two a:properties elements, each with a
     * CreatedOn child whose text the tests compare, plus null-marked and nested siblings.
     */
    public static String feedXml = ""
            + "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<feed xmlns=\"http://www.w3.org/2005/Atom\">\n"
            + "  <entry xml:base=\"https://server.example/MSCRM2011/XRMServices/2011/OrganizationData.svc/\">\n"
            + "    <content type=\"application/xml\">\n"
            + "      <m:properties>\n"
            + "        <d:CreatedOn m:type=\"Edm.DateTime\">2011-08-24T19:07:01Z</d:CreatedOn>\n"
            + "        <d:new_FieldOne m:null=\"true\"/>\n"
            + "        <d:OverriddenCreatedOn m:type=\"Edm.DateTime\" m:null=\"true\"/>\n"
            + "        <d:statecode m:type=\"Microsoft.Crm.Sdk.Data.Services.OptionSetValue\">\n"
            + "          <Value m:type=\"Edm.Int32\">0</Value>\n"
            + "        </d:statecode>\n"
            + "      </m:properties>\n"
            + "      <a:properties>\n"
            + "        <b:CreatedOn m:type=\"Edm.DateTime\">2011-08-24T19:07:02Z</b:CreatedOn>\n"
            + "        <b:new_FieldOne m:null=\"true\"/>\n"
            + "        <b:OverriddenCreatedOn m:type=\"Edm.DateTime\" m:null=\"true\"/>\n"
            + "      </a:properties>\n"
            + "      <a:properties>\n"
            + "        <c:CreatedOn m:type=\"Edm.DateTime\">2011-08-24T19:07:03Z</c:CreatedOn>\n"
            + "        <c:new_FieldOne m:null=\"true\"/>\n"
            + "        <c:OverriddenCreatedOn m:type=\"Edm.DateTime\" m:null=\"true\"/>\n"
            + "      </a:properties>\n"
            + "    </content>\n"
            + "  </entry>\n"
            + "</feed>";


}
