package jddiagdb4decoder;

import JDGuiFrameworkBase.JDJPanel;

/**
 * What a sequence view is built with: the decoder and, each may be null, the object filter panel,
 * the finder panel and the DB info panel.
 */
public class JDDecFilFindHolder {
	JDIDataDecoder decoder;
	JDDataDecoderObjectFilter filter;
	JDDataDecoderObjectFinder finder;
	JDJPanel info;

	public JDDecFilFindHolder(JDIDataDecoder decoder, JDDataDecoderObjectFilter filter, JDDataDecoderObjectFinder finder, JDJPanel info) {
		this.decoder = decoder;
		this.filter = filter;
		this.finder = finder;
		this.info = info;
	}

	public JDIDataDecoder getDecoder() {
		return decoder;
	}

	public JDDataDecoderObjectFilter getFilter() {
		return filter;
	}

	public JDDataDecoderObjectFinder getFinder() {
		return finder;
	}

	public JDJPanel getInfo() {
		return info;
	}
}
