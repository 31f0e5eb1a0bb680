package hotkey;

import java.io.Serializable;

/**
 * A search filter chip (category, seller or keyword) with its result count.
 */
public class HotKeyInfo implements Serializable {

    private String name;
    private String nameCn;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
