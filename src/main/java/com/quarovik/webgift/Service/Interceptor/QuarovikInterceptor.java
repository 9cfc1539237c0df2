/*
 * Adds a user-id header, read from an app string resource, to every request after the parent
 * interceptor has made its own changes.
 */
package com.quarovik.webgift.Service.Interceptor;

import com.quarovik.webgift.ImpulsoApplication;
import com.quarovik.webgift.R;

import retrofit.RequestInterceptor;

public class QuarovikInterceptor extends APIInterceptor
{

    @Override
    public void intercept(RequestInterceptor.RequestFacade request)
    {
        super.intercept(request);
        String userId = ImpulsoApplication.getAppContext().getString(R.string.user_id);
        request.addHeader("user-id", userId);
    }
}
