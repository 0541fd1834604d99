/*
 * Calls an ADVAdApi endpoint chosen at run time by method name. Each overload builds the Retrofit
 * proxy, finds the declared method by name and parameter types, invokes it with the given
 * arguments, and enqueues the returned Call asynchronously. Results arrive later on the supplied
 * callback. When the lookup or the invoke throws, the exception is logged and null is returned,
 * and no callback ever fires.
 */
package com.ixbenia.network.retrofit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbenia.common.logging.AdLog;
import com.ixbenia.common.util.CommonUtils;
import com.ixbenia.network.retrofit.service.ADVAdApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ApiRequests {
    /**
     * The ServiceCallback receives the tag and requestId captured at call time, so one callback
     * can tell concurrent requests apart.
     */
    @Nullable
    public static <T> Call<T> callService(@NonNull Retrofit retrofit, @NonNull final String name,
                                          @NonNull final Class<T> classOfT, @NonNull final Class[] paramsTypes,
                                          @NonNull final Object[] paramsArgs,
                                          @NonNull final ServiceCallback callback,
                                          final Object tag, final int requestId) {

        Call<T> call = null;
        try {
            final ADVAdApi apiService = retrofit.create(ADVAdApi.class);
            // The lookup needs exact types. For adRequest, paramsTypes must be {String.class,
            // HashMap.class, HashMap.class}, and paramsArgs must follow that order.
            final Method method = ADVAdApi.class.getDeclaredMethod(name, paramsTypes);
            call = (Call<T>) method.invoke(apiService, paramsArgs);
            // ResponseCallback calls handleSuccess for every HTTP response, so onSuccess also
            // receives non-2xx statuses. Callers can use ResponseCallback.isSuccessful to tell
            // them apart.
            call.enqueue(new ResponseCallback<T>(tag, requestId) {
                @Override
                public void handleSuccess(Call<T> call, Response<T> response, Object tag, int requestId) {
                    AdLog.debug("retrofit service", "advAd_service_success");
                    callback.onSuccess(call,response,tag, requestId);

                }

                @Override
                public void handleFailure(Call<T> call, Throwable t, Object tag, int requestId) {
                    AdLog.debug("retrofit service", "advAd_service_failure");
                    callback.onFailure(call,t,tag, requestId);
                }
            });

        } catch (NoSuchMethodException e) {
            // Each reflection failure ends with call still null, which the caller sees as the
            // return value.
            CommonUtils.logException(e);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            CommonUtils.logException(e);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            CommonUtils.logException(e);
            e.printStackTrace();
        }

        return call;
    }

    /**
     * Same lookup and invoke as above, but the caller's ResponseCallback is enqueued directly and
     * receives Retrofit's results unwrapped.
     */
    @Nullable
    public static <T> Call<T> callService(@NonNull Retrofit retrofit, @NonNull final String name,
                                          @NonNull final Class<T> classOfT, @NonNull final Class[] paramsTypes,
                                          @NonNull final Object[] paramsArgs,
                                          @NonNull final ResponseCallback<T> callback) {

        Call<T> call = null;
        try {
            final ADVAdApi apiService = retrofit.create(ADVAdApi.class);
            final Method method = ADVAdApi.class.getDeclaredMethod(name, paramsTypes);
            call = (Call<T>) method.invoke(apiService, paramsArgs);
            call.enqueue(callback);

        } catch (NoSuchMethodException e) {
            CommonUtils.logException(e);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            CommonUtils.logException(e);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            CommonUtils.logException(e);
            e.printStackTrace();
        }

        return call;
    }
}
