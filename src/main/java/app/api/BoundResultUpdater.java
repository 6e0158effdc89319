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
        String bkey = this.targetKey;
        ResponseJson bmap = (ResponseJson)bresp;
        UserMobileApi.updateBoundMobile(bkey, bmap);
        return bmap;
    }
}
