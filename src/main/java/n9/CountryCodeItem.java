package n9;

/**
 * A country or area with its calling code, as the calling-code picker lists it.
 */
public class CountryCodeItem {

    private String chineseName;
    private String englishName;
    private String code;

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
