/*
 * Base Gson deserializer that parses each element with a private default Gson and then passes the
 * object to the subclass's postProcess hook. Exceptions from the hook are logged and swallowed, so
 * the caller still receives the object, possibly only partly processed.
 */
package tips.fetch;

import tips.util.TipsLog;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * @describe : JSON 反序列化基类，在 Gson 解析完成后追加后处理
 */
abstract class AbstractJsonDeserializer<T> implements JsonDeserializer<T> {
  private static final Gson gson = new Gson();

  @Override
  public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    // A JSON null element yields a null result, so postProcess must accept null.
    T result = gson.fromJson(json, typeOfT);
    try {
      postProcess(result);
    } catch (Exception e) {
      TipsLog.errorWithThrowable("AbstractJsonDeserialize", "deserialize:", e);
    }
    return result;
  }

  /** 子类实现：对解析后的数据做后处理（如拼接 URL） */
  abstract void postProcess(T result);
}
