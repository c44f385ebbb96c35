package jdpacketrenderer;

import java.util.ArrayList;
import java.util.List;

import jddiagdb4decoder.JDIDataForRender;

/**
 * A decoded packet for {@link JDPacketDataRenderer}: its name, its parameters as (name, value text)
 * pairs in packet order and the raw bytes.
 */
public class JDPacketData implements JDIDataForRender {
	String name;
	List<String[]> params = new ArrayList<String[]>();
	byte[] raw;

	public JDPacketData(String name, byte[] raw) {
		this.name = name;
		this.raw = raw;
	}

	public void addParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	public String getName() {
		return name;
	}

	public List<String[]> getParams() {
		return params;
	}

	public byte[] getRaw() {
		return raw;
	}
}
