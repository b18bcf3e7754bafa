/*
 * Tags image requests whose URL Vignette.isVignette accepts with an X-App-Referer header set to
 * the package name given at construction. On API 17 and above it also sets Accept to the WebP
 * media type. Every other request passes through unchanged.
 */
package com.cydanix.singlewikia.interceptor;

import android.os.Build;

import com.google.common.net.MediaType;
import com.cydanix.api.vignette.Vignette;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class VignetteInterceptor implements Interceptor {
    private static final String X_APP_REFERER = "X-App-Referer";

    private final String packageName;

    public VignetteInterceptor(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        Request request = chain.request();

        if (Vignette.isVignette(chain.request().url().toString())) {
            final Request.Builder builder = request.newBuilder().header(X_APP_REFERER, packageName);
            // WebP is requested only from JELLY_BEAN_MR1 onward; older devices keep the request's
            // existing Accept header.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                builder.header("Accept", MediaType.WEBP.toString());
            }
            response = chain.proceed(builder.build());
        } else {
            response = chain.proceed(request);
        }


        return response;
    }
}
