package jdpacketrenderer;

import java.util.ArrayList;
import java.util.List;

import jddiagdb4decoder.JDIDataForRender;

/**
 * A decoded packet for {@link JDPacketDataRenderer}: its parameters as (name, value text) pairs in
 * packet order.
 */
public class JDPacketData implements JDIDataForRender {
	List<String[]> params = new ArrayList<String[]>();

	public void addParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	public List<String[]> getParams() {
		return params;
	}
}
