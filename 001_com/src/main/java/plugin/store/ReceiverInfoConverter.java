/*
 * Encodes a broadcast receiver record as JSON, with its action list packed into one
 * semicolon-joined string, and decodes it back for ListConverter.
 */
package plugin.store;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.loader.ReceiverInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter used to convert the content of receiver info to list and vice versa
 */
public class ReceiverInfoConverter extends ListConverter<ReceiverInfo> {

    /**
     * Both keys are required; bad JSON or a missing key returns null. Actions come back as a
     * fixed-size list from Arrays.asList, so adding or removing throws. An empty action string
     * decodes to a list with one empty action.
     */
    @Override
    public ReceiverInfo decodeItem(String itemString) {
        ReceiverInfo receiverInfo = new ReceiverInfo();
        try {
            JSONObject receiverJson = new JSONObject(itemString);
            receiverInfo.name = receiverJson.getString("name");
            String intentsString = receiverJson.getString("action");
            receiverInfo.actions = Arrays.asList(intentsString.split(";"));
        } catch (JSONException e) {
            e.printStackTrace();
            receiverInfo = null;
        }

        return receiverInfo;
    }

    /**
     * Each action is followed by ';', so ["A", "B"] gives "A;B;", and split drops the trailing
     * empty piece on decode. A null action list writes "".
     */
    @Override
    public String encodeItem(ReceiverInfo receiverInfo) {
        Map<String, Object> receiverDataMap = new HashMap<String, Object>();
        receiverDataMap.put("name", receiverInfo.name);

        StringBuilder stringBuilder = new StringBuilder();
        List<String> intents = receiverInfo.actions;
        if (intents != null) {
            for (String intent : intents) {
                stringBuilder.append(intent);
                stringBuilder.append(";");
            }
        }
        receiverDataMap.put("action", stringBuilder.toString());

        JSONObject receiverJson = new JSONObject(receiverDataMap);
        return receiverJson.toString();
    }
}
