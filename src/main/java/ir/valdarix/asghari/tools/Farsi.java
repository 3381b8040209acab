/*
 * Prepares Farsi text for a renderer that draws characters left to right without shaping. Text
 * replaces each letter found in the farsi table with its isolated, initial, medial or final form,
 * based on its run of joined neighbours, then reverses the whole string. fixEnglish reverses runs
 * of other characters ahead of time so they read correctly after that reversal, and Text2 chains
 * the two. num2farsi and num2eng swap digits between the two ten-character tables.
 */
package ir.valdarix.asghari.tools;

/*
    Code to handle RTL Text on libGDX
 */
public class Farsi {

    /**
     * The character set fixEnglish uses to decide which characters are Farsi. It starts with a
     * space, so spaces also split runs of non-Farsi characters.
     */
    private static final String fa = " \u0645\u062d\u0633\u0646\u0622\u0627\u0636\u0635\u062b\u0642\u0641\u063a\u0639\u0647\u062e\u062d\u062c\u0686\u067e\u0634\u0633\u06cc\u0628\u0644\u0627\u062a\u0646\u0645\u06a9\u06af\u0638\u0637\u0632\u0631\u0630\u062f\u0626\u0648\u0698";
    private static final char[] Meem = {'\u0645', '\ufee3', '\ufee4', '\ufee2'};
    private static final char[] Hah = {'\u062d', '\ufea3', '\ufea4', '\ufea2'};
    private static final char[] Seen = {'\u0633', '\ufeb3', '\ufeb4', '\ufeb2'};
    private static final char[] Noon = {'\u0646', '\ufee7', '\ufee8', '\ufee6'};
    private static final char[] Alef1 = {'\u0622', '-', '\ufe82', '\ufe82'};
    private static final char[] Alef2 = {'\u0627', '-', '\ufe8e', '\ufe8e'};
    private static final char[] Dad = {'\u0636', '\ufebf', '\ufec0', '\ufebe'};
    private static final char[] Sad = {'\u0635', '\ufebb', '\ufebc', '\ufeba'};
    private static final char[] Theh = {'\u062b', '\ufe9b', '\ufe9c', '\ufe9a'};
    private static final char[] Qaf = {'\u0642', '\ufed7', '\ufed8', '\ufed6'};
    private static final char[] Feh = {'\u0641', '\ufed3', '\ufed4', '\ufed2'};
    private static final char[] Ghain = {'\u063a', '\ufecf', '\ufed0', '\ufece'};
    private static final char[] Ain = {'\u0639', '\ufecb', '\ufecc', '\ufeca'};
    private static final char[] Heh = {'\u0647', '\u06be', '\ufbab', '\ufeea'};
    private static final char[] Khah = {'\u062e', '\ufea7', '\ufea8', '\ufea6'};
    private static final char[] Sheen = {'\u0634', '\ufeb7', '\ufeb8', '\ufeb6'};
    private static final char[] Yeh1 = {'\u06cc', '\ufbfe', '\ufbff', '\ufbfd'};
    private static final char[] Beh = {'\u0628', '\ufe91', '\ufe92', '\ufe90'};
    private static final char[] Lam = {'\u0644', '\ufedf', '\ufee0', '\ufede'};
    private static final char[] Teh = {'\u062a', '\ufe97', '\ufe98', '\ufe96'};
    private static final char[] Kaf = {'\u06a9', '\ufedb', '\ufedc', '\ufeda'};
    private static final char[] Gaf = {'\u06af', '\ufb94', '\ufb95', '\ufb93'};
    private static final char[] Zah = {'\u0638', '\ufec7', '\ufec8', '\ufec6'};
    private static final char[] Tah = {'\u0637', '\ufec3', '\ufec4', '\ufec2'};
    private static final char[] Zain = {'\u0632', '-', '-', '\ufeb0'};
    private static final char[] Reh = {'\u0631', '-', '-', '\ufeae'};
    private static final char[] Thal = {'\u0630', '-', '-', '\ufeac'};
    private static final char[] Dal = {'\u062f', '-', '-', '\ufeaa'};
    private static final char[] Yeh2 = {'\u0626', '\ufe8b', '\ufe8c', '\ufe8a'};
    private static final char[] Waw = {'\u0648', '-', '-', '\ufeee'};
    private static final char[] Peh = {'\u067e', '\ufb58', '\ufb59', '\ufb57'};
    private static final char[] Jeem = {'\u062c', '\ufe9f', '\ufea0', '\ufe9e'};
    private static final char[] Tcheh = {'\u0686', '\ufb7c', '\ufb7d', '\ufb7b'};
    private static final char[] Jeh = {'\u0698', '-', '-', '\ufb8b'};
    /**
     * Each row holds one letter's forms in the column order given by ISOLATED, INITIAL, MEDIAL and
     * FINAL. A '-' marks a form the letter lacks, and a '-' in the INITIAL column makes that
     * letter end a joining run.
     */
    public static final char[][] farsi = {Meem, Hah, Seen, Noon, Alef1, Alef2, Dad, Sad, Theh, Qaf, Feh, Ghain, Ain,
            Heh, Khah, Sheen, Yeh1, Beh, Lam, Teh, Kaf, Gaf, Zah, Tah, Zain, Reh, Thal, Dal, Yeh2, Waw, Peh, Jeem, Tcheh, Jeh};
    private static final int ISOLATED = 0;
    private static final int INITIAL = 1;
    private static final int MEDIAL = 2;
    private static final int FINAL = 3;

    public static String Text2(String s) {
        return Text(fixEnglish(s));
    }

    public static String Text(String s) {
        if (s == null)
            return "";
        // prevIsLetter tells whether the previous character was a table letter, pos is the current
        // run length, prevRow the previous letter's row.
        boolean prevIsLetter = true;
        int pos = 0;
        int prevRow = 0;
        StringBuilder sb = new StringBuilder(s);
        int len = sb.length();
        for (int i = 0; i < len; i++) {
            // A non-table character at the previous index breaks the run, so counting starts
            // again.
            if (!prevIsLetter) pos = 0;
            boolean found = false;
            for (int j = 0; j < farsi.length; j++) {
                if (sb.charAt(i) == farsi[j][ISOLATED]) {
                    pos++;
                    prevIsLetter = true;
                    found = true;
                    // The first letter of a run keeps its isolated form until a following letter
                    // joins it. For three joining letters: index 0 stays isolated; at index 1, pos
                    // is 2, so it takes its final form and index 0 becomes initial; at index 2,
                    // pos is 3, so it takes its final form and index 1 is rewritten to medial.
                    if (pos == 1) sb.setCharAt(i, farsi[j][pos - 1]);
                    else {
                        sb.setCharAt(i, farsi[j][FINAL]);
                        if (pos == 2) sb.setCharAt(i - 1, farsi[prevRow][INITIAL]);
                        if (pos > 2) sb.setCharAt(i - 1, farsi[prevRow][MEDIAL]);
                    }
                    // letters that never join to the next one end the current run
                    if (farsi[j][INITIAL] == '-') pos = 0;
                    // prevRow lets the next letter rewrite this one's form once it is known that a
                    // neighbour follows.
                    prevRow = j;
                    break;
                }
            }
            if (!found) prevIsLetter = false;
        }
        // The reversal puts the first logical character at the right end for left-to-right
        // drawing; non-breaking spaces are then turned into plain spaces.
        String s3 = sb.reverse().toString();
        s3 = s3.replace("\u00A0", " ");
        return s3;
    }

    /**
     * Each ASCII digit is replaced by the character at the same index in the second table, and all
     * other characters are left unchanged.
     */
    public static String num2farsi(String s) {
        char[] en = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        char[] fa = {'\u06f0', '\u06f1', '\u06f2', '\u06f3', '\u06f4', '\u06f5', '\u06f6', '\u06f7', '\u06f8', '\u06f9'};
        StringBuilder sb = new StringBuilder(s);
        for (int i = 0; i < sb.length(); i++) {
            for (int j = 0; j < en.length; j++) {
                if (sb.charAt(i) == en[j])
                    sb.setCharAt(i, fa[j]);
            }
        }
        return sb.toString();
    }

    /**
     * The inverse of num2farsi: maps each character of the second table back to the ASCII digit at
     * its index.
     */
    public static String num2eng(String s) {
        char[] en = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        char[] fa = {'\u06f0', '\u06f1', '\u06f2', '\u06f3', '\u06f4', '\u06f5', '\u06f6', '\u06f7', '\u06f8', '\u06f9'};
        StringBuilder sb = new StringBuilder(s);
        for (int i = 0; i < sb.length(); i++) {
            for (int j = 0; j < fa.length; j++) {
                if (sb.charAt(i) == fa[j])
                    sb.setCharAt(i, en[j]);
            }
        }
        return sb.toString();
    }

    // reverses each run of non-Farsi characters so it reads correctly after Text() reverses the whole string
    public static String fixEnglish(String s) {
        StringBuilder sb = new StringBuilder(s);
        int len = s.length();
        int i = 0;
        while (i < len) {
            if (fa.contains(s.substring(i, i + 1))) {
                i++;
                continue;
            }
            // A single non-Farsi character at the end needs no reversal.
            if (i == len - 1)
                break;
            int j = i;
            // Extends j to the last index of the current non-Farsi run.
            while (j+1 < len) {
                if (fa.contains(s.substring(j+1, j+2))) {
                    break;
                }
                else
                    j++;
            }
            int k = j;
            // Writes s[i..k] into sb back to front. Since spaces count as Farsi, "ab cd" becomes
            // "ba dc", which the final reversal in Text turns into "cd ab".
            for (j = i; j <= k; j++) {
                sb.setCharAt(k - j + i, s.charAt(j));
            }
            i = k + 1;
        }
        return sb.toString();
    }
}
