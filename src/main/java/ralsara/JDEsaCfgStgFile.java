package ralsara;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class JDEsaCfgStgFile {
    /**
     * Vraci JDEsaCfg ze stg souboru
     *
     * @param stgfile
     * @return JDEsaCfg
     * @throws JDEsaArchiveException
     */
    public static JDEsaCfg loadRinaFromFile( String stgfile ) throws JDEsaArchiveException
    {
        JDEsaCfg res = new JDEsaCfg();
        int objId = 0;
        int lineCounter = 0;
        try (
            InputStream fis = 
                    new FileInputStream(stgfile);
            InputStreamReader isr = 
                    new InputStreamReader(fis, Charset.forName("UTF-8"));
            BufferedReader br = new BufferedReader(isr);
        ) {
            String line;
            while ((line = br.readLine()) != null) {
                lineCounter++;
                if( lineCounter == 1 ){
                    if( line.startsWith("// AZD + sofit") ){
                        System.out.println("ESACFG_FILE");
                        continue;
                    }else{
                        throw new JDEsaArchiveException("ESA CFG file is corrupted:"+stgfile );
                    }
                }
                if( line.trim().isEmpty() ){
                    continue;
                }
                String[] splited = line.split("\\s+");
                String name ="";
                String rinaid = "";
                // A leading blank makes split return an empty first token, which shifts the
                // columns by one: name at 1 and id at 5 instead of 0 and 4. Blank lines are
                // skipped; short lines throw and fail the whole file.
                if( splited[0].equals("") ){
                    name = splited[1];
                    rinaid = splited[5];
                }else{
                    name = splited[0];
                    rinaid = splited[4];
                }
                name = name.trim();
                int iid = Integer.parseInt(rinaid.trim());
                res.addRinaItem( new JDRinaItem(name, iid) );
                objId++;
            }
        } catch( JDEsaArchiveException ex ) {
            throw ex;
        } catch( Exception ex ) {
            ex.printStackTrace();
            System.out.println("Failed:"+ex.getMessage() );
            throw new JDEsaArchiveException( ex.getMessage() );
        }
        return res;
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        String cfgfile = "ArchivEsa-Pce/Rozkodovane/pardub03.stg";
    }
}
