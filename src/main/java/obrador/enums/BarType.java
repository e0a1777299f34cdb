package obrador.enums;

public enum BarType {
    ACTIONBAR("actionbar"),
    BOSSBAR("bossbar");

    private final String type;

    BarType(String type) {
        this.type = type;
    }

    /**
     * Retrieves a string representation of the current type.
     *
     * @return the type as a string
     */
    public String getType() {
        return type;
    }

    /**
     * Converts a string representation of a BarType to its corresponding BarType enum value.
     *
     * @param text The string representation of the BarType.
     * @return The corresponding BarType enum value, or null if no match is found.
     */
    public static BarType fromString(String text) {
        // Matching ignores case. Any other text returns null, so callers must check the result or
        // pre-filter their input.
        for (BarType b : BarType.values()) {
            if (b.type.equalsIgnoreCase(text)) {
                return b;
            }
        }
        return null;
    }
}
