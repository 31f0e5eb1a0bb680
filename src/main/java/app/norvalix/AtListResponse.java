/*
 * Response bean whose getAtList reads the atList entry from the additional map and turns it into
 * typed UserInfo objects.
 */
package app.norvalix;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.Gson;
import com.renvatec.api.BaseBeanV2;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import user.UserInfo;

public class AtListResponse extends BaseBeanV2<List<UserInfo>> {

    @JSONField(serialize = false)
    public List<UserInfo> getAtList() {
        if (this.getAdditional() != null) {
            Object atListObject = this.getAdditional().get("atList");
            if (atListObject != null) {
                try {
                    Gson gson = new Gson();
                    // Writing the entry to JSON with Gson and reading it back as List<UserInfo>
                    // converts whatever generic structure it holds; a missing map, a missing entry
                    // or a failed conversion returns null.
                    String listString = gson.toJson(atListObject);
                    Type type = new TypeToken<List<UserInfo>>() {
                    }.getType();
                    return gson.fromJson(listString, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
