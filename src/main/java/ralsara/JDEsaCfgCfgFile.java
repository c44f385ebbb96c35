/*
 * Parses a station cfg text file line by line into a JDEsaCfg, checking the first line for a fixed
 * header and taking the station's logical id, address and short name from lines with known
 * prefixes.
 */
package ralsara;

import java.io.FileInputStream;
import java.io.InputStream;

import jdbase.JDBuff;
import jdbase.JDIO;
import jdbase.JDLogWriterStdOut;
import jdbase.JDLogger;

public class JDEsaCfgCfgFile
{
    /*
     * Reads the station logical id and address ("o " line) and the station
     * short name ("z " line) from an ESA cfg file into cfg.
     */
    public static void loadCfgFromFile(String cfgfile, JDEsaCfg cfg) throws JDEsaArchiveException
    {
        int lineCounter = 0;

        try (InputStream fis = new FileInputStream(cfgfile);) {
            JDBuff line;
            while ((line = JDIO.getLineBuffFromStream(fis)) != null) {
                lineCounter++;

                // The first line must start with the header text; otherwise the file is rejected
                // before any setter runs.
                if (lineCounter == 1) {
                    String dataAsTxtString = line.getDataAsTxtString();
                    if (dataAsTxtString.startsWith("// AZD + sofit")) {
                        System.out.println("ESACFG_FILE");
                    } else {
                        throw new JDEsaArchiveException("ESA CFG file is corrupted:" + cfgfile);
                    }
                } else {
                    String dataAsTxtString = line.getDataAsTxtString();

                    if (dataAsTxtString.startsWith("o ")) {
                        // Characters 2-3 hold the logical id in decimal and characters 4-13 the
                        // address; e.g. "o 07..." gives id 7. A line shorter than 14 characters
                        // makes substring throw, which the generic catch turns into a
                        // JDEsaArchiveException.
                        String logid = dataAsTxtString.substring(2, 4);
                        int id = Integer.parseInt(logid.trim(), 10); //to dec
                        cfg.setStationLogicalId(id);
                        JDLogger.MsgI("o line - logic number of IXL:" + id);

                        String stationAddr = dataAsTxtString.substring(4, 14);
                        JDLogger.MsgI("o - adress number of IXL:" + stationAddr);
                        cfg.setStationAddress(stationAddr);
                    } else if (dataAsTxtString.startsWith("z ")) {
                        // Two single-byte reads skip the prefix before the 10-character name is
                        // read from the buffer's current position.
                        line.getUI_8_onCurrentPos();
                        line.getUI_8_onCurrentPos();
                        String name = line.getStringKAMENICKYOnCurrentPosition(10);
                        cfg.setStationName(name);
                        JDLogger.MsgI("station short name:" + name);
                    } else if (dataAsTxtString.startsWith("n ")) {
                    }
                }
            }
        } catch (JDEsaArchiveException ex) {
            // The header failure is rethrown unchanged; any other exception, such as a missing
            // file or a bad number, is printed and then wrapped with its message.
            throw ex;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Failed:" + e.getMessage());
            throw new JDEsaArchiveException(e.getMessage());
        }
    }

    public static void main(String[] args)
    {
        JDLogger.addLogDev(new JDLogWriterStdOut());
        JDLogger.setAll(true);

        String cfgfile = "/home/user/jazz_prj_support/RBC/RBC_data/rbc_tst/esa_rec/recany18.cfg";
        JDEsaCfg cfg = new JDEsaCfg();

    }
}
