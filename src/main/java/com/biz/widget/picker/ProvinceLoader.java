/*
 * Loads the bundled province list. createGeoSource reads the asset file into one string and emits
 * it once, and loadProvinces maps that string through Gson into ProvinceEntity objects. Nothing is
 * read until subscription, and each subscription reads the file again.
 */
package com.biz.widget.picker;

import app.base.AppContextHolder;

import com.biz.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import rx.Observable;

public class ProvinceLoader {

    private static Observable<String> createGeoSource(){
        return Observable.create(emitter -> {
            try {
                StringBuffer stringBuilder = new StringBuffer();
                InputStream is = AppContextHolder.getInstance().getAssets().open("simple-geo.json");
                // The buffer is sized by available(), and the loop collects each chunk until the
                // end of the stream; the whole content is then decoded as UTF-8.
                byte[] buffer = new byte[is.available()];
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    bytes.write(buffer, 0, bytesRead);
                }
                stringBuilder.append(new String(bytes.toByteArray(), "utf-8"));
                is.close();
                emitter.onNext(stringBuilder.toString());
                emitter.onCompleted();
            } catch (IOException e) {
                // A failed read reaches subscribers as onError.
                emitter.onError(e);
            }
        });
    }

    public static Observable<List<ProvinceEntity>> loadProvinces() {
        // The TypeToken keeps the generic list type for Gson.
        return createGeoSource().map(json ->
                (List<ProvinceEntity>) GsonUtil.fromJson2(json, new TypeToken<List<ProvinceEntity>>() {
                }.getType()));
    }
}
