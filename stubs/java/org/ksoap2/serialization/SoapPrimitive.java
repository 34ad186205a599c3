/*
 * Stand-in for ksoap2's SoapPrimitive, which no registry here serves: a simple value of a
 * response.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
