package jdbase;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLInputFactory;

/**
 * JAXB reading and writing of the program's XML files: read without DTDs and external entities,
 * written formatted. The load and save forms log a failure (load then gives null).
 */
public class JDXml {

	/** The object of class c in the stream. */
	public static <T> T read(Class<T> c, InputStream in) throws Exception {
		XMLInputFactory xif = XMLInputFactory.newFactory();
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		return c.cast(JAXBContext.newInstance(c).createUnmarshaller().unmarshal(xif.createXMLStreamReader(in)));
	}

	/** The object of class c in the file. */
	public static <T> T read(Class<T> c, String file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			return read(c, in);
		} finally {
			in.close();
		}
	}

	/** The object of class c in the file, or null (logged) when it cannot be read. */
	public static <T> T load(Class<T> c, String file) {
		try {
			return read(c, file);
		} catch (Exception e) {
			JDLogger.MsgE("Can't read " + file + ": " + e.getMessage());
			return null;
		}
	}

	/** The object of class c in the stream, or null (logged, naming what) when it cannot be read. */
	public static <T> T load(Class<T> c, InputStream in, String what) {
		try {
			return read(c, in);
		} catch (Exception e) {
			JDLogger.MsgE("Can't read " + what + ": " + e);
			return null;
		}
	}

	/** Writes o to the stream. */
	public static void write(Object o, OutputStream os) throws Exception {
		Marshaller m = JAXBContext.newInstance(o.getClass()).createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		m.marshal(o, os);
	}

	/** Writes o to the file; a failure is logged. */
	public static void save(Object o, String file) {
		try {
			OutputStream os = new FileOutputStream(file);
			try {
				write(o, os);
			} finally {
				os.close();
			}
		} catch (Exception e) {
			JDLogger.MsgE("Can't write " + file + ": " + e.getMessage());
		}
	}
}
