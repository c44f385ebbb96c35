package jddiagdb4simpledecoder;

import jddiagdb4decodedview.JDDataRenderer;

import jddiagdb4decoder.JDDummyItemDecoder;
import jddiagdb4decoder.JDIDataForRender;
import jddiagdb4decoder.JDIItemBehavior;

import jdpacketrenderer.JDPacketDataRenderer;

/**
 * Decodes the rows of one packet type: name = packet name, value = all its parameters decoded
 * ({@code name=value, ...}), type = packet id in hex, note = the value parameter, full name = name
 * and description file, data = the decoded packet.
 */
public class JDPcktItemDecoder extends JDDummyItemDecoder {
	JDPcktItem pckt;
	JDIItemBehavior behavior;
	JDDataRenderer renderer;

	public JDPcktItemDecoder(JDPcktItem pckt, JDIItemBehavior behavior) {
		this.pckt = pckt;
		this.behavior = behavior;
	}

	public Object getType() {
		return String.format("0x%02X", pckt.getId());
	}

	public Object getName() {
		return pckt.getName();
	}

	public Object getFullName() {
		return pckt.getName() + " (" + pckt.getPcktDescriptionFile() + ")";
	}

	public Object getNote() {
		return pckt.getValueText(item.getDitem().getData());
	}

	public Object getValue() {
		StringBuilder sb = new StringBuilder();
		for (String[] p : pckt.decode(item.getDitem().getData()).getParams()) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(p[0]).append('=').append(p[1]);
		}
		return sb.toString();
	}

	public JDIDataForRender getData() {
		return pckt.decode(item.getDitem().getData());
	}

	public JDDataRenderer getRenderer() {
		if (renderer == null) {
			renderer = new JDPacketDataRenderer();
		}
		return renderer;
	}

	public JDDataRenderer getNewRenderer() {
		return new JDPacketDataRenderer();
	}

	public JDIItemBehavior getItemBehavior() {
		return behavior;
	}

	public void closeAll() {
		if (behavior != null) {
			behavior.closeAll();
		}
	}
}
