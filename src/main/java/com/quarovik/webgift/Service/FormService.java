/*
 * Declares the Retrofit endpoint that posts a contact form, with the form's field keys kept as
 * constants beside it.
 */
package com.quarovik.webgift.Service;

import com.quarovik.webgift.Model.EmptyClass;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface FormService
{
    @POST("/consultation")
    void postContactForm(@Body Map<String, Object> params, Callback<EmptyClass> callback);
    
    /**
     * Keys for the params map sent as the body; callers building that map must use these strings.
     */
    String CONTACT_PRODUCT_ID = "product_id";
    
    String CONTACT_NAME = "name";
    
    String CONTACT_EMAIL = "email";
    
    String CONTACT_CITY = "city";
    
    String CONTACT_PHONE = "phone";
    
    String CONTACT_MESSAGE = "message";
}
