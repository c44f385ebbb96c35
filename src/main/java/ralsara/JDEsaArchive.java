package ralsara;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jdbase.JDBuff;
import jdbase.JDLogger;
import jdbase.JDTmpFolder;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4Writer;
import jddiagdb4.JDIDiagDb4;

/**
 * Turns an ESA archive (.bin) into a DB4 database with one item per change. The archive is a row of
 * 8-byte records (type, seq, 6 payload bytes) that {@link JDEsaArchiveRecord} reads one by one.
 * What the record layout leaves open is chosen here:
 * <ul>
 * <li>Numbers are big-endian and the 6-byte time of START/TIME records is binary year-2000, month,
 * day, hour, minute, second, read in the static time zone (see {@code JDBuff}).</li>
 * <li>Time of a change = record time + timeDrift (the drift is added: the callers pass one hour
 * plus the configured drift). Records before the first START or SYN (no EC yet) are skipped.</li>
 * <li>ECs: a new EC opens on a START record and whenever the ESA EC (rcu + seq) or the time
 * changes. DB ECs are numbered 1, 2, ... in archive order, sysEc is the ESA EC. recFlag 3
 * (restart) for START, 2 (time sync) for TIME, else 0 (1 is not used). An EC is written when it
 * gets an item, or at once when it has flag 2 or 3.</li>
 * <li>Register records: RINA/ERINA (10/44) are the family 0x0A, REPO/EREPO and REPR/EREPR (11/45,
 * 7/46) the family 0x0B, as {@link JDRinaItem#getRegTypeAsRecordId()} maps the item's register.
 * A record changes the configured items (type set) of its rina and family; a logic-op item has no
 * register type and counts as RINA, like the linked 0x13 items, which the .rbc sets to RINA.</li>
 * <li>Value: plain and logic-op items and HN helpers give {@link JDRinaItem#getMaskedValue(long, long)}
 * of the new and old value; a linked 0x13 group gives, under its head's objId, the value of
 * {@link JDRinaItem#processLinkedMaskedValue} once all its members have had a value. Route
 * records (38) of a route of the .zat give the new state under objId 100000 + the .zat VC line
 * number. Negative results (group incomplete, HN state unknown or unchanged) give no item.</li>
 * <li>Per objId a value is written only when it differs from the last one written; the first is
 * always written.</li>
 * </ul>
 * The DB is a temporary file named as the archive (deleted at exit); its data type is the ESA's
 * uni DB type name ({@link JDEsaCfg#getUniDbTypeName()}).
 */
public class JDEsaArchive {
    private static final int REC_TYPE_TIME = 2;
    private static final int FAMILY_RINA = 0x0A;
    private static final int FAMILY_REPO = 0x0B;

    private JDEsaCfg cfg;
    private JDDiagDb4Writer writer;
    private Map<Integer, JDValueTmp4RinaItem> linkedValues = new HashMap<Integer, JDValueTmp4RinaItem>();
    private Map<Long, Long> lastValues = new HashMap<Long, Long>();
    private long ec = 0;
    private long sysEc = -1;
    private long time = -1;
    private int recFlag;
    private boolean ecWritten;

    private JDEsaArchive(JDEsaCfg cfg, JDDiagDb4Writer writer) {
        this.cfg = cfg;
        this.writer = writer;
        for (JDRinaItem item : cfg.getLinkedItems()) {
            linkedValues.put(item.getObjId(), new JDValueTmp4RinaItem(item));
        }
    }

    /**
     * Reads the archive with the loaded ESA configuration; null (logged) when it can't be read.
     */
    public static JDIDiagDb4 readArchiveEliminateIfNoChange(String binFile, JDEsaCfg cfg, long timeDrift) {
        try {
            File bin = new File(binFile);
            JDBuff buff = new JDBuff(Files.readAllBytes(bin.toPath()));
            File dir = Files.createTempDirectory(new File(JDTmpFolder.getTmpFolder()).toPath(), "esa").toFile();
            dir.deleteOnExit();
            File dbFile = new File(dir, bin.getName());
            dbFile.deleteOnExit();
            JDDiagDb4Writer writer = new JDDiagDb4Writer(dbFile.getPath());
            writer.setDataType(cfg.getUniDbTypeName());
            new JDEsaArchive(cfg, writer).read(buff, timeDrift);
            writer.close();
            JDDiagDb4 db = new JDDiagDb4();
            return db.openDb(dbFile.getPath()) ? db : null;
        } catch (IOException | SQLException e) {
            JDLogger.MsgE("ESA archive can't be read: " + binFile + ": " + e.getMessage());
            return null;
        }
    }

    private void read(JDBuff buff, long timeDrift) throws SQLException {
        JDEsaArchiveRecord rec = new JDEsaArchiveRecord();
        while (rec.readRecordOnCurrentPos(buff)) {
            if (rec.getEC() == -1) {
                continue;
            }
            long t = rec.getTime() + timeDrift;
            if (rec.isSystemStart() || rec.getEC() != sysEc || t != time) {
                sysEc = rec.getEC();
                time = t;
                recFlag = rec.isSystemStart() ? 3 : (rec.getRecType() == REC_TYPE_TIME ? 2 : 0);
                ecWritten = false;
                if (recFlag != 0) {
                    writeEc();
                }
            }
            if (rec.isValidData()) {
                addChange(rec);
            }
        }
    }

    private void writeEc() throws SQLException {
        if (!ecWritten) {
            writer.addEc(++ec, sysEc, time, recFlag);
            ecWritten = true;
        }
    }

    private void addChange(JDEsaArchiveRecord rec) throws SQLException {
        int type = rec.getRecType();
        if (type == JDEsaArchiveRecord.REC_TYPE_TRAIN_ROUTE_STATE_CHANGE) {
            if (cfg.isJCInCfg((int) rec.getDataIdx())) {
                addItem(100000 + rec.getDataIdx(), rec.getValue());
            }
            return;
        }
        int family = (type == JDEsaArchiveRecord.REC_TYPE_RINA_STATE_CHANGE
                || type == JDEsaArchiveRecord.REC_TYPE_ERINA_STATE_CHANGE) ? FAMILY_RINA : FAMILY_REPO;
        List<JDRinaItem> items = cfg.getItem4RinaId((int) rec.getDataIdx());
        if (items == null) {
            return;
        }
        for (JDRinaItem item : items) {
            if (!item.isKnownRBCType()
                    || family != (item.getRegisterType() == -1 ? FAMILY_RINA : item.getRegTypeAsRecordId())) {
                continue;
            }
            if (item.isLinkedItem()) {
                linkedValues.get(item.getObjId()).setValue(rec.getValue());
                JDRinaItem head = item.getLinkedMainItem();
                if (head.isLinkedItemChanged(linkedValues)) {
                    addItem(head.getObjId(), head.processLinkedMaskedValue(linkedValues));
                }
            } else {
                addItem(item.getObjId(), item.getMaskedValue(rec.getValue(), rec.getPrevValue()));
            }
        }
    }

    private void addItem(long objId, long value) throws SQLException {
        Long last = lastValues.get(objId);
        if (value < 0 || (last != null && last == value)) {
            return;
        }
        lastValues.put(objId, value);
        writeEc();
        writer.addItem(ec, objId, value, null);
    }
}
