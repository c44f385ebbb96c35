package MineDor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds the converter's inputs in a folder: a description folder (APP, JAZZ, JAZZ_HTML, HEX and
 * CL_INTERFACE channels), version 1 and 2 archives, .dga containers and .dec packs.
 */
class JDConvFixture {
	static final String[] DESC_FILES = { "diagstream1.xml", "app.xml", "jazz.xml", "hex.xml", "preset.xml",
			"packets.xml", "pckt1.xml" };

	static void write(File f, String text) throws IOException {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** The description folder: APP 1/1, JAZZ 1/2, JAZZ_HTML 1/3, HEX 2/1, CL_INTERFACE 3/1. */
	static File description(File dir) throws IOException {
		dir.mkdirs();
		write(new File(dir, "diagstream1.xml"), "<diagstream systemName='TST' systemVersion='1.0' archiveTimeZone='UTC' netId='1'>"
				+ "<channel nodeId='1' channellId='1' decoderType='APP' decoder='app.xml' defaultPreset='preset.xml'/>"
				+ "<channel nodeId='1' channellId='2' decoderType='JAZZ' decoder='jazz.xml'/>"
				+ "<channel nodeId='1' channellId='3' decoderType='JAZZ_HTML' decoder='jazz.xml'/>"
				+ "<channel nodeId='2' channellId='1' decoderType='HEX' decoder='hex.xml'/>"
				+ "<channel nodeId='3' channellId='1' decoderType='CL_INTERFACE' decoder='packets.xml' outputFilePrefix='cl'/>"
				+ "</diagstream>");
		write(new File(dir, "app.xml"), "<simpledecoder name='app' device='TST' version='1'>"
				+ "<object name='Signal' offset='0' bits='8'><state value='0' name='Stop'/><state value='1' name='Go'/></object>"
				+ "<object name='Switch' offset='8' bits='8'><state value='0' name='Left'/><state value='1' name='Right'/></object>"
				+ "</simpledecoder>");
		write(new File(dir, "jazz.xml"), "<simpledecoder name='jazz' device='TST' version='1'>"
				+ "<object name='Event' offset='0' bits='16'><state value='7' name='Fault'/></object></simpledecoder>");
		write(new File(dir, "hex.xml"), "<simpledecoder name='hex' device='TST' version='1'/>");
		write(new File(dir, "preset.xml"), "<objGraphPreset><name>default</name>"
				+ "<item><objName>Switch</objName><color>ffff0000</color></item></objGraphPreset>");
		write(new File(dir, "packets.xml"), "<packetDecoderDesc name='CL'>"
				+ "<pcktItem id='1' name='Speed' pcktDescriptionFile='pckt1.xml'/></packetDecoderDesc>");
		write(new File(dir, "pckt1.xml"), "<packet valueParam='speed'><param name='type' offset='0' length='1'/>"
				+ "<param name='speed' offset='1' length='2'/></packet>");
		return dir;
	}

	/** A version 2 record: node, channel, flag, hwtime, ovf, time (s), ms, data. */
	static byte[] rec(int node, int ch, int flag, int time, byte... data) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeByte(node);
		d.writeByte(ch);
		d.writeByte(flag);
		d.writeInt(time * 10);
		d.writeShort(0);
		d.writeInt(time);
		d.writeShort(250);
		d.writeShort(data.length);
		d.write(data);
		return b.toByteArray();
	}

	static byte[] jazz(String text) {
		byte[] t = text.getBytes(StandardCharsets.UTF_8);
		byte[] d = new byte[t.length + 2];
		d[1] = 7;
		System.arraycopy(t, 0, d, 2, t.length);
		return d;
	}

	/** The usual records: three APP states, a JAZZ, a JAZZ_HTML, a HEX and a CL record. */
	static byte[][] records() throws IOException {
		return new byte[][] { rec(1, 1, 2, 1000, (byte) 0, (byte) 0), rec(1, 1, 0, 1001, (byte) 1, (byte) 0),
				rec(1, 1, 0, 1002, (byte) 1, (byte) 1), rec(1, 2, 0, 1003, jazz("text fault")),
				rec(1, 3, 0, 1004, jazz("html <fault>")), rec(2, 1, 0, 1005, (byte) 0xAB, (byte) 1),
				rec(3, 1, 0, 1006, (byte) 1, (byte) 0, (byte) 80) };
	}

	/** Clusters of the records (v1: each gets netId 1 before it), at most perCluster a cluster. */
	static byte[] body(byte[][] recs, boolean v1, int perCluster) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		for (int i = 0; i < recs.length; i += perCluster) {
			ByteArrayOutputStream p = new ByteArrayOutputStream();
			for (int j = i; j < Math.min(recs.length, i + perCluster); j++) {
				if (v1)
					p.write(1);
				p.write(recs[j]);
			}
			CRC32 crc = new CRC32();
			crc.update(p.toByteArray());
			d.writeShort(p.size());
			d.write(p.toByteArray());
			d.writeInt((int) crc.getValue());
		}
		return out.toByteArray();
	}

	/**
	 * An archive file: header of the version (app LS06, given sw version) and the body, in the same
	 * file or (separate) in a data file it names.
	 */
	static File archive(File f, int version, String sw, byte[] body, boolean separate) throws IOException {
		String h = "JDARCHIVE " + version + "\napp=LS06\nswVersion=" + sw + "\nstation=Test\n";
		if (separate) {
			Files.write(new File(f.getParentFile(), f.getName() + ".dat").toPath(), body);
			h += "file=" + f.getName() + ".dat\n";
		}
		FileOutputStream out = new FileOutputStream(f);
		out.write((h + "END\n").getBytes(StandardCharsets.UTF_8));
		if (!separate)
			out.write(body);
		out.close();
		return f;
	}

	/** A zip of the named files of dir (a .dec pack or the payload of a .dga). */
	static File zip(File f, File dir, String... names) throws IOException {
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f));
		for (String n : names) {
			z.putNextEntry(new ZipEntry(n));
			z.write(Files.readAllBytes(new File(dir, n).toPath()));
			z.closeEntry();
		}
		z.close();
		return f;
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
