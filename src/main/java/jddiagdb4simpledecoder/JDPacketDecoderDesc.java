package jddiagdb4simpledecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import JDGuiFrameworkBase.JDJPanelTimeFindable;
import JDGuiFrameworkBase.JDScreenManager;

import jdbase.JDLogger;
import jdbase.JDXml;

import jddiagdb4.JDDiagDb4Decoder;
import jddiagdb4.JDDiagDb4ItemAndEcHolder;

import jddiagdb4decoder.JDDummyItemDecoder;
import jddiagdb4decoder.JDIDataDecoder;
import jddiagdb4decoder.JDIItemBehavior;
import jddiagdb4decoder.JDIItemDataDecoder;

import packetdesc.JDMissingParameterEXception;

/**
 * The packet decoder of a CL interface channel and of a packet DB ({@code .pdb}). Its description
 * is JAXB XML listing the packet types:
 * <pre>
 * &lt;packetDecoderDesc name="CL interface"&gt;
 *   &lt;pcktItem id="1" name="Speed" pcktDescriptionFile="speed.xml"/&gt;
 *   &lt;pcktItem id="2" name="Door" pcktDescriptionFile="door.xml"/&gt;
 * &lt;/packetDecoderDesc&gt;
 * </pre>
 * A packet's first byte is its type id; each type's parameters are in its packet description file
 * ({@link packetdesc.JDPacketDesc}). In a packet DB the item's objId is the type id, its value the
 * numeric value of the type's value parameter ({@link JDPcktItem#getRawValue}) and its data the
 * packet bytes. The DB's decoders table holds this description under the name
 * {@link #DESC_DECODER_NAME} and each packet description file under its own name
 * ({@link #toDecList()} gives exactly these; {@link #createDecFromDecList} reads them back).
 */
@XmlRootElement(name = "packetDecoderDesc")
@XmlAccessorType(XmlAccessType.FIELD)
public class JDPacketDecoderDesc implements JDIDataDecoder {
	public static final String DESC_DECODER_NAME = "pcktdecoderdesc.xml";

	@XmlAttribute
	String name;
	@XmlElement(name = "pcktItem")
	List<JDPcktItem> pcktItems = new ArrayList<JDPcktItem>();
	/** Why the description could not be had from a DB, or null. */
	@XmlTransient
	String missing;
	@XmlTransient
	JDPcktSysDecoder sysDecoder;
	@XmlTransient
	JDDummyItemDecoder dummy = new JDDummyItemDecoder();

	/** Reads the description from the stream; null (logged) when it can't be read. */
	public static JDPacketDecoderDesc loadObjectTreeFromStream(InputStream is) {
		return JDXml.load(JDPacketDecoderDesc.class, is, "packet decoder description");
	}

	public static JDPacketDecoderDesc loadObjectTree(String file) {
		return JDXml.load(JDPacketDecoderDesc.class, file);
	}

	/**
	 * Rebuilds the decoder from the files of a DB: the description and the packet description files
	 * it names. What is missing is logged and reported by {@link #initDEcoderAndBehavior}.
	 */
	public static JDPacketDecoderDesc createDecFromDecList(List<JDDiagDb4Decoder> decs) {
		JDPacketDecoderDesc res = null;
		for (JDDiagDb4Decoder d : decs) {
			if (d.getName().equals(DESC_DECODER_NAME)) {
				res = loadObjectTreeFromStream(new ByteArrayInputStream(d.getData()));
			}
		}
		if (res == null) {
			res = new JDPacketDecoderDesc();
			res.missing = "Missing packet decoder description:" + DESC_DECODER_NAME;
			JDLogger.MsgE(res.missing);
			return res;
		}
		for (JDPcktItem it : res.pcktItems) {
			for (JDDiagDb4Decoder d : decs) {
				if (d.getName().equals(it.getPcktDescriptionFile())) {
					it.setPcktDescData(d.getData());
				}
			}
		}
		return res;
	}

	/** The description and the packet description files, as a DB's decoders table holds them. */
	public List<JDDiagDb4Decoder> toDecList() throws Exception {
		List<JDDiagDb4Decoder> res = new ArrayList<JDDiagDb4Decoder>();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		JDXml.write(this, os);
		res.add(new JDDiagDb4Decoder(DESC_DECODER_NAME, os.toByteArray()));
		for (JDPcktItem it : pcktItems) {
			res.add(new JDDiagDb4Decoder(it.getPcktDescriptionFile(), it.getPcktDescData()));
		}
		return res;
	}

	public List<JDPcktItem> getPcktItems() {
		return pcktItems;
	}

	/** The packet type of that id, or null. */
	public JDPcktItem getPcktItem4Id(long id) {
		for (JDPcktItem it : pcktItems) {
			if (it.getId() == id) {
				return it;
			}
		}
		return null;
	}

	/** The packet type of the packet (by its first byte), or null. */
	public JDPcktItem getPcktItem4Data(byte[] data) {
		return data == null || data.length == 0 ? null : getPcktItem4Id(data[0] & 0xFF);
	}

	/** Makes the decoder of the system rows, for the view. */
	public void initSysDecoder(JDScreenManager mng, JDJPanelTimeFindable view) {
		sysDecoder = new JDPcktSysDecoder(mng, view);
	}

	/** Makes the decoder of every packet type with the behaviour. */
	public void initDEcoderAndBehavior(JDIItemBehavior behavior) throws JDMissingParameterEXception {
		if (missing != null) {
			throw new JDMissingParameterEXception(missing);
		}
		for (JDPcktItem it : pcktItems) {
			it.initDecoder(behavior);
		}
	}

	public List<Long> getItems4Decoder(JDIItemDataDecoder decoder) {
		List<Long> res = new ArrayList<Long>();
		for (JDPcktItem it : pcktItems) {
			if (it.getItemDecoder() == decoder) {
				res.add(it.getId());
			}
		}
		return res;
	}

	/** The system decoder, the packet type's decoder, or a neutral one (unknown or not set up). */
	public JDIItemDataDecoder getItemDecoder(long itemId) {
		JDIItemDataDecoder res = null;
		if (itemId == JDDiagDb4ItemAndEcHolder.SYSTEM_OBJ_ID) {
			res = sysDecoder;
		} else {
			JDPcktItem it = getPcktItem4Id(itemId);
			res = it == null ? null : it.getItemDecoder();
		}
		return res == null ? dummy : res;
	}

	public void closeAll() {
		if (sysDecoder != null) {
			sysDecoder.closeAll();
		}
		for (JDPcktItem it : pcktItems) {
			if (it.getItemDecoder() != null) {
				it.getItemDecoder().closeAll();
			}
		}
	}

	public String getName() {
		return name;
	}
}
