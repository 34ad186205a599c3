/*
 * Stand-in for ksoap2's SoapSerializationEnvelope, which no registry here serves: it writes the
 * request as SOAP 1.1 XML and reads the first value inside the response element.
 */
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * Never read in this stub, so parameters are written the same way either way, whereas ksoap2
	 * uses it to decide how parameters are namespaced.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public Object getResponse() throws IOException {
		if (bodyIn == null) {
			throw new IOException("no response");
		}
		return bodyIn;
	}

	/** The request as SOAP 1.1 XML. */
	public byte[] write() throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"").append(SOAP_NS).append("\"><soap:Body>")
				.append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
		for (PropertyInfo property : request.properties) {
			xml.append('<').append(property.name).append('>')
					.append(escape(String.valueOf(property.value)))
					.append("</").append(property.name).append('>');
		}
		xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>");
		return xml.toString().getBytes("UTF-8");
	}

	/** Takes the first value inside the response element of a SOAP 1.1 reply, or its fault. */
	public void parse(byte[] reply) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply))
					.getElementsByTagNameNS(SOAP_NS, "Body").item(0);
			Element response = firstElement(body);
			if ("Fault".equals(response.getLocalName())) {
				// Raised as a plain IOException with the fault text, not as ksoap2's SoapFault.
				throw new IOException("SOAP fault: " + response.getTextContent());
			}
			Element value = firstElement(response);
			bodyIn = new SoapPrimitive(value == null ? "" : value.getTextContent());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("bad SOAP response", e);
		}
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
