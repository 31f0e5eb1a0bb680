package events;

/**
 * Posted when the user picks another local city: its id and its url name (the city slug).
 */
public class LocalCityChangeEvent {

    private final String cityId;
    private final String cityUrl;

    public LocalCityChangeEvent(String cityId, String cityUrl) {
        this.cityId = cityId;
        this.cityUrl = cityUrl;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityUrl() {
        return cityUrl;
    }
}
