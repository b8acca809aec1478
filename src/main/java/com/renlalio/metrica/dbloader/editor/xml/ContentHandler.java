/*
 * A SAX handler that keeps the type attribute of a loaderobject element, matched by local name in
 * any letter case, so the caller can read it with getObjectType once parsing ends.
 */
package com.renlalio.metrica.dbloader.editor.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContentHandler extends DefaultHandler
{

  String objectType= "";
  
  public ContentHandler()
  {
  }


    public void startElement(String namespaceUri, String localName,
                             String qualifiedName, Attributes attributes)
                             throws SAXException {

        if(localName.toLowerCase().equals("loaderobject"))
            {
                // If several such elements appear, the last one's type wins; if none appears, the
                // empty string stays, and a missing attribute gives null.
                objectType = attributes.getValue("type");
            }
	}


	public String getObjectType(){
		return objectType;
	}

    public void endDocument() {
        System.out.println( );
    }


}
