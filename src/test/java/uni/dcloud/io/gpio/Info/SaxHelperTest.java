/*
 * Checks that SaxHelper, used as the handler of a namespace-aware SAX parse, flattens a document
 * into a list of Person entries: one per element plus one for text that follows a closed element.
 */
package uni.dcloud.io.gpio.Info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class SaxHelperTest {

    @Test
    public void flattensElementsAttributesAndText() throws Exception {
        // Expected: root takes its leading text "lead"; item keeps its attributes by local name
        // and its entity-decoded text; "tail" becomes a separate entry labelled text; empty gets
        // an entry with null content.
        String xml = "<root xmlns:b=\"urn:b\">lead<item id=\"7\" b:kind=\"x\">hello &amp; bye</item>tail<empty/></root>";
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Needed so that b:kind is reported under its local name, kind.
        factory.setNamespaceAware(true);
        SaxHelper helper = new SaxHelper();
        factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), helper);

        ArrayList<Person> persons = helper.getPersons();
        assertEquals(4, persons.size());
        assertEquals("root", persons.get(0).label);
        assertEquals("lead", persons.get(0).content);
        assertNull(persons.get(0).attribute);
        assertEquals("item", persons.get(1).label);
        assertEquals("7", persons.get(1).attribute.getString("id"));
        assertEquals("x", persons.get(1).attribute.getString("kind"));
        assertEquals("hello & bye", persons.get(1).content);
        assertEquals("text", persons.get(2).label);
        assertEquals("tail", persons.get(2).content);
        assertEquals("empty", persons.get(3).label);
        assertNull(persons.get(3).content);
    }
}
