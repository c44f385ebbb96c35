package jddiagdb4simpledecoder;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4Decoder;
import jddiagdb4.JDDiagDb4Writer;
import jddiagdb4.JDIDiagDb4Read;
import jddiagdb4.JDPdbTestFile;

import jddiagdb4decoder.JDIItemDataDecoder;

/**
 * The converter's way to a packet DB: a description loaded from a file, its packets recognised by
 * their first byte and valued, its files written with the writer, and the DB decoding them again.
 */
public class JDPacketDecoderDescTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void converterWrittenPdbDecodes() throws Exception {
		File descFile = tmp.newFile("desc.xml");
		FileOutputStream os = new FileOutputStream(descFile);
		os.write(JDPdbTestFile.DESC.getBytes(StandardCharsets.UTF_8));
		os.close();
		JDPacketDecoderDesc pdesc = JDPacketDecoderDesc.loadObjectTree(descFile.getPath());
		for (JDPcktItem it : pdesc.getPcktItems()) {
			String d = it.getPcktDescriptionFile().equals("speed.xml") ? JDPdbTestFile.SPEED : JDPdbTestFile.DOOR;
			it.setPcktDescData(d.getBytes(StandardCharsets.UTF_8));
			it.initDecoder(null);
		}
		byte[] pckt = { 1, 1, 44 };
		JDPcktItem it = pdesc.getPcktItem4Data(pckt);
		String path = new File(tmp.getRoot(), "c.pdb").getPath();
		JDDiagDb4Writer w = new JDDiagDb4Writer(path);
		for (JDDiagDb4Decoder d : pdesc.toDecList()) {
			w.addDecoder(d.getName(), d.getData());
		}
		w.addEc(0, 0, 0, 0);
		w.addItem(0, it.getId(), it.getRawValue(pckt), pckt);
		w.close();

		JDDiagDb4 db = new JDDiagDb4();
		db.openDb(path);
		JDPacketDecoderDesc back = JDPacketDecoderDesc.createDecFromDecList(db.getDecoders());
		back.initDEcoderAndBehavior(null);
		JDIDiagDb4Read rd = db.getReader();
		JDIItemDataDecoder dec = back.getItemDecoder(rd.getItems(0, 1).get(0).getDitem().getObjId());
		dec.decode(rd.getItems(0, 1).get(0));
		assertEquals("Speed", dec.getName());
		assertEquals("300 km/h", dec.getNote());
		assertEquals(300, rd.getItems(0, 1).get(0).getDitem().getValue());
	}
}
