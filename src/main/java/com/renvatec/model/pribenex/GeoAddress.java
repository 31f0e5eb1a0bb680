/*
 * Holds a place tied to a post. It records the kind of relation and its id, a second "real"
 * relation type and id, names in several languages, addresses, coordinates, city and county, a
 * distance text, images, highlights and category views. The display name falls back to the
 * relation name when none is set. Equality covers relation type, relation id, coordinates and the
 * raw display name; everything else is ignored.
 */
package com.renvatec.model.pribenex;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * A place that a post is tied to: a business, a city or a plain address, told apart by relationType.
 */
public class GeoAddress implements Serializable {
    private int relationType;
    private String relationId;
    /**
     * Stored apart from relationType and relationId. Equality and hashing use only the plain
     * relation fields, never these.
     */
    private int realRelationType;
    private String realRelationId;
    private String relationName;
    private String relationNameCn;
    private String relationNameEn;
    private String relationAddress;
    private String relationFullAddress;
    private String displayName;
    private double lat;
    private double lon;
    private String cityId;
    private String cityName;
    private String countyName;
    /**
     * Held as text, so any unit or rounding comes with the value; nothing here computes it.
     */
    private String distance;
    private String language;
    private List<String> images;
    private List<PribenexHighlight> highlights;
    private List<GeoCategoryInfoView> geoCategoryInfoViews;
    private String description;

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public int getRealRelationType() {
        return realRelationType;
    }

    public void setRealRelationType(int realRelationType) {
        this.realRelationType = realRelationType;
    }

    public String getRealRelationId() {
        return realRelationId;
    }

    public void setRealRelationId(String realRelationId) {
        this.realRelationId = realRelationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getRelationNameCn() {
        return relationNameCn;
    }

    public void setRelationNameCn(String relationNameCn) {
        this.relationNameCn = relationNameCn;
    }

    public String getRelationNameEn() {
        return relationNameEn;
    }

    public void setRelationNameEn(String relationNameEn) {
        this.relationNameEn = relationNameEn;
    }

    public String getRelationAddress() {
        return relationAddress;
    }

    public void setRelationAddress(String relationAddress) {
        this.relationAddress = relationAddress;
    }

    public String getRelationFullAddress() {
        return relationFullAddress;
    }

    public void setRelationFullAddress(String relationFullAddress) {
        this.relationFullAddress = relationFullAddress;
    }

    /**
     * A null or empty displayName yields relationName. For example, displayName "" with
     * relationName "Cafe" gives "Cafe", and relationName may itself be null.
     */
    public String getDisplayName() {
        return displayName != null && !displayName.isEmpty() ? displayName : relationName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<PribenexHighlight> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<PribenexHighlight> highlights) {
        this.highlights = highlights;
    }

    public List<GeoCategoryInfoView> getGeoCategoryInfoViews() {
        return geoCategoryInfoViews;
    }

    public void setGeoCategoryInfoViews(List<GeoCategoryInfoView> geoCategoryInfoViews) {
        this.geoCategoryInfoViews = geoCategoryInfoViews;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Two addresses are equal when they point at the same place.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GeoAddress)) return false;
        GeoAddress other = (GeoAddress) o;
        // Double.compare treats two NaN values as equal and tells 0.0 from -0.0, which keeps
        // equals in line with the boxed Double hashes used in hashCode.
        return relationType == other.relationType && Objects.equals(relationId, other.relationId)
                && Double.compare(lat, other.lat) == 0 && Double.compare(lon, other.lon) == 0
                && Objects.equals(displayName, other.displayName);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the five fields equals compares, so equal addresses always share a hash.
        return Objects.hash(relationType, relationId, lat, lon, displayName);
    }

    /**
     * One highlighted title of a place, kept as a prefix string and a title string with no logic.
     */
    public static class PribenexHighlight implements Serializable {
        private String prefix;
        private String titleEx;

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getTitleEx() {
            return titleEx;
        }

        public void setTitleEx(String titleEx) {
            this.titleEx = titleEx;
        }
    }

    /**
     * A category linked to the place, given by string id and name.
     */
    public static class GeoCategoryInfoView implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
