/*
 * Serializable holder for the current city plus lists of opened and upcoming cities, each left
 * null until its setter is called.
 */
package app.lorbemex;

import com.renvatec.model.local.City;

import java.io.Serializable;
import java.util.List;

public class CityListInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stored apart from both lists; nothing here checks that it appears in either.
     */
    private City currentCity;
    private List<City> openedCities;
    private List<City> upcomingCities;

    public City getCurrentCity() {
        return currentCity;
    }

    public List<City> getOpenedCities() {
        return openedCities;
    }

    public List<City> getUpcomingCities() {
        return upcomingCities;
    }

    public void setCurrentCity(City currentCity) {
        this.currentCity = currentCity;
    }

    public void setOpenedCities(List<City> openedCities) {
        this.openedCities = openedCities;
    }

    public void setUpcomingCities(List<City> upcomingCities) {
        this.upcomingCities = upcomingCities;
    }
}
