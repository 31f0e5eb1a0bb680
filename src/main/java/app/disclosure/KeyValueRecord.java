/*
 * Plain serializable record of five public String fields, with no accessors.
 */
package app.disclosure;

import java.io.Serializable;

public class KeyValueRecord implements Serializable {

    public String key;

    public String value;

    public String editorId;

    public String id;

    public String createTime;

}
