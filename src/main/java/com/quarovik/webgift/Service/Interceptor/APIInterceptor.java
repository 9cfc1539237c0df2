package com.quarovik.webgift.Service.Interceptor;

import retrofit.RequestInterceptor;

/**
 * Adds the headers that every request to the store API carries.
 */
public class APIInterceptor implements RequestInterceptor
{
    @Override
    public void intercept(RequestInterceptor.RequestFacade request)
    {
        // Every request asks for a JSON response.
        request.addHeader("Accept", "application/json");
    }
}
