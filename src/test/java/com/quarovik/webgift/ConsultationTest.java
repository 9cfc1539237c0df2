/*
 * Posts a filled contact form through the application's form service and checks that the test
 * server recorded the same map as its latest consultation.
 */
package com.quarovik.webgift;

import static org.junit.Assert.assertEquals;

import com.quarovik.webgift.Model.EmptyClass;
import com.quarovik.webgift.Service.FormService;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The consultation form reaches the store.
 */
public class ConsultationTest extends ShopTestBase {

    @Test
    public void contactFormIsPostedToTheStore() {
        Map<String, Object> form = new HashMap<>();
        form.put(FormService.CONTACT_PRODUCT_ID, 104L);
        form.put(FormService.CONTACT_NAME, "Ana");
        form.put(FormService.CONTACT_EMAIL, "ana@example.com");
        form.put(FormService.CONTACT_CITY, "Sevilla");
        form.put(FormService.CONTACT_PHONE, "600000000");
        form.put(FormService.CONTACT_MESSAGE, "¿Hay en verde?");
        AtomicBoolean sent = new AtomicBoolean();
        // Success sets the flag that waitFor polls; failure raises an AssertionError carrying the
        // Retrofit error.
        ImpulsoApplication.REST_FORM_SERVICE.postContactForm(form, new Callback<EmptyClass>() {
            @Override
            public void success(EmptyClass empty, Response response) {
                sent.set(true);
            }

            @Override
            public void failure(RetrofitError error) {
                throw new AssertionError(error);
            }
        });
        waitFor(sent::get);
        // Map equality compares every key and value, so the product id must be recorded as a Long
        // equal to 104 and each string unchanged.
        assertEquals(form, server.consultations.get(server.consultations.size() - 1));
    }
}
