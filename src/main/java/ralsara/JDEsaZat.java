/*
 * Reads a ZAT text file and links its virtual-circuit lines to the circuits already known in the
 * ESA configuration. The first line must be the expected header, or loading stops with
 * JDEsaArchiveException. Each later line starting with "VC" gets the next ordinal, counting from
 * 1. Its last whitespace-separated field is the circuit id, and its second and fifth fields are
 * the two ends. A known circuit stores the ordinal and both ends and is put into the
 * configuration's ZAT map under the ordinal, which JDEsaItemDecoder then reads.
 */
package ralsara;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class JDEsaZat {


    public static JDEsaZat loadZTFromFile(String zatfile, JDEsaCfg cfg) throws JDEsaArchiveException {
        JDEsaZat res = new JDEsaZat();

        int lineCounter = 0;

        // Ordinal of the VC line, starting at 1. It grows for each VC line, even when no circuit
        // matches, so keys stay tied to line order.
        int objId = 1;
        try {
            try (InputStream fis = new FileInputStream(zatfile);
                    InputStreamReader isr = new InputStreamReader(fis, Charset.forName("UTF-8"));
                    BufferedReader br = new BufferedReader(isr);) {

                for (String line; (line = br.readLine()) != null;) {
                    lineCounter++;

                    // first line is the file header
                    if (lineCounter == 1) {
                        if (line.startsWith("// AZD + sofit")) {
                            System.out.println("ESACFG_FILE");
                        } else {
                            throw new JDEsaArchiveException("ESA CFG file is corrupted:" + zatfile);
                        }
                    } else {
                        //VC
                        if (line.startsWith("VC")) {
                            String[] splited = line.split("\\s+");

                            System.out.println("line = " + line + " length=" + line.length());
                            String vcidStr = splited[splited.length - 1];
                            System.out.println("vcidStr = " + vcidStr);

                            // If the last field is not a number, the id stays -1 and is still
                            // looked up.
                            int vcid=-1;
                            try {    
                                 vcid = Integer.parseInt(vcidStr);
                            }catch(Exception parseError) {
                                 System.out.println("parsing VC id failed:"+vcidStr);
                            }
                            // A VC line with fewer than five fields throws
                            // ArrayIndexOutOfBoundsException here. The outer catch turns it into
                            // JDEsaArchiveException.
                            String zac = splited[1];
                            String kon = splited[4];

                            JDJCItem jc=cfg.getJC(vcid);
                            if (jc!=null)    {
                                jc.setZatId(objId);
                                jc.setZac(zac);
                                jc.setKon(kon);
                                cfg.getZatJcMap().put(objId,jc);
                            }
                            objId++;
                        }
                    }
                }
            }

        } catch (JDEsaArchiveException ex) {
            // The header error is rethrown as is, so the generic catch below does not wrap it a
            // second time.
            throw ex;
        } catch (Exception exception) {
            exception.printStackTrace();
            System.out.println("Failed:" + exception.getMessage());
            throw new JDEsaArchiveException(exception.getMessage());
        }

        return res;
    }

    public static void main(String[] args) {
        String path = "/home/user/jazz_prj_support/tstRBC_megatron_tster/tst/zajeci/zajeci05.zat";
    
    }
            
}
