package jddiagdb4simpledecoder;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

import jddiagdb4decoder.JDIItemBehavior;
import jddiagdb4decoder.JDIItemDataDecoder;

import jdpacketrenderer.JDPacketData;

import packetdesc.JDMissingParameterEXception;
import packetdesc.JDPacketDesc;
import packetdesc.JDPacketParam;

/**
 * One packet type of a {@link JDPacketDecoderDesc}: its id (the first byte of its packets and its
 * object id in the DB), its name and the name of its packet description file
 * ({@link packetdesc.JDPacketDesc}). The description bytes are set with {@link #setPcktDescData}
 * and read by {@link #initDecoder}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JDPcktItem {
	@XmlAttribute
	long id;
	@XmlAttribute
	String name;
	@XmlAttribute
	String pcktDescriptionFile;
	@XmlTransient
	byte[] pcktDescData;
	@XmlTransient
	JDPacketDesc desc;
	@XmlTransient
	JDPcktItemDecoder decoder;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPcktDescriptionFile() {
		return pcktDescriptionFile;
	}

	public void setPcktDescData(byte[] data) {
		this.pcktDescData = data;
	}

	public byte[] getPcktDescData() {
		return pcktDescData;
	}

	/** Reads the description and makes the item decoder with the behaviour (may be null). */
	public void initDecoder(JDIItemBehavior behavior) throws JDMissingParameterEXception {
		desc = JDPacketDesc.load(pcktDescData, pcktDescriptionFile);
		decoder = new JDPcktItemDecoder(this, behavior);
	}

	/** The decoder made by initDecoder, or null. */
	public JDIItemDataDecoder getItemDecoder() {
		return decoder;
	}

	/** The numeric value of the value parameter (0 without one); initDecoder must have run. */
	public long getRawValue(byte[] data) {
		JDPacketParam vp = desc.getValueParam();
		return vp == null ? 0 : vp.getLongValue(data);
	}

	/** The text of the value parameter ("" without one); initDecoder must have run. */
	public String getValueText(byte[] data) {
		JDPacketParam vp = desc.getValueParam();
		return vp == null ? "" : vp.getTextValue(data);
	}

	/** All parameters of the packet, decoded; initDecoder must have run. */
	public JDPacketData decode(byte[] data) {
		JDPacketData res = new JDPacketData();
		for (JDPacketParam p : desc.getParams()) {
			res.addParam(p.getName(), p.getTextValue(data));
		}
		return res;
	}
}
