/*
 * Turns an avatar file into the path of a resized copy through an Observable, and deletes image
 * files from the app cache directory. resizeImageFile puts off the resize until the returned
 * Observable is subscribed. clearCache is called separately, once the resized file is no longer
 * needed.
 */
package com.cydanix.library.profile;

import android.content.Context;

import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.commons.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class AvatarImageResizer {

    private static final int MAX_AVATAR_SIZE = 1024;

    private final Context context;

    @Inject
    public AvatarImageResizer(@ForApplication Context context) {
        this.context = context;
    }

    /**
     * Emits one path. The resize runs only when the inner deferred Observable is subscribed, so it
     * happens on whatever scheduler the caller subscribes on.
     */
    public Observable<String> resizeImageFile(final File avatarFile) {
        return Observable.just(avatarFile)
                .map(file -> avatarFile.getAbsolutePath())
                .flatMap(avatarPath -> Observable.defer(() -> getResizedImagePathObservable(avatarPath)));
    }

    private Observable<String> getResizedImagePathObservable(String file) {
        // Observable.just evaluates its argument at once, so the FileUtils call runs while this
        // method runs; the defer in resizeImageFile is what delays it.
        return Observable.just(FileUtils.getResizedImageFile(context, file,
                MAX_AVATAR_SIZE, 85));
    }

    public void clearCache() {
        final File dirs = context.getCacheDir();

        final List<File> matchingFiles = new ArrayList<>();
        // Matches every cache file whose name ends in jpg, png or jpeg, not only files made by
        // this class.
        for (String name : dirs.list()) {
            if (name.endsWith("jpg") || name.endsWith("png") || name.endsWith("jpeg")) {
                matchingFiles.add(new File(dirs, name));
            }
        }

        for (File file : matchingFiles) {
            file.delete();
        }
    }
}
