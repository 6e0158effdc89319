package app.api;

import com.biz.http.ResponseJson;

import rx.functions.Func1;

public final class BoundResultUpdater implements Func1 {
    public final String targetKey;

    public BoundResultUpdater(String bkey) {
        this.targetKey = bkey;
    }

    @Override
    public final Object call(Object bresp) {
        ResponseJson bmap = (ResponseJson)bresp;
        UserMobileApi.updateBoundMobile(this.targetKey, bmap);
        return bmap;
    }
}
