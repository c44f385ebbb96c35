package jddiagdb4.megatron;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One event of a scenario: object objId of the database addressed by dbaseId (the database's "uni
 * DB type name": {@code address:name} of an ESA, the infrastructure's DB type of an RBC) takes the
 * value (-1: any value). An effect also carries the time it may follow its cause in
 * (timeOutInMillis, 0 for a cause). The colours and the value decoder name only serve the display.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JDDBaseEvent {
	String dbaseId;
	long objId;
	String objectDescription;
	long value;
	String valueDescription;
	long timeOutInMillis;
	String color;
	String colorInvert;
	String valueDecoderName;

	JDDBaseEvent() {
	}

	public JDDBaseEvent(String dbaseId, long objId, String objectDescription, long value, String valueDescription) {
		this.dbaseId = dbaseId;
		this.objId = objId;
		this.objectDescription = objectDescription;
		this.value = value;
		this.valueDescription = valueDescription;
	}

	public JDDBaseEvent(String dbaseId, long objId, String objectDescription, long value, String valueDescription,
			long timeOutInMillis) {
		this(dbaseId, objId, objectDescription, value, valueDescription);
		this.timeOutInMillis = timeOutInMillis;
	}

	public JDDBaseEvent(String dbaseId, long objId, String objectDescription, String color, String colorInvert,
			long value, String valueDescription) {
		this(dbaseId, objId, objectDescription, value, valueDescription);
		this.color = color;
		this.colorInvert = colorInvert;
	}

	public String getDbaseId() {
		return dbaseId;
	}

	public long getObjId() {
		return objId;
	}

	public String getObjectDescription() {
		return objectDescription;
	}

	public long getValue() {
		return value;
	}

	public void setTimeOutInMillis(long timeOutInMillis) {
		this.timeOutInMillis = timeOutInMillis;
	}

	public void setValueDecoderName(String valueDecoderName) {
		this.valueDecoderName = valueDecoderName;
	}

	public String getValueDescription() {
		return valueDescription;
	}

	public long getTimeOutInMillis() {
		return timeOutInMillis;
	}
}
