package support.text;

public class Strings {

    /**
     * A builder holding first then second, for appending more.
     */
    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
