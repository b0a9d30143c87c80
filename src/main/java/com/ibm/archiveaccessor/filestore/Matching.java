package com.ibm.archiveaccessor.filestore;

/**
 * This class provides a standard mechanism to perform a case sensitive pattern match between two strings.
 * The pattern can contain the following characters:
<br>
<table cols="2">
<td width="20%">Character</td>
<td width="80%">Meaning</td>
<tr>
<td>*</td>
<td>Match 0 or more arbitrary characters</td>
</tr>
<tr>
<td>#</td>
<td>Match 1 arbitrary character</td>
</tr>
<tr>
<td>[ ]</td>
<td>The closed set contains one or more characters to match. Use the dash to denote a range</td>
</tr>
</table>
 */

public final class Matching {

	static final String arbString = "*";
	static final String arbChar = "#";
	static final String sosChar = "[";
	static final String bosChar = "]";
	static final String rangeChar = "-";
	static final String emptyString = "";
	/**
	 * This method returns true if the target matches the pattern
	 * @param aTarget java.lang.String
	 * @param aPattern java.lang.String
	 * @return boolean
	 */
	public static boolean match(String aTarget, String aPattern) {

		String target = aTarget;
		String pattern = aPattern;

		// A lone "*" matches anything, including an empty target.
		if(pattern.equals(arbString)) {
			return true;
		}
		if(target.equals(pattern)) {
			return true;
		}
		// From here, an empty target matches only the patterns "*" and "".
		if(target.equals(emptyString)) {
			return false;
		}
		if(pattern.equals(emptyString)) {
			return false;
		}

		if(pattern.substring(0, 1).equals(sosChar)) {
		
			// find the next bChar, see if the next character matches one or more singles or doubles in the set
			// being careful about double chars
			int i = pattern.indexOf(bosChar);
			if(i == -1) {
				return false;
			}
			String set = pattern.substring(1, i);

			if(set.equals(emptyString)) {			
				return false;
			}
			pattern = pattern.substring(i + 1);
			// A set starting with a dash, such as "[-a]", never matches.
			if(set.substring(0, 1).equals(rangeChar)) {
				return false;
			}

			// we know we have at least 1 character in the set
			while(!set.equals(emptyString)) {
				// A range such as "a-c" covers 'a' through 'c' inclusive, compared by char value.
				// The low end must be strictly below the high end, so "[a-a]" never matches.
				if(set.length() > 1 && set.substring(1, 2).equals(rangeChar)) {
					// a range
					String lowChar = set.substring(0, 1);
					// A set ending in a dash, such as "[a-]", never matches.
					String highChar = set.length() > 2 ? set.substring(2, 3) : emptyString;
					if(highChar.equals(emptyString)) {
						return false;
					}
					if(lowChar.compareTo(highChar) >= 0) {
						return false;
					}
					// The target is known to be non-empty here because of the empty-target check
					// above.
					if(target.substring(0, 1).compareTo(lowChar) >= 0 &&
					target.substring(0, 1).compareTo(highChar) <= 0) {
						return match(target.substring(1), pattern);
					}
					else {
						set = set.substring(3);
					}
				}
				else {
					if(set.substring(0, 1).equals(target.substring(0, 1))) {
						return match(target.substring(1), pattern);
					}
					else {
						set = set.substring(1);
					}
				}
			}
			return false;
		}
		
		// ** collapses to *, and *# is rewritten as #*
		if(pattern.substring(0, 1).equals(arbString) && pattern.length() > 1 && pattern.substring(1, 2).equals(arbString)) {
			pattern = pattern.substring(1);
		}
		else {
			if(pattern.substring(0, 1).equals(arbString) && pattern.length() > 1 && pattern.substring(1, 2).equals(arbChar)) {
				// "*#" becomes "#*", so the required single character is consumed first. For
				// example, "*#x" becomes "#*x".
				pattern = new StringBuffer(arbChar).append(arbString).append(pattern.substring(2)).toString();
				return match(target, pattern);
			}			
			else {
				// # matches exactly one character
				if(pattern.substring(0, 1).equals(arbChar)) {
					return match(target.substring(1), pattern.substring(1));				
				}
				else {
					if(pattern.substring(0, 1).equals(arbString)) {
						int j = target.length();
						// The empty suffix is never tried. After the checks above, the remaining
						// pattern cannot be "*" or "", and no other pattern matches an empty
						// target.
						for(int i = 0; i < j; ++i) {
							if(match(target.substring(i), pattern.substring(1))) {
								return true;
							}
						}
						return false;
					}
					else {
		 				// Literal characters compare case-sensitively.
		 				if(pattern.substring(0, 1).equals(target.substring(0, 1))) {
							return match(target.substring(1), pattern.substring(1));				
						}
						else {
							return false;
						}
					}
				}
			}
		}
		// Reached only after the "**" collapse.
		return match(target, pattern);
	}
	/**
	 * For testing only
	 * @param args
	 */
	public static void main(String[] args) {

		new Matching();

		String[] targets = new String[5];
		String pattern = "[a-c]";
		targets[0] = "Hello";
		targets[1] = "How are you?";
		targets[2] = "Good buy";
		targets[3] = "Do you need anything?";
		targets[4] = "What do you need?";

		int j = targets.length;
		for(int i = 0; i < j; ++i) {	
			if(match(targets[i], pattern)) {
				System.out.println(targets[i]);
			}
		}
	}
}
