/*
 * Stand-in for ksoap2's SoapEnvelope, which no registry here serves: only the members this app
 * calls. The envelope carries the request out and the parsed response back.
 */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public final int version;
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
