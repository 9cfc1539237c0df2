/*
 * Checks the custom ProductAttribute deserializer registered on Gson. A variant's flat
 * attributes_values object becomes a map of strings, numbers and escaped quotes are read as
 * strings, and a JSON array gives an empty values map.
 */
package com.quarovik.webgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarovik.webgift.Model.ProductAttribute;
import com.quarovik.webgift.Model.ProductVariant;

import org.junit.Test;

/**
 * The variant attributes that the add-to-cart spinners read: a flat JSON object becomes a map.
 */
public class ProductAttributeTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(ProductAttribute.class, new ProductAttribute.ProductAttributeDeserializer())
            .create();

    @Test
    public void readsAFlatObjectAndNothingElse() {
        ProductVariant variant = gson.fromJson("{\"id\":1,\"attributes_values\":{\"Color\":\"Rojo\",\"Talla\":\"XL\"}}", ProductVariant.class);
        assertEquals("Rojo", variant.getAttributes_values().get("Color"));
        assertEquals("XL", variant.getAttributes_values().get("Talla"));
        // The number 7 comes back as the string "7", and the JSON escapes \" become plain quote
        // characters inside the value.
        ProductVariant other = gson.fromJson("{\"attributes_values\":{\"Talla\":7,\"Color\":\"Rojo \\\"vivo\\\"\"}}", ProductVariant.class);
        assertEquals("7", other.getAttributes_values().get("Talla"));
        assertEquals("Rojo \"vivo\"", other.getAttributes_values().get("Color"));
        assertTrue(gson.fromJson("[\"Rojo\"]", ProductAttribute.class).getValues().isEmpty());
    }
}
