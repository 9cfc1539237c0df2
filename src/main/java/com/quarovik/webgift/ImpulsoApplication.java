/*
 * Sets up process-wide services: a static initializer builds the Retrofit REST services once, when
 * the class loads, and stores them in public static fields. onCreate keeps the application context
 * for static access, starts Parse with its local datastore and a push callback, and registers this
 * installation. Google Analytics trackers are created lazily per tracker name and cached.
 */
package com.quarovik.webgift;

import android.content.Context;

import com.quarovik.webgift.Activity.MainActivity;
import com.quarovik.webgift.Model.ProductAttribute;
import com.quarovik.webgift.Service.CategoryService;
import com.quarovik.webgift.Service.CheckoutService;
import com.quarovik.webgift.Service.FormService;
import com.quarovik.webgift.Service.Interceptor.QuarovikInterceptor;
import com.quarovik.webgift.Service.ProductService;
import com.quarovik.webgift.Service.PromotionService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orm.SugarApp;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.PushService;

import java.util.HashMap;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class ImpulsoApplication extends SugarApp {

    public static final String TAG = "Impulso";

    private static RequestInterceptor quarovikInterceptor;

    /**
     * Default API base URL, used unless the system property webgift.endpoint is set.
     */
    public static final String ENDPOINT = "https://admin.storefront.example/api/v1";

    public static final String LANGUAGE_ES = "ES";


    public static final int FEED_THRESHOLD = 6;

    public static final String PUSH_DEFAULT_INDEX = "push_default_index";

    public static CategoryService REST_CATEGORY_SERVICE;
    public static ProductService REST_PRODUCT_SERVICE;
    public static PromotionService REST_PROMOTION_SERVICE;
    public static FormService REST_FORM_SERVICE;
    public static CheckoutService CHECKOUT_SERVICE;

    /**
     * Set in onCreate; getAppContext returns null before that.
     */
    private static Context context;

    static {
        // Runs at class loading, so the services exist even before onCreate.
        buildRestServices();
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Returns LANGUAGE_ES whatever the device settings are.
     */
    public static String getLanguage() {
        return LANGUAGE_ES;
    }


    /**
     * Builds the shared Gson and RestAdapter and creates one proxy per service interface; calling
     * it again replaces the interceptor and all five static services.
     */
    public static void buildRestServices() {

        quarovikInterceptor = new QuarovikInterceptor();

        // JSON names map to Java fields in lower case with underscores, so a field productId reads
        // product_id; ProductAttribute uses its own deserializer.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(ProductAttribute.class,
                        new ProductAttribute.ProductAttributeDeserializer())
                .create();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("webgift.endpoint", ENDPOINT))
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(quarovikInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        REST_CATEGORY_SERVICE = restAdapter.create(CategoryService.class);
        REST_PRODUCT_SERVICE = restAdapter.create(ProductService.class);
        REST_PROMOTION_SERVICE = restAdapter.create(PromotionService.class);
        REST_FORM_SERVICE = restAdapter.create(FormService.class);
        CHECKOUT_SERVICE = restAdapter.create(CheckoutService.class);
    }

    public enum TrackerName {
        APP_TRACKER, //Tracker (Brand) used only in this App
        GLOBAL_TRACKER };



    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so concurrent callers share one tracker per name; APP_TRACKER uses the brand
     * tracker configuration and any other name the global one.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if(trackerId.equals(TrackerName.APP_TRACKER)){
                t = analytics.newTracker(R.xml.brand_tracker);
            }else{
                t = analytics.newTracker(R.xml.global_tracker);
            }
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The local datastore is enabled before Parse.initialize, as the Parse SDK requires.
        Parse.enableLocalDatastore(this);

        String parseId = getString(R.string.parse_app_id);
        String parseKey = getString(R.string.parse_app_key);

        Parse.initialize(this, parseId, parseKey);

        // Registers the current installation in the background without blocking start-up.
        ParseInstallation.getCurrentInstallation().saveInBackground();

        // Pushes opened by the user launch MainActivity.
        PushService.setDefaultPushCallback(this, MainActivity.class);
    }

}
