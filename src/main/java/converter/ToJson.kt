package converter

import com.alibaba.fastjson.JSON

/**
 * The object's fields as a map, the way fastjson writes them; null when it has none to give.
 */
fun Any.toJson(): Map<String, Any>? = JSON.parseObject(JSON.toJSONString(this))
