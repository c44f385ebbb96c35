package beldenor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import JDGuiFrameworkBase.JDJPanelTimeFindable;
import JDGuiFrameworkBase.JDScreenManager;

import jdbase.JDLogger;

import jddiagdb4.JDDiagDb4ItemAndEcHolder;

import jddiagdb4decoder.JDDummyItemDecoder;
import jddiagdb4decoder.JDIDataDecoder;
import jddiagdb4decoder.JDIItemBehavior;
import jddiagdb4decoder.JDIItemDataDecoder;

import jddiagdb4simpledecoder.JDPcktSysDecoder;

import enumlist.JDRbcEnum;

import fsalist.JDFsa;

import rbcdiagtree.JDBeldeNorNode;

/**
 * The decoder of an RBC database ({@code .rbc}) over its {@link JDRbcDiagCfg}: each row shows its
 * object's name, type, subType (note) and full path, and the value decoded by the object's type: an
 * FSA's transition ("target (id)"), an enum's value name, else the number. The system row is
 * decoded once the view is known ({@link #setPosSetter}, with a screen manager). Selecting a row with
 * "find in all views" moves the other time views to its time. ETCS messages are not decoded: no
 * ETCS message decoder is available, whatever the decoder folder (which may be null).
 */
public class JDBeldeNor implements JDIDataDecoder, JDIItemBehavior {
	JDRbcDiagCfg cfg;
	JDScreenManager mng;
	JDJPanelTimeFindable view;
	JDPcktSysDecoder sysDecoder;
	JDDummyItemDecoder dummy = new JDDummyItemDecoder();
	/** The item decoders by kind: FSA, DiagEnum, number. */
	Map<String, JDRbcItemDecoder> decoders = new HashMap<String, JDRbcItemDecoder>();

	/** Decodes the rows of the objects of one kind. */
	class JDRbcItemDecoder extends JDDummyItemDecoder {
		String kind;

		JDRbcItemDecoder(String kind) {
			this.kind = kind;
		}

		JDBeldeNorNode node() {
			return cfg.getMapping().getDiagNodesMap().get(item.getDitem().getObjId());
		}

		public Object getType() {
			return node().getType();
		}

		public Object getName() {
			return node().getName();
		}

		public Object getFullName() {
			return node().getFullName();
		}

		public Object getNote() {
			return node().getSubType() == null ? "" : node().getSubType();
		}

		/** The number, or the name of the FSA transition or enum value it stands for ("?" if none). */
		public Object getValue() {
			long v = item.getDitem().getValue();
			if (kind.equals("number")) {
				return "" + v;
			}
			String name = null;
			if (kind.equals("FSA")) {
				JDFsa fsa = cfg.getFsaList().getFsa4Name(node().getSubType());
				for (int i = 0; fsa != null && i < fsa.getTransition().size(); i++) {
					if (fsa.getTransition().get(i).transitionId == v) {
						name = fsa.getTransition().get(i).target;
					}
				}
			} else {
				JDRbcEnum en = cfg.getEnumList().getEnum4TypeName(node().getSubType());
				for (int i = 0; en != null && i < en.getVals().size(); i++) {
					if (en.getVals().get(i).getId() == v) {
						name = en.getVals().get(i).toString();
					}
				}
			}
			return (name == null ? "?" : name) + " (" + v + ")";
		}

		public JDIItemBehavior getItemBehavior() {
			return JDBeldeNor.this;
		}
	}

	public JDBeldeNor(JDRbcDiagCfg cfg, JDScreenManager mng, String etcsMsgDecoderDir) {
		this.cfg = cfg;
		this.mng = mng;
		JDLogger.MsgW("RBC decoder: ETCS messages are not decoded (ETCS message decoder folder: " + etcsMsgDecoderDir + ")");
	}

	public JDRbcDiagCfg getRbcCfg() {
		return cfg;
	}

	/** Not known per decoder: null. */
	public List<Long> getItems4Decoder(JDIItemDataDecoder decoder) {
		return null;
	}

	/** The system row's decoder, the decoder of the object's kind, or a neutral one. */
	public JDIItemDataDecoder getItemDecoder(long itemId) {
		if (itemId == JDDiagDb4ItemAndEcHolder.SYSTEM_OBJ_ID) {
			return sysDecoder == null ? dummy : sysDecoder;
		}
		JDBeldeNorNode n = cfg.getMapping().getDiagNodesMap().get(itemId);
		if (n == null) {
			return dummy;
		}
		String t = n.getType();
		String kind = "FSA".equals(t) || "DiagEnum".equals(t) ? t : "number";
		if (!decoders.containsKey(kind)) {
			decoders.put(kind, new JDRbcItemDecoder(kind));
		}
		return decoders.get(kind);
	}

	@Override
	public void setPosSetter(JDJPanelTimeFindable view) {
		this.view = view;
		if (mng != null) {
			sysDecoder = new JDPcktSysDecoder(mng, view);
		}
	}

	public void closeAll() {
		if (sysDecoder != null) {
			sysDecoder.closeAll();
		}
	}

	public void onEnterAction(JDIItemDataDecoder decoder) {
	}

	public void onAltEnterAction(JDIItemDataDecoder decoder) {
	}

	public void onBackspaceAction(JDIItemDataDecoder decoder) {
	}

	public void onSelectAction(JDIItemDataDecoder decoder, boolean findInAllViews) {
		if (findInAllViews && view != null && !view.isInFindFromExternalSource()) {
			JDJPanelTimeFindable.findInAllViews(decoder.getTime(), view);
		}
	}
}
