package sprit.preis.networking.germany;

/**
 * Days of a German opening-time rule; value() is the key that OpeningHoursUtils translates.
 */
public enum DayEnum {
    MONDAY("monday"),
    TUESDAY("tuesday"),
    WEDNESDAY("wednesday"),
    THURSDAY("thursday"),
    FRIDAY("friday"),
    SATURDAY("saturday"),
    SUNDAY("sunday"),
    PUBLIC_HOLIDAY("publicHoliday");

    private final String value;

    DayEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
