/*
 * Builds one lazily created Retrofit RestAdapter and hands out typed REST interfaces from it. The
 * endpoint and the Gson date format come from string resources, and list and module JSON is parsed
 * through custom deserializers. Requests go through an Apache HTTP client with a thread-safe
 * connection pool, and each one gets API version and language headers. Subclasses change this by
 * overriding setupRestAdapter or onAddRequestInterceptorHeaders, which take effect when the first
 * getAPI call builds the adapter. Interface methods that take a Retrofit Callback return at once
 * and deliver the result later, on the Android main thread.
 */
package com.torleren.core.web;

import android.content.Context;
import android.util.Log;

import com.torleren.core.R;
import com.torleren.core.json.ModuleDeserializer;
import com.torleren.core.json.ModuleListDeserializer;
import com.torleren.core.json.RewardsDeserializer;
import com.torleren.core.json.SocialFeedDeserializer;
import com.torleren.core.model.Reward;
import com.torleren.core.model.feeds.Module;
import com.torleren.core.model.socialfeeds.SocialFeedItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.ApacheClient;
import retrofit.client.Client;
import retrofit.converter.GsonConverter;

public class APIClient {

    /**
     * Created on the first getInstance call and returned by every later one, whatever context
     * those calls pass.
     */
    private static APIClient apiClient;
    protected String tag = "RETROFIT";
    /**
     * Null until the first getAPI call builds it through setup; after that it is reused for every
     * interface.
     */
    protected RestAdapter restAdapter;
    /**
     * Used for the endpoint, the date format and the locale lookup, and held for as long as the
     * client lives.
     */
    protected Context context;

    protected APIClient(Context context){
        this.context = context;
    }

    /**
     * Builds the adapter on first use, then returns a Retrofit proxy for the given interface, for
     * example getAPI(LoginAPI.class). Each call creates a new proxy, but all proxies share the one
     * adapter and its settings.
     */
    public <K> K getAPI(Class<K> classDef){

        if(restAdapter == null){
            setup();
        }

        return restAdapter.create(classDef);
    }

    /**
     * Keeps the build step here, so subclasses only need to adjust the builder through
     * setupRestAdapter.
     */
    protected void setup(){
        RestAdapter.Builder builder = new RestAdapter.Builder();
        restAdapter = setupRestAdapter(builder).build();
    }

    /**
     * Sets logging, the Gson converter, the HTTP client, the endpoint, the error handler and the
     * header hook. A subclass that calls super and then sets the same option again replaces the
     * value set here, because a later builder setter overrides an earlier one.
     */
    protected RestAdapter.Builder setupRestAdapter(RestAdapter.Builder builder){
        return builder
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        // Every log line goes to Android's info log under a fixed tag; the BASIC
                        // level keeps it to request and response lines.
                        Log.i("RETROFIT", message);
                    }
                })
                .setConverter(new GsonConverter(getGsonSerializer()))
                .setClient(getClient())
                .setEndpoint(context.getString(R.string.host))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        // Passes the RetrofitError on unchanged, so failure callbacks receive the
                        // RetrofitError itself.
                        return cause;
                    }
                })
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Runs for every request this adapter builds, through an overridable
                        // method, so subclasses can add headers per request.
                        onAddRequestInterceptorHeaders(request);
                    }
                });
    }

    /**
     * Registers plain sockets on port 80 and the default SSL socket factory on port 443. A
     * thread-safe pooled connection manager sits behind one DefaultHttpClient with default
     * parameters.
     */
    protected Client getClient(){

        final BasicHttpParams params = new BasicHttpParams();
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        final SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

        // The thread-safe manager lets Retrofit's background threads send concurrent requests
        // through this single client.
        final ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        DefaultHttpClient httpclient = new DefaultHttpClient(cm, params);


        return new ApacheClient(httpclient);
    }

    /**
     * Registrations match the exact generic type. A Callback declared with List<? extends Module>
     * is parsed by ModuleListDeserializer, while one declared with List<Module> would fall back to
     * Gson's default list handling.
     */
    protected Gson getGsonSerializer(){


        // Anonymous TypeToken subclasses capture the full generic type, wildcard included, which a
        // class literal cannot express.
        Type moduleListType = new TypeToken<List<? extends Module>>(){}.getType();
        Type socialFeedType = new TypeToken<List<? extends SocialFeedItem>>(){}.getType();
        Type rewardsType = new TypeToken<List<? extends Reward>>(){}.getType();
        Type moduleType = new TypeToken<Module>(){}.getType();

        // Dates in responses are parsed with the pattern from the date_format_gson resource.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(moduleListType, new ModuleListDeserializer())
                .registerTypeAdapter(socialFeedType, new SocialFeedDeserializer())
                .registerTypeAdapter(rewardsType, new RewardsDeserializer())
                .registerTypeAdapter(moduleType, new ModuleDeserializer())
                .setDateFormat(context.getString(R.string.date_format_gson))
                .create();

        return gson;
    }

    /**
     * Subclasses that override this call super first so that these two headers stay on every
     * request.
     */
    protected void onAddRequestInterceptorHeaders(RequestInterceptor.RequestFacade request){
        //Header with the api version
        request.addHeader("X-API-VERSION", "1.3");

        //Header with the appropriate locale
        request.addHeader("Accept-Language", getAcceptLanguagesHeaderValue());
    }

    /**
     * Prefers French when the locale language starts with the French code, and English otherwise.
     * For example, a language of fr yields "fr;q=1, en;q=0.9", while de yields "en;q=1, fr;q=0.9".
     */
    protected String getAcceptLanguagesHeaderValue(){

        String language = context.getResources().getConfiguration().locale.getLanguage();

        if (language.startsWith(Locale.FRENCH.getLanguage())){
            return "fr;q=1, en;q=0.9";
        } else {
            return "en;q=1, fr;q=0.9";
        }
    }

    /**
     * The first context passed is stored for good. The subclass keeps its own static field, so
     * this method and the subclass's getInstance return two different clients.
     */
    public static APIClient getInstance(Context context){
        if(apiClient == null){
            apiClient = new APIClient(context);
        }
        return apiClient;
    }
}
