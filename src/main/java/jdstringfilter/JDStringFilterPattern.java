package jdstringfilter;

/**
 * A text filter pattern: {@code *} stands for any run of characters, {@code ?} for one character;
 * case is ignored and the pattern must match the whole string ({@code *} alone matches all, an
 * empty pattern too).
 */
public class JDStringFilterPattern {
	String pattern;

	public JDStringFilterPattern(String pattern) {
		this.pattern = pattern == null ? "" : pattern.trim().toLowerCase();
	}

	public boolean matches(String s) {
		if (pattern.isEmpty()) {
			return true;
		}
		return matches(s == null ? "" : s.toLowerCase(), 0, 0);
	}

	private boolean matches(String s, int si, int pi) {
		while (pi < pattern.length()) {
			char c = pattern.charAt(pi);
			if (c == '*') {
				for (int k = si; k <= s.length(); k++) {
					if (matches(s, k, pi + 1)) {
						return true;
					}
				}
				return false;
			}
			if (si >= s.length() || (c != '?' && c != s.charAt(si))) {
				return false;
			}
			si++;
			pi++;
		}
		return si == s.length();
	}
}
