/*
 * Describes one click event as a key, a type key, a card id, a flag and a data string, and turns
 * it into a JSON string through toJson. The setters return this so calls can chain, and the nested
 * Builder collects the same five values and copies them into a new instance in build.
 */
package com.vivo.mirafen.model.config;

import com.vivo.mirafen.util.LogUtils;

import org.json.JSONObject;

public class ViewClick {

    /**
     * 键
     */
    private String key;
    /**
     * 类型key
     */
    private String typeKey;
    /**
     * 卡片id
     */
    private int cardId;
    /**
     * 标志
     */
    private int flag;
    /**
     * 数据
     */
    private String data;

    public int getCardId() {
        return cardId;
    }

    public String getData() {
        return data;
    }

    public int getFlag() {
        return flag;
    }

    public String getKey() {
        return key;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public ViewClick setCardId(int cardId) {
        this.cardId = cardId;
        return this;
    }

    public ViewClick setData(String data) {
        this.data = data;
        return this;
    }

    public ViewClick setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public ViewClick setKey(String key) {
        this.key = key;
        return this;
    }

    public ViewClick setTypeKey(String typeKey) {
        this.typeKey = typeKey;
        return this;
    }

    /**
     * On the platform's org.json, put with a null value removes the key, so a null key, typeKey or
     * data is left out of the JSON rather than written as null; cardId and flag are always
     * present.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("key", key);
            jsonObject.put("typeKey", typeKey);
            jsonObject.put("cardId", cardId);
            jsonObject.put("flag", flag);
            jsonObject.put("data", data);
        } catch (Exception e) {
            LogUtils.d("ViewClick", "toJson error", e);
        }

        return jsonObject.toString();
    }

    @Override
    public String toString() {
        // data is not printed here; only toJson includes it.
        return "ViewClick{" +
                "key='" + key + '\'' +
                ", typeKey='" + typeKey + '\'' +
                ", cardId=" + cardId +
                ", flag=" + flag +
                '}';
    }

    public static class Builder {
        private String key;
        private String typeKey;
        private int cardId;
        private int flag;
        private String data;

        /**
         * Each call makes a fresh ViewClick from the builder's current values, so one builder can
         * produce several instances, and later builder changes do not reach instances built
         * earlier.
         */
        public ViewClick build() {
            ViewClick viewClick = new ViewClick()
                    .setTypeKey(typeKey)
                    .setKey(key)
                    .setCardId(cardId)
                    .setFlag(flag)
                    .setData(data);

            return viewClick;
        }

        public Builder setCardId(int cardId) {
            this.cardId = cardId;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setFlag(int flag) {
            this.flag = flag;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setTypeKey(String typeKey) {
            this.typeKey = typeKey;
            return this;
        }

    }
}
