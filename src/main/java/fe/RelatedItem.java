package fe;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * A discount or guide recommended for a tag activity: its type and the object as the server sent
 * it.
 */
public class RelatedItem implements Serializable {
    public String type;
    public Object object;

    /** The object read as the given class, or null when there is none or it does not parse. */
    public <T> T getObj(Class<T> cls) {
        if (object == null) {
            return null;
        }
        try {
            return JSON.parseObject(JSON.toJSONString(object), cls);
        } catch (Exception e) {
            return null;
        }
    }
}
