/*
 * Parses the rbc text file of an ESA archive into a JDEsaCfg that already holds the named items
 * created by the stg loader, adding masks, register types, logic operations, help names, linked
 * groups and route ids. Reading is one pass steered by a current section type: a "KONV xx" or
 * "STJC 32" line selects the type, and each later line goes to the branch for that type until
 * another header, or a line the branch rejects, changes it. Items are found by name and either
 * filled in place while still untyped (type -1) or added as empty copies. Any parse error aborts
 * the whole load with JDEsaArchiveException.
 */
package ralsara;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

import jdbase.JDAssert;
import jdbase.JDLogger;

/**
 * Has only static members. Because linkedItem is static, every call of the loader reads and writes
 * the same group head.
 */
public class JDEsaCfgRbcFile 
{
    /**
     * This holds the head item of the current 0x13 group across lines. A blank line or a section
     * header inside a 0x13 section and the start of each load reset it.
     */
    private static JDRinaItem linkedItem = null;
    
     /**
      * Reads the file as UTF-8 line by line and changes the given cfg in place, returning nothing.
      * An empty file never enters the loop, so it returns normally and leaves cfg unchanged. Rbc
      * data is only attached to names the cfg already knows, so cfg must come from the stg loader
      * first.
      */
     public static void loadRbcCfgFromFile( String rbcfile, JDEsaCfg cfg ) throws JDEsaArchiveException
     {   
        boolean reading_TYPE_KONC_POL_VYH_NA_STAN_KOL = false;
        // -1 means no open section. Branches write -1 back when a line ends their section.
        int itemType = -1;
        int lineCounter = 0;
        linkedItem = null;
        try (
            InputStream fis = 
                    new FileInputStream(rbcfile);
            InputStreamReader isr = 
                    new InputStreamReader(fis, Charset.forName("UTF-8"));
            BufferedReader br = new BufferedReader(isr);
        ) {
            String line;
            while ((line = br.readLine()) != null) {
                lineCounter++;
                // Only the first line is checked for the header prefix. Without it the method logs
                // and throws before any item is touched.
                if( lineCounter == 1 ){
                    if( line.startsWith("// AZD + sofit") ){
                        continue;
                    }else{
                        JDLogger.MsgE("file is not ESACFG_FILE !!!");
                        throw new JDEsaArchiveException("ESA CFG file is corrupted:"+rbcfile );
                    }
                }
                // Every section branch repeats the header checks, so a new header switches
                // sections directly, with no blank line needed in between.
                switch( itemType ){
                    case -1:
                        if( line.startsWith("KONV ") ){
                            // The two characters after "KONV " are read as hex. For example "KONV
                            // 1F" gives 31, which selects the 0x1f branch. A header shorter than
                            // seven characters throws and fails the load.
                            String id = line.substring(5, 7 );
                            itemType = Integer.parseInt(id, 16 );
                            continue;
                        }
                        if( line.startsWith("STJC 32") ){
                            itemType = 0x32; // 50
                            continue;
                        }
                        // Lines seen before any section header are ignored.
                        break;
                    // Lines here build linked groups. The first matched line of a group becomes
                    // the head, and each later one is attached to it as a helper. A header ends
                    // the group, and so does a blank line.
                    case 0x13: {
                        // "TYPE_KONC_POL_VYH_NA_STAN_KOL",
                        if( line.startsWith("KONV ") ){
                            System.out.println(line );
                            linkedItem = null; // konec
                            String id = line.substring(5, 7 );
                            itemType = Integer.parseInt(id, 16 );
                            continue;
                        }
                        if( line.startsWith("STJC 32") ){
                            itemType = 0x32; // 50
                            linkedItem = null; // konec
                            continue;
                        }
                        // pokud konec --> break;
                        if( line.equals("") ){
                            JDLogger.MsgI("TYPE_KONC_POL_VYH_NA_STAN_KOL END");
                            reading_TYPE_KONC_POL_VYH_NA_STAN_KOL = false;
                            linkedItem = null; // konec
                            // A blank line ends the group but keeps itemType at 0x13. The next
                            // matched line therefore starts a new head in the same section.
                            break;
                        }
                        // OSV/OPV.2/K 02000000 0201
                        String[] splited = line.split("\\s+");
                        // A line needs at least four tokens, but only the first three are read.
                        if( splited.length > 3 ){
                            if( reading_TYPE_KONC_POL_VYH_NA_STAN_KOL == false ){
                                reading_TYPE_KONC_POL_VYH_NA_STAN_KOL = true;                                
                            }
                            String name = splited[0];
                            String mask = splited[1];
                            String register = splited[2]; 
                            JDLogger.MsgI("TYPE_KONC_POL_VYH_NA_STAN_KOL"+" name:"+name+" mask:"+mask+" register:"+register );
                            List<JDRinaItem> ritemList = null;
                            String nameTrimmed = name.trim();
                            // The lookup falls back step by step. For a name N it tries N, then
                            // N+"H", then N+"EZ", then the first item whose name starts with N,
                            // and finally the short name, but only when N has exactly six
                            // characters.
                            ritemList = cfg.getItem4Name(nameTrimmed);
                            
                            if( ritemList == null ){
                                ritemList = cfg.getItem4Name(nameTrimmed+"H");
                            }
                            if( ritemList == null ){
                                ritemList = cfg.getItem4Name(nameTrimmed+"EZ");
                            }
                            if( ritemList == null ){
                                ritemList = cfg.getFirstItem4NamePrefix(nameTrimmed);
                            }
                            if( ritemList == null ){
                                // The length is taken from the untrimmed token. Since tokens from
                                // split on whitespace hold no blanks, this is the same as the
                                // trimmed name.
                                if( name.length() == 6 )
                                {
                                    ritemList = cfg.getItem4ShortName(nameTrimmed);
                                }
                            }
                            if( ritemList != null )
                            {
                                // Only the first match is used. That item is copied and never
                                // changed itself.
                                JDRinaItem found = ritemList.get(0);
                                JDLogger.MsgI("Object found:"+found.toOneLineInfoString());
                                JDRinaItem emptyCopy = found.getEmptyCopy();
                                emptyCopy.setRegisterType(JDRinaItem.REG_TYPE_RINA);
                                // The mask goes through long and is then cast to int, so
                                // eight-digit masks above 7FFFFFFF are kept. For example
                                // "80000000" gives 2147483648, which becomes -2147483648.
                                // Integer.parseInt would throw on that value.
                                emptyCopy.setMask((int) Long.parseLong(mask.trim(),16) );
                                // The register column is stored as the logic operation, read as
                                // hex. For example "0201" gives 513.
                                emptyCopy.setLogOp(Integer.parseInt(register.trim(),16));
                                // The type tells the head from its helpers: the head gets
                                // TYPE_KONC_POL_VYH_NA_STAN_KOL and the helpers get the _HELP
                                // type.
                                if( linkedItem == null){
                                    emptyCopy.setType( JDRinaItem.TYPE_KONC_POL_VYH_NA_STAN_KOL );
                                    emptyCopy.setAsLinkedItem();
                                    linkedItem = emptyCopy;
                                }else{
                                    emptyCopy.setType( JDRinaItem.TYPE_KONC_POL_VYH_NA_STAN_KOL_HELP );
                                    emptyCopy.setAsLinkedItemAndAdd2item(linkedItem);
                                }
                                // Each matched line adds a new item to the cfg, even when it
                                // reuses a name.
                                cfg.addRinaItem(emptyCopy);
                            }else
                            {
                                JDLogger.MsgI("Object not found 4 name:\""+nameTrimmed+"\"");
                            }
                        }
                        break;
                    }
                    case 0x14:
                    {
                        if( line.startsWith("KONV ") ){
                            System.out.println(line );
                            String id = line.substring(5, 7 );
                            itemType = Integer.parseInt(id, 16 );
                            continue;
                        }
                        if( line.startsWith("STJC 32") ){
                            itemType = 0x32; // 50
                            continue;
                        }
                        String[] splited = line.split("\\s+");
                        // Three tokens are enough here. A fourth token is optional and may carry a
                        // help name.
                        if( splited.length > 2 ){
                            String name = splited[0];
                            String mask = splited[1];
                            String register = splited[2]; 
                            // The default ";" never starts with ";#", so with no fourth token no
                            // help name is set.
                            String helpName = ";";
                            if( splited.length > 3 ){
                                helpName = splited[3];
                            }
                            System.out.println("type:"+itemType+" name:"+name+"mask:"+mask+" register:"+register );
                            List<JDRinaItem> ritemList = null;

                            ritemList = cfg.getItem4Name(name.trim());
                            
                            // The name must already exist in the cfg, because the stg loader has
                            // to have created it.
                            JDAssert.REQUIRE( ritemList != null, "!(ritemList != null)");
                            JDAssert.REQUIRE( ritemList.size() > 0, "!(ritemList.size()>0)");
                            JDRinaItem item = null;
                            // The loop overwrites item, so the last item in the list that is
                            // untyped or already of this section's type wins. Repeated lines for
                            // one name therefore add masks to the same item.
                            for(JDRinaItem ritem: ritemList ){
                                if( ritem.getType() == -1 ){
                                    item = ritem;
                                }else if( ritem.getType() == itemType ){
                                    item = ritem;
                                }
                            }
                            // When no item fits, an empty copy of the first item is added and
                            // filled instead.
                            if( item == null ){
                                item = ritemList.get(0).getEmptyCopy();
                                cfg.addRinaItem(item);
                            }
                            int regType = Integer.parseInt(register.trim(),16);
                            if( JDRinaItem.isLogOp(regType) ){
                                // nejnizsi bit registru znamena negaci
                                boolean negation = false;
                                // The lowest register bit means negation and is removed from the
                                // logic operation. For example "0203" gives 0x203: the low bit is
                                // 1, so negation is true and the logic operation is 0x202.
                                if( (regType & 1) == 1 ){
                                    negation = true;
                                }
                                int logOp = regType & 0xFFFE;
                                item.setLogOp(logOp);
                                item.addMask4LogOpWithNegation( (int) Long.parseLong(mask.trim(),16),negation);
                            }else{
                                // When the register is not a logic operation, the mask is still
                                // added to the item's mask list, and the value is kept as the
                                // register type.
                                item.addMask4LogOp( (int) Long.parseLong(mask.trim(),16));
                                item.setRegisterType(regType);
                            }
                            if( helpName.startsWith(";#")){
                                item.setHelpName(helpName.substring(2) );  
                            }
                            // The type is set last. A later line with the same name in this
                            // section then selects this item again in the loop above.
                            item.setType(itemType);
                            JDLogger.MsgI(item.toString() );
                        }
                        break;
                    }
                    // After printing, case 0x31 falls through into the 0x1d branch, so both types
                    // are parsed the same way.
                    case 0x31: 
                        System.out.println("hlnav");
                    case 0x1d:
                    {
                        if( line.startsWith("KONV ") ){
                            System.out.println(line );
                            String id = line.substring(5, 7 );
                            itemType = Integer.parseInt(id, 16 );
                            continue;
                        }
                        if( line.startsWith("STJC 32") ){
                            itemType = 0x32; // 50
                            continue;
                        }
                        String[] splited = line.split("\\s+");
                        if( splited.length > 2 ){
                            String name = splited[0];
                            String mask = splited[1];
                            String register = splited[2]; 
                            String helpName = ";";
                            if( splited.length > 3 ){
                                helpName = splited[3];
                            }
                            System.out.println("type:"+itemType+" name:"+name+"mask:"+mask+" register:"+register );
                            List<JDRinaItem> ritemList = null;

                            ritemList = cfg.getItem4Name(name.trim());
                            
                            JDAssert.REQUIRE( ritemList != null, "!(ritemList != null)");
                            JDAssert.REQUIRE( ritemList.size() > 0, "!(ritemList.size()>0)");
                            JDRinaItem item = null;
                            for(JDRinaItem ritem: ritemList ){
                                if( ritem.getType() == -1 ){
                                    item = ritem;
                                }else if( ritem.getType() == itemType ){
                                    item = ritem;
                                }
                            }
                            if( item == null ){
                                item = ritemList.get(0).getEmptyCopy();
                                cfg.addRinaItem(item);
                            }
                            int regType = Integer.parseInt(register.trim(),16);
                            // Unlike 0x14, the full register value, low bit included, is stored as
                            // the logic operation, and no negation is split off.
                            if( JDRinaItem.isLogOp(regType) ){
                                item.setLogOp(regType);
                                item.addMask4LogOp( (int) Long.parseLong(mask.trim(),16));
                            }else{
                                item.addMask4LogOp( (int) Long.parseLong(mask.trim(),16));
                                item.setRegisterType(regType);
                            }                                
                            if( helpName.startsWith(";#")){
                                item.setHelpName(helpName.substring(2) );  
                            }
                            item.setType(itemType);
                            JDLogger.MsgI(item.toString() );
                        }
                        break;
                    }
                    // Lines here are name, mask, register and a fourth token. If that token starts
                    // with ";#", the line describes a helper and the rest of the token becomes its
                    // help name. Otherwise it is a normal item.
                    case 0x1f: { // TYPE_ZAVEDENI_VYLUKY_AB
                        if( line.startsWith("KONV ") ){
                            System.out.println(line );
                            String id = line.substring(5, 7 );
                            itemType = Integer.parseInt(id, 16 );
                            continue;
                        }
                        if( line.startsWith("STJC 32") ){
                            itemType = 0x32; // 50
                            continue;
                        }
                        String[] splited = line.split("\\s+");
                        // Lines with fewer than four tokens, blank lines included, only give a
                        // warning and leave the section open.
                        if( splited.length > 3 ){
                            String name = splited[0];
                            String mask = splited[1];
                            String register = splited[2]; 
                            String helpName = splited[3];
                            // pomocny objekt ma nazev uvozeny ";#"
                            boolean normalItem = false;
                            if( helpName.startsWith(";#") ){
                                System.out.println("helper");
                                System.out.println("helpName:"+helpName.substring(2)+" type:"+itemType+" name:"+name+"mask:"+mask+" register:"+register );
                            }else{
                                System.out.println("normal item");
                                System.out.println("helpName:"+helpName+" type:"+itemType+" name:"+name+"mask:"+mask+" register:"+register );
                                normalItem = true;
                            }
                            List<JDRinaItem> ritemList = null;
                            ritemList = cfg.getItem4Name(name);
                            if( ritemList != null ){
                                boolean itemSetDone = false;
                                JDRinaItem ritemTmp = null;
                                // Every untyped item with this name gets the values, not only the
                                // first one.
                                for( JDRinaItem ritem : ritemList ){
                                    ritemTmp = ritem;
                                    if( ritem.getType() == -1 ){
                                        ritem.setType( itemType );
                                        ritem.setMask( (int) Long.parseLong(mask.trim(), 16) );
                                        ritem.setRegisterType( Integer.parseInt(register.trim(), 16) );
                                        if( !normalItem ){
                                            ritem.setHelpName( helpName.substring(2) );
                                        }
                                        itemSetDone = true;
                                    }
                                }
                                // If no item was untyped, an empty copy of the last item in the
                                // list is filled and added. ritemTmp stays null only when the list
                                // is empty.
                                if( itemSetDone == false ){
                                    if( ritemTmp != null ){
                                        JDRinaItem nrina = ritemTmp.getEmptyCopy();
                                        nrina.setType( itemType );
                                        nrina.setMask( (int) Long.parseLong(mask.trim(), 16) );
                                        nrina.setRegisterType( Integer.parseInt(register.trim(), 16) );
                                        if( !normalItem ){
                                            nrina.setHelpName( helpName.substring(2) );
                                        }
                                        cfg.addRinaItem(nrina);
                                    }else{
                                        JDLogger.MsgW("unknown item in ESA RBC file Type:"+itemType+" Name:"+name);
                                    }
                                }
                            }else{
                                System.out.println("unknown object:"+name );
                            }
                        }else{
                            JDLogger.MsgW("TYPE_ZAVEDENI_VYLUKY_AB unparsed line:"+line );
                        }
                        break;
                    }
                    // After printing, case 0x2c falls through into the shared fixed-column branch
                    // below.
                    case 0x2c:
                        System.out.println("prejezd");
                    case 0x11:
                    case 0x12:
                    case 0x17:
                    case 0x18:
                    case 0x19:
                    case 0x1a:
                    case 0x1b:
                    case 0x1c:
                    case 0x1e:
                    case 0x20:
                    case 0x21:
                    case 0x2b:
                    case 0x2d:
                    case 0x30:
                    {
                        if( line.startsWith("KONV ") ){
                            System.out.println(line );
                            String id = line.substring(5, 7 );
                            itemType = Integer.parseInt(id, 16 );
                            continue;
                        }
                        if( line.startsWith("STJC 32") ){
                            itemType = 0x32; // 50
                            continue;
                        }
                        // radek s pevnymi sloupci: nazev, maska, registr
                        if( line.length() > 20 ){                            
                            String name = line.substring(0, 7);
                            String mask = line.substring(8, 13);
                            String register = line.substring(14, 19); 
                            name = name.trim();
                            List<JDRinaItem> ritemList = null;
                            // A name starting with "V" is matched as a prefix and returns every
                            // item starting with it. Other names must match exactly, with a
                            // fallback to the short name when the name has six characters.
                            if( name.startsWith("V") ){
                                ritemList = cfg.getAllItemsStartsWith(name);
                            }else{
                                ritemList = cfg.getItem4Name(name);
                            }
                            if( ritemList == null ){
                                if( name.length() == 6 )
                                {
                                    ritemList = cfg.getItem4ShortName(name );
                                }
                            }
                            if( ritemList != null ){
                                boolean itemSetDone = false;
                                JDRinaItem ritemTmp = null;
                                for( JDRinaItem ritem : ritemList ){
                                    ritemTmp = ritem;
                                    if( ritem.getType() == -1 ){
                                        // Here the mask uses Integer.parseInt. A five-digit hex
                                        // field is at most FFFFF, so it always fits an int.
                                        ritem.setType( itemType );
                                        // tahle hodnota je masky
                                        ritem.setMask( Integer.parseInt(mask.trim(), 16) );
                                        // tahle hodnota je treba registr
                                        ritem.setRegisterType( Integer.parseInt(register.trim(), 16) );
                                        itemSetDone = true;
                                    }
                                }
                                if( itemSetDone == false ){
                                    if( ritemTmp != null ){
                                        JDRinaItem nrina = ritemTmp.getEmptyCopy();
                                        nrina.setType( itemType );
                                        // tahle hodnota je masky
                                        nrina.setMask( Integer.parseInt(mask.trim(), 16) );
                                        // tahle hodnota je treba registr
                                        nrina.setRegisterType( Integer.parseInt(register.trim(), 16) );
                                        cfg.addRinaItem(nrina);
                                    }else{
                                        JDLogger.MsgW("unknown item in ESA RBC file Type:"+itemType+" Name:"+name);
                                    }
                                }
                            }else{
                                System.out.println("unknown object:"+name );
                            }
                        }else{
                            // A blank line keeps the section open. Any other short line ends the
                            // section and is dropped without further parsing.
                            if( line.equals("") ){
                                continue;
                            }
                            itemType = -1;
                        }
                        break;
                    }
                    // In this section each "VC" line registers a route id in the cfg's route map,
                    // and no items are changed.
                    case 0x32: // TYPE_ZAVEDENI_JC
                    {
//STJC 32
//VC00540546 0000003B ;13S200B / 17S200B vlakova cesta
                        if( line.startsWith("VC") ){
                            if( line.startsWith("VCO") ){
                            }
                            // id vlakove cesty je od 5. znaku po ";"
                            int vcidend = line.indexOf(";");
                            // The id is the first word from index 5 up to the first ';' (the hex
                            // field after it is not read), and must parse as a decimal int.
                            // Without ';' or with a bad number, the whole load fails.
                            String vcids = line.substring(5,vcidend).trim().split("\\s+")[0];
                            int vcid = Integer.parseInt(vcids.trim());
                            
                            // For the sample line "VC00540546 0000003B ;..." the text from index 5
                            // is "40546 0000003B ", so the key is 40546. A repeated id replaces
                            // the earlier entry with a new JDJCItem.
                            cfg.getJcMap().put( vcid, new JDJCItem(vcid) );
                            continue;
                        }
                        // Any line not starting with "VC" ends the section and is dropped, a
                        // "KONV" line included.
                        itemType = -1;
                        break;
                    }
                    default:
                        // An unknown type ends the section and drops the current line. Later lines
                        // are ignored until a header appears.
                        JDLogger.MsgW("unknown item type:"+itemType );
                        itemType = -1;
                }
            }
        } catch( JDEsaArchiveException ex ) {
            // Rethrown unchanged so that the header error keeps its own message.
            throw ex;
        } catch( Exception ex ) {
            ex.printStackTrace();
            System.out.println("Failed:"+ex.getMessage() );
            // Any other failure, such as a bad hex field, a short line or an I/O error, is wrapped
            // with only its message. One bad line therefore fails the whole file.
            throw new JDEsaArchiveException( ex.getMessage() );
        }      
     }
      

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        String cfgstgfile = "ArchivEsa-Pce/Rozkodovane/pardub03.stg";
        String cfgrbcfile = "ArchivEsa-Pce/Rozkodovane/pardub03.rbc";
    }
}
