package com.jz.racun.Utils;

/**
 * Compares dotted numeric versions segment by segment; any character other than a digit or '.'
 * makes Integer.parseInt throw NumberFormatException.
 */
public class VersionComparator {
	// comparing function: returns 1 if s1 is the higher version, -1 if lower, 0 if equal
	   public static int compareVersions(String s1, String s2) {
	        int i = 0, j = 0, result1 = 0, result2 = 0;
	        // Both strings are walked in lockstep, so one segment's value is built from as many
	        // digits as the other has at the same place.
	        while (i < s1.length() && j < s2.length()) {
	            result1 = Integer.parseInt("" + s1.charAt(i));
	            result2 = Integer.parseInt("" + s2.charAt(j));
	            i++;
	            j++;
	            while (i < s1.length() && j < s2.length() && s1.charAt(i) != '.' && s2.charAt(j) != '.') { //reparsing getting the whole version digits
	                if (i < s1.length()) result1 = result1 * 10 + Integer.parseInt("" + s1.charAt(i)); //composing the number
	                if (j < s2.length()) result2 = result2 * 10 + Integer.parseInt("" + s2.charAt(j));
	                i++;
	                j++;
	            }
	            //once out of this while loop, we should have two (i,j) pair corresponding to the start/end index of 2 sub-strings corresponding to the whole digit of line1/line2
	            //if it is not the case, set the result value... so that the result value can be returned outside of this loop
	            if ((i < s1.length() && j < s2.length() && s1.charAt(i) == '.' && s2.charAt(j) == '.')) { //this condition means we were not reach the end of the string yet
	                if ((result1 ^ result2) == 0) {//if the two sub-strings we obtained point to the same digit
	                    i++; //jump to the next character to be parsed
	                    j++;
	                } else {
	                    return ((result1 > result2) ? 1 : -1); //we directely return our result
	                }
	            } else if (i < s1.length() && j < s2.length() && s1.charAt(i) == '.') {
	                return -1;
	            } else if (i < s1.length() && j < s2.length() && s2.charAt(j) == '.') {
	                return 1;
	            }
	        }
	        //then check if we went through all the string sequence, if yes, return the corresponding value because the digit will certainly be smaller.
	        if (i == s1.length() && j == s2.length()) {
	            // Both strings are used up; this also covers two empty strings, which compare as
	            // 0.
	            if ((result1 ^ result2) == 0) return 0; //if identical
	            else {
	                return ((result1 > result2) ? 1 : -1);
	            }
	        } else if (i == s1.length()) {
	            if (s2.charAt(j) != '.') return -1; // s2's last segment has more digits, e.g. 1.9 vs 1.10
	            if ((result1 ^ result2) == 0) { //same for the last digit
	                while (j < s2.length()) {
	                    if (s2.charAt(j) != '.' && s2.charAt(j) != '0')
	                        return -1; // for version like 3.7 vs 3.7.0.0
	                    else j++;
	                }
	                return 0;
	            } else {
	                return ((result1 > result2) ? 1 : -1);
	            }
	        } else {//here we might either have indetical versions or s1 is longer than s2 with additional significant digits
	            if (s1.charAt(i) != '.') return 1; // s1's last segment has more digits, e.g. 1.10 vs 1.9
	            if ((result1 ^ result2) == 0) { //same for the last digit
	                while (i < s1.length()) {
	                    if (s1.charAt(i) != '.' && s1.charAt(i) != '0')
	                        return 1; // for version like 3.7.1 vs 3.7
	                    else i++;
	                }
	                return 0;
	            } else {
	                return ((result1 > result2) ? 1 : -1);
	            }
	        }
	    }
}
