/*
 * Keeps a set of bookmarks, each covering an inclusive range of ec values, in two structures kept
 * in step: an insertion-ordered list addressed by index, and a hashtable from each covered ec to
 * the bookmarks over it, for quick per-ec lookups. addBookMark and removeBookMark update both, and
 * removeAll clears both. loadBookMarks rebuilds the set from a file through JDBookMarksLoadSave,
 * and saveBookMarks writes the list in its order. A separate startEc value, -1 when unset, is
 * stored alongside.
 */
package jdb;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class JDBookMarksCol {
	/**
	 * Holds one key per covered ec, so a bookmark over 13..1136 adds 1124 entries; after removals
	 * a key may remain with an empty vector.
	 */
	Hashtable<Long, Vector<JDBookMark>> bookmarks;
	Vector<JDBookMark> 	bookmarkList;
	/**
	 * -1 means no start ec is set; clearStartEc puts it back.
	 */
	long			startEc = -1;

	public JDBookMarksCol() {
		bookmarks = new Hashtable<Long, Vector<JDBookMark>>();
		bookmarkList = new Vector<JDBookMark>();
	}

	public void addBookMark(JDBookMark _bkm) {
		bookmarkList.add(_bkm);
		// index the bookmark under every ec it covers
		for (long i = _bkm.getStartEc(); i <= _bkm.getEndEc(); i++) {
			Vector<JDBookMark> ecBkm = bookmarks.get(i);
			if (ecBkm == null) {
				Vector<JDBookMark> v = new Vector<JDBookMark>();
				v.add(_bkm);
				bookmarks.put(i, v);
			} else {
				ecBkm.add(_bkm);
			}
		}
	}

	public boolean isThereBookMark(long _ec) {
		boolean res = false;

		Vector<JDBookMark> b = bookmarks.get(_ec);
		// The size check is needed because removeBookMark empties vectors without removing their
		// keys.
		if ((b != null) && (b.size() > 0)) {
			res = true;
		}

		return res;
	}

	public Vector<JDBookMark> getBookMarks4Ec(long _ec) {
		// Returns the stored vector itself, or null when no bookmark ever covered _ec.
		Vector<JDBookMark> ecBkm = bookmarks.get(_ec);
		return ecBkm;
	}

	public int getBookMarkCountInEc(long _ec) {
		int res = 0;
		Vector<JDBookMark> ecBkm = bookmarks.get(_ec);
		if (ecBkm != null)
			res = ecBkm.size();

		return res;
	}

	public int getBookMarkCount() {
		return bookmarkList.size();
	}

	public JDBookMark getBookMark(int _idx) {
		return bookmarkList.get(_idx);
	}

	/**
	 * Linear search by exact name that returns the first match, or -1 when _name is null, nothing
	 * matches, or a bookmark with a null name is reached before a match.
	 */
	public int getBookMarkIdx(String _name) {
		if (_name != null) {
			for (int i = 0; i < bookmarkList.size(); i++) {
				String name = bookmarkList.get(i).getName();
				if (name == null) {
					System.out.println("bookmark name is null, idx=" + i);
					return -1;
				}
				if (name.compareTo(_name) == 0)
					return i;
			}
		}
		System.out.println("_name is null");
		return -1;
	}

	public void removeAll() {
		bookmarks.clear();
		bookmarkList.clear();
	}

	public void removeBookMark(int _idx) {
		JDBookMark bkm = bookmarkList.get(_idx);
		if (bkm != null) {
			// remove from all chains
			bookmarkList.remove(_idx);
			for (long ec = bkm.getStartEc(); ec <= bkm.getEndEc(); ec++) {
				Vector<JDBookMark> ecBkm = bookmarks.get(ec);
				if (ecBkm != null) {
					for (int i = 0; i < ecBkm.size(); i++) {
						// Matches by identity, so another bookmark with the same range and name
						// stays.
						if (ecBkm.get(i) == bkm) {
							ecBkm.remove(i);
						}
					}
				}
			}
		}
	}

	public void printBookMarks() {
		System.out.println("--[BookMarks]-------------------------------");
		// Hashtable key order is unspecified, so the output is not sorted by ec.
		Enumeration e = this.bookmarks.keys();
		while (e.hasMoreElements()) {
			Long ec = (Long) e.nextElement();
			Vector<JDBookMark> ecBkm = bookmarks.get(ec);
			for (int i = 0; i < ecBkm.size(); i++) {
				System.out.println("BookMark Ec:" + ec + " Name:"
						+ ecBkm.get(i).getName());
			}
		}
		System.out.println("--------------------------------------------");
	}

	public static void main(String[] args) {
		JDBookMarksCol bkms = new JDBookMarksCol();

		JDBookMark bkm1 = new JDBookMark(1, 1, "bkm1");
		JDBookMark bkm2 = new JDBookMark(1, 5, "bkm2");
		JDBookMark bkm3 = new JDBookMark(3, 8, "bkm3");
		JDBookMark bkm4 = new JDBookMark(13, 1136, "bkm4");

		bkms.addBookMark(bkm1);
		bkms.addBookMark(bkm2);

		bkms.printBookMarks();

		// Removes bkm1, leaving bkm2 alone on ec 1.
		bkms.removeBookMark(0);
		bkms.printBookMarks();

	}

	public void loadBookMarks(String _fileName) {
		// Clearing first makes a load replace the current bookmarks rather than merge with them.
		removeAll();
		JDBookMarksLoadSave bkmFile = new JDBookMarksLoadSave();
		bkmFile.openFile(_fileName);
		Vector<JDBookMark> v = bkmFile.getBookMarks();
		for (int i = 0; i < v.size(); i++) {
			System.out.println("ItemName: " + v.get(i).getName() + " sEc:"
					+ v.get(i).getStartEc() + " eEc:" + v.get(i).getEndEc());
			addBookMark(v.get(i));
		}

	}

	public void saveBookMarks(String _fileName) {
		JDBookMarksLoadSave bkmFile = new JDBookMarksLoadSave();
		bkmFile.newDoc();
		for (int i = 0; i < bookmarkList.size(); i++) {
			bkmFile.addItem(bookmarkList.get(i));
		}

		bkmFile.saveDoc(_fileName);
	}
	
	public long getStartEc() {
		return startEc;
	}

	public void setStartEc(long _startEc) {
		startEc = _startEc;
	}

	public void clearStartEc() {
		startEc = -1;
	}
}
