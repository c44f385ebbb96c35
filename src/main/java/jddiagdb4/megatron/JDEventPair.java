package jddiagdb4.megatron;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A cause and the effect that must follow it within the effect's timeout; a cause-only pair (effect
 * null) only marks its event.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JDEventPair {
	JDDBaseEvent cause;
	JDDBaseEvent effect;

	JDEventPair() {
	}

	public JDEventPair(JDDBaseEvent cause) {
		this.cause = cause;
	}

	public JDEventPair(JDDBaseEvent cause, JDDBaseEvent effect) {
		this.cause = cause;
		this.effect = effect;
	}

	public JDDBaseEvent getCause() {
		return cause;
	}

	public JDDBaseEvent getEffect() {
		return effect;
	}
}
