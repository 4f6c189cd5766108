/*
 * Flattens a SAX-parsed XML document into an ordered list of Person entries, one per start tag
 * plus one per text run outside any open element. startDocument creates the list, so getPersons
 * returns null until parsing has begun. startElement makes the current entry and records its tag,
 * characters appends text to it while a tag is open, and endElement clears both, so text after a
 * closing tag becomes a separate "text" entry.
 */
package uni.dcloud.io.gpio.Info;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxHelper extends DefaultHandler {

    private ArrayList<Person> persons;
    private Person person;
    private String tagName = null;

    @Override
    public void startDocument() throws SAXException {
        persons = new ArrayList<Person>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        person = new Person();
        persons.add(person);
        person.label = localName;
        // attribute stays null when an element has no attributes.
        if (attributes != null && attributes.getLength() > 0) {

            JSONObject json = new JSONObject();
            for (int i = 0; i < attributes.getLength(); i++) {
                json.put(attributes.getLocalName(i), attributes.getValue(i));
            }
            person.attribute = json;

        }
        // A non-null tagName marks that incoming text belongs to the current entry.
        this.tagName = localName;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String content = new String(ch, start, length);
        if (tagName != null) {

            // SAX may split one text node over several calls, so later chunks are appended.
            if (TextUtils.isEmpty(person.content)) {
                person.content = content;
            } else {
                person.content = person.content + content;
            }
        } else {
            // text outside of any element becomes its own "text" entry
            person = new Person();
            persons.add(person);
            person.label = "text";
            person.content = content;
            person = null;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        person = null;
        this.tagName = null;
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    public ArrayList<Person> getPersons() {
        return persons;
    }
}
