package vm.gameanswers.helpers;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class JsonMapper {

    /**
     * The pairs, in their order, as the JSON body of a request.
     */
    public static JSONObject toJson(LinkedHashMap<String, String> params) {
        return new JSONObject(params);
    }
}
