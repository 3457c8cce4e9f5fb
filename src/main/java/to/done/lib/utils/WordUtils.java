package to.done.lib.utils;

/**
 * Operations on {@link String}. The class is also unicode aware
 * <p/>
 */
public class WordUtils {

    /**
     * Converts all the whitespace separated words in a <code>String</code> to lowercase
     * and then capitalizes the first letter of each word.
     * @param str
     */
    public static String capitalizeFully(String str) {
        return capitalizeFully(str, null);
    }


    /**
     * <p>Capitalizes all the whitespace separated words in a <code>String</code>.
     * Only the first letter of each word is changed. To convert the rest of each
     * word to lowercase at the same time, use {@link #capitalizeFully( String, char[])}.</p>
     *
     * @param str
     */
    public static String capitalize(String str) {
        return capitalize(str, null);
    }


    /**
     * <p>Converts all the delimiter separated words in a <code>String</code> to lowercase
     * and then capitalizes the first letter of each word.</p>
     * @param str
     * @param delimiters  The array of characters to delimit the words. A <code>null</code>
     *                   array uses the whitespace delimiters, an <code>empty</code> array
     *                   leaves the string unchanged
     */
    public static String capitalizeFully(String str, char... delimiters) {
        // A null delimiter array gives -1 so it is told apart from an empty array, which returns
        // the string unchanged. A null string throws.
        final int delimLen = (delimiters == null ? -1 : delimiters.length);
        // Lowercasing first means "hELLO wORLD" becomes "Hello World".
        return (str.isEmpty() || delimLen == 0) ?
                str :
                capitalize(str.toLowerCase(), delimiters);
    }

    /**
     * <p>Capitalizes all the delimiter separated words in a <code>String</code>.
     * Only the first letter of each word is changed. To convert the
     * rest of each word to lowercase at the same time,
     * use {@link #capitalizeFully(String, char[])}.</p>
     *
     * <p>The delimiters represent a set of characters understood to separate words.
     * The first string character and the first non-delimiter
     * character after a delimiter will be capitalized. A <code>null</code>
     * delimiter array will treat whitespace as word delimiters, an <code>empty</code>
     * one leaves the string unchanged.
     * Capitalization uses the Unicode title case, normally equivalent to
     * upper case. </p>
     * @param s
     * @param delimiters  The array of characters to delimit the words. A <code>null</code>
     *                   array uses the whitespace delimiters
     */
    public static String capitalize(String s, char... delimiters) {
        // Same null versus empty rule as capitalizeFully; null means whitespace delimiters.
        int delimLen = (delimiters == null ? -1 : delimiters.length);
        if (s.isEmpty() || delimLen == 0)
            return s;
        char[] buffer = s.toCharArray();
        boolean capitalizeNext = true;
        for (int i = 0; i < buffer.length; i++) {
            char ch = buffer[i];
            // Runs of delimiters keep capitalizeNext set, so the first letter after any run is
            // capitalized, as is the first character of the string.
            if (isDelimiter(ch, delimiters))
                capitalizeNext = true;
            else if (capitalizeNext) {
                // Title case rather than upper case keeps digraph characters correct.
                buffer[i] = Character.toTitleCase(ch);
                capitalizeNext = false;
            }
        }
        return new String(buffer);
    }

    /**
     * Is the character a delimiter.
     * @return true if the character is a delimiter.
     */
    private static boolean isDelimiter(char ch, char[] delimiters) {
        // With explicit delimiters, whitespace no longer separates words unless it is listed.
        if (delimiters != null) {
            for (char delim : delimiters) {
                if (ch == delim) {
                    return true;
                }
            }
        }else
            return Character.isWhitespace(ch);
        return false;
    }
}
