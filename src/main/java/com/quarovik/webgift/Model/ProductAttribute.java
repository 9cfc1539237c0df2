/*
 * Wraps a map from attribute names to text values, and supplies a Gson deserializer that builds
 * that map from a JSON object. Gson uses the nested deserializer only once it is registered for
 * this type.
 */
package com.quarovik.webgift.Model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ProductAttribute implements Serializable {

    private Map<String, String> values;

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }


    /**
     * Turns each member of a JSON object into one string entry. Input that is not an object skips
     * the loop and yields an attribute with an empty map rather than a null one.
     */
    public static class ProductAttributeDeserializer implements JsonDeserializer<ProductAttribute>{
        @Override
        public ProductAttribute deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            ProductAttribute attribute = new ProductAttribute();
            // A HashMap keeps no key order, so the attributes come back in no set order.
            Map<String, String> values = new HashMap<>();

            // For example, {"size":"M","qty":2,"x":null} gives size=M, qty=2 and x as the text
            // null, because JsonNull is not a primitive and prints as null.
            if (json.isJsonObject()) {
                Set<Map.Entry<String, JsonElement>> set = ((JsonObject) json).entrySet();
                for (Map.Entry<String, JsonElement> e : set) {
                    // strings, numbers and booleans give their plain text; anything else its JSON
                    values.put(e.getKey(), e.getValue().isJsonPrimitive()
                            ? e.getValue().getAsString() : e.getValue().toString());
                }
            }

            attribute.setValues(values);
            return attribute;
        }
    }
}
