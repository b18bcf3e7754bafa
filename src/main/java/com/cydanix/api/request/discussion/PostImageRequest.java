/*
 * Uploads an image file to the static-assets service with a POST to /image, sending a multipart
 * form whose single part is named "file", carries the file's own name and uses the caller's MIME
 * type; the reply is parsed as PostImageResponse.
 */
package com.cydanix.api.request.discussion;

import com.google.common.base.Preconditions;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.response.discussion.PostImageResponse;

import java.io.File;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class PostImageRequest extends SimpleGsonRequest<PostImageRequest, PostImageResponse> {

    @NotNull
    private final File imageFile;

    @NotNull
    private final String mimeType;

    /**
     * Fails at construction on a null file, on an empty MIME type per the project's checkNotEmpty,
     * or, through Guava's checkState, with an IllegalStateException when the file does not exist.
     */
    public PostImageRequest(@NotNull File imageFile, @NotNull String mimeType) {
        super(HttpMethod.POST);
        this.imageFile = Preconditions.checkNotNull(imageFile);
        this.mimeType = com.cydanix.api.util.Preconditions.checkNotEmpty(mimeType);

        Preconditions.checkState(imageFile.exists());
    }

    @Override
    protected Type getResponseType() {
        return PostImageResponse.class;
    }

    @Override
    protected PostImageRequest self() {
        return this;
    }

    @Override
    protected String getBaseUrl() {
        return getUrlBuilder(Service.STATIC_ASSETS, "/image").build();
    }

    @Override
    protected RequestBody createRequestBody() {
        final MediaType mediaType = MediaType.parse(mimeType);
        // OkHttp reads the file only when it writes the body.
        final RequestBody filePart = RequestBody.create(mediaType, imageFile);
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", imageFile.getName(), filePart)
                .build();
    }
}
