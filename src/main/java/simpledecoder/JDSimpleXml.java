package simpledecoder;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import jdbase.JDLogger;

/**
 * JAXB reading of the description files, without DTDs and external entities. A file that cannot
 * be read gives null (logged).
 */
class JDSimpleXml {

	static <T> T load(Class<T> c, String file) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				return load(c, in, file);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			JDLogger.MsgE("Can't read " + file + ": " + e.getMessage());
			return null;
		}
	}

	static <T> T load(Class<T> c, InputStream in, String what) {
		try {
			XMLInputFactory xif = XMLInputFactory.newFactory();
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			XMLStreamReader xsr = xif.createXMLStreamReader(in);
			return c.cast(JAXBContext.newInstance(c).createUnmarshaller().unmarshal(xsr));
		} catch (Exception e) {
			JDLogger.MsgE("Can't read " + what + ": " + e);
			return null;
		}
	}
}
